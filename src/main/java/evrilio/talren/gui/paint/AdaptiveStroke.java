package evrilio.talren.gui.paint;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Trait d'épaisseur constante en pixels, quel que soit le zoom : le Graphics2D étant mis à
 * l'échelle du zoom, l'épaisseur (et éventuellement les pointillés) est divisée par le zoom.
 */
public class AdaptiveStroke implements Stroke {

    /** Trait effectivement utilisé, en unités réelles. */
    private final BasicStroke stroke;

    /**
     * Trait d'un pixel.
     * 
     * @param paintInfo
     *            informations de dessin
     */
    public AdaptiveStroke(final PaintInfo paintInfo) {
        this(1.0f, paintInfo);
    }

    /**
     * @param width
     *            épaisseur en pixels
     * @param paintInfo
     *            informations de dessin
     */
    public AdaptiveStroke(final float width, final PaintInfo paintInfo) {
        this(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, paintInfo);
    }

    /**
     * @param width
     *            épaisseur en pixels
     * @param cap
     *            terminaison (voir {@link BasicStroke})
     * @param join
     *            jointure (voir {@link BasicStroke})
     * @param paintInfo
     *            informations de dessin
     */
    public AdaptiveStroke(final float width, final int cap, final int join, final PaintInfo paintInfo) {
        this(width, cap, join, 10.0f, null, 0.0f, false, paintInfo);
    }

    /**
     * @param width
     *            épaisseur en pixels
     * @param cap
     *            terminaison
     * @param join
     *            jointure
     * @param miterLimit
     *            limite de l'onglet
     * @param dash
     *            pointillés, ou null
     * @param dashPhase
     *            décalage des pointillés
     * @param adaptiveDash
     *            vrai si les pointillés sont donnés en pixels (divisés par le zoom), faux s'ils sont
     *            en mètres
     * @param paintInfo
     *            informations de dessin
     */
    public AdaptiveStroke(final float width, final int cap, final int join, final float miterLimit, final float[] dash, final float dashPhase, final boolean adaptiveDash, final PaintInfo paintInfo) {
        float zoomFactor = (float) paintInfo.getZoomFactor();
        float[] realDash = null;
        float realDashPhase = dashPhase;
        if(dash != null) {
            realDash = new float[dash.length];
            for(int i = 0; i < dash.length; i++) {
                realDash[i] = adaptiveDash ? dash[i] / zoomFactor : dash[i];
            }
            if(adaptiveDash) {
                realDashPhase = dashPhase / zoomFactor;
            }
        }
        this.stroke = new BasicStroke(width / zoomFactor, cap, join, Math.max(1.0f, miterLimit), realDash, realDashPhase);
    }

    /** {@inheritDoc} */
    @Override
    public Shape createStrokedShape(final Shape shape) {
        return stroke.createStrokedShape(shape);
    }
}
