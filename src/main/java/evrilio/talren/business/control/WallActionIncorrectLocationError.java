package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlyWallAction;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallActionStreamFactory;
import evrilio.talren.business.WallRelativeLocationCalculator;
import evrilio.talren.business.WallStabilityCalculationType;

/**
 * Checks that the location of a wall action relative to the wall can be determined.
 *
 */
public class WallActionIncorrectLocationError extends AbstractCachedControl<ReadOnlyWallAction> {
    //----------------------------------------------------------------------------------------------
    // Constructor.
    //----------------------------------------------------------------------------------------------

    /**
     * Creates a new control.
     *
     * @param action Wall action to be controlled.
     */
    public WallActionIncorrectLocationError(final ReadOnlyWallAction action) { super(action); }

    //----------------------------------------------------------------------------------------------
    // Template methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {

        // Location check is relevant only for wall calculation with the "local external calculation" stability mode.
        boolean wallPossible = (controllable.getSituation().getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION);
        // The situation's wall stability type is read only when the project is a wall calculation.
        boolean wallCalculation = wallPossible && (controllable.getSituation().getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        // Unlike the yield design controls, which skip local external wall calculations, this one
        // applies only to them.
        if (!wallCalculation) return true;

        // This control is not relevant if a wall has not been defined.
        if (controllable.getSituation().getSelectedWall() == null) return true;

        // The action must also be enabled.
        if (!WallActionStreamFactory.isActionEnabled(controllable)) return true;

        // The action location must be determined without any ambiguity about its relative position to the wall.
        return new WallRelativeLocationCalculator(controllable).compute().isDetermined();
    }


    /**
     * Reported as an error, so an action whose side of the wall is ambiguous is blocking.
     */
    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("localisation_incorrecte");
    }
}
