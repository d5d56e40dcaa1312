package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

/**
 * Read-only view of a reinforcement, also controllable and carrying readable comments.
 */
public interface ReadOnlyReinforcement extends GeneralReinforcement, Controllable, ReadOnlyCommentable {

    /**
     * Redeclared so implementations must return a Project here.
     */
    @Override
    Project getProject();

    /**
     * Indicates if this X coordinate has been set manually
     *
     * @return True if this X coordinate has been set manually
     */
    boolean isPointXEntered();

    /**
     * Indicates if this Y coordinate has been set manually
     *
     * @return True if this Y coordinate has been set manually
     */
    boolean isPointYEntered();
}
