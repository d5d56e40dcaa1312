package evrilio.talren.gui.paint;

/**
 * Position du point d'ancrage d'un texte {@link AdaptiveFontShape} par rapport à ce texte.
 */
public enum AnchorLocation {

    /** Le point d'ancrage est en bas à gauche du texte. */
    BOTTOM_LEFT_CENTERED,

    /** Le point d'ancrage est en bas à droite du texte. */
    BOTTOM_RIGHT_CENTERED
}
