package evrilio.talren.gui.paint;

/**
 * Position du point d'ancrage d'un texte {@link NewAdaptiveFontShape} par rapport à ce texte.
 */
public enum NewAnchorLocation {

    /** Le point d'ancrage est en bas à gauche du texte (sur la ligne de base). */
    BOTTOM_LEFT_CENTERED,

    /** Le point d'ancrage est en bas du texte, centré horizontalement. */
    BOTTOM_AND_HORIZONTALLY_CENTERED
}
