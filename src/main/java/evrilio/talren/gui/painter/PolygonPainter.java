package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import evrilio.common.Tools;
import evrilio.talren.business.ReadOnlyPolygon;
import evrilio.talren.business.ReadOnlySoilLayer;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.gui.paint.AdaptiveStroke;

/**
 * Peintre d'un polygone de sol : rempli de la couleur de sa couche de sol dans la phase, contour
 * gris.
 */
public class PolygonPainter extends AbstractPainter<ReadOnlyPolygon> {

    /** Blanc transparent (fond des hachures). */
    public static final Color TRANSPARENT_WHITE = new Color(255, 255, 255, 0);

    /** Couleur d'un polygone sans couche de sol. */
    private static final Color NO_SOIL_LAYER_COLOR = new Color(235, 235, 235);

    /** Couche de sol affectée au polygone, ou null. */
    private final ReadOnlySoilLayer soilLayer;

    /**
     * Constructeur.
     * 
     * @param polygon
     *            polygone à dessiner
     * @param soilLayer
     *            couche de sol affectée au polygone dans la phase dessinée, ou null
     */
    public PolygonPainter(final ReadOnlyPolygon polygon, final ReadOnlySoilLayer soilLayer) {
        super(polygon);
        this.soilLayer = soilLayer;
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        Shape shape = AffineTransform.getScaleInstance(1.0, -1.0).createTransformedShape(paintable.getPolygonArea());
        g2d.setColor(soilLayer != null && soilLayer.getColor() != null ? soilLayer.getColor() : NO_SOIL_LAYER_COLOR);
        g2d.fill(shape);
        boolean selected = paintInfo.getSelectedPaintable() == paintable;
        g2d.setColor(selected ? Color.RED : Tools.getAlphaizedColor(Color.DARK_GRAY, 160));
        g2d.setStroke(new AdaptiveStroke(selected ? 2.0f : 1.0f, paintInfo));
        g2d.draw(shape);
    }
}
