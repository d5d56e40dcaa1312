/*
 * Draws a groundwater point as a filled blue square centred on the point, with y negated for
 * screen space like the other painters.
 */
package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import evrilio.talren.business.ReadOnlyGroundwaterPoint;
import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Peintre d'un point de nappe : un carré bleu de 6 pixels.
 */
public class GroundwaterPointPainter extends AbstractPainter<ReadOnlyGroundwaterPoint> {

    /**
     * Constructeur.
     * 
     * @param groundwaterPoint
     *            point de nappe
     */
    public GroundwaterPointPainter(final ReadOnlyGroundwaterPoint groundwaterPoint) {
        super(groundwaterPoint);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        // Dividing 3 screen pixels by the zoom factor gives the half side in model units, so the
        // square stays 6 pixels wide at any zoom: at zoom 2, half is 1.5.
        double half = 3.0 / paintInfo.getZoomFactor();
        g2d.setColor(Color.BLUE);
        // Model y points up and Java2D y points down, so y is negated; subtracting half on both
        // axes centres the square on the point.
        g2d.fill(new Rectangle2D.Double(paintable.getX() - half, -paintable.getY() - half, 2 * half, 2 * half));
    }
}
