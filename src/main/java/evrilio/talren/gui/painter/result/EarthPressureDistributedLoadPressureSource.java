package evrilio.talren.gui.painter.result;

/**
 * Pression d'un tronçon de diagramme de poussée/butée à représenter.
 */
public enum EarthPressureDistributedLoadPressureSource {

    /** Pression due au sol seul. */
    ONLY_SOIL,

    /** Pression de l'eau. */
    WATER
}
