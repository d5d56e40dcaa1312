package evrilio.talren.gui.painter;

import java.awt.Color;

/**
 * Manière de dessiner une charge répartie compilée : charge du projet, diagramme de poussée, de
 * butée ou de pression interstitielle.
 */
public enum CompiledDistributedLoadPaintMode {

    /** Charge répartie du projet. */
    PROJECT_LOAD(new Color(120, 0, 160)),

    /** Diagramme de poussée. */
    ACTIVE_EARTH_PRESSURE_LOAD(WallPainter.ACTIVE_EARTH_PRESSURE_COLOR),

    /** Diagramme de butée. */
    PASSIVE_EARTH_PRESSURE_LOAD(WallPainter.PASSIVE_EARTH_PRESSURE_COLOR),

    /** Diagramme de pression interstitielle. */
    INTERSTITIAL_PRESSURE_LOAD(Color.BLUE);

    private final Color color;

    CompiledDistributedLoadPaintMode(final Color color) {
        this.color = color;
    }

    /**
     * @return couleur du dessin dans ce mode
     */
    public Color getColor() {
        return color;
    }
}
