/*
 * Draws an external groundwater point as a filled blue diamond with its centre on the point and
 * corners 4 pixels left, above, right and below it. Pixels are turned into metres by the zoom
 * factor, and y is negated for the inverted Graphics2D.
 */
package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;

import evrilio.common.DoublePolygon;
import evrilio.talren.business.ReadOnlyExternalGroundwaterPoint;
import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Peintre d'un point de nappe extérieure : un losange bleu de 8 pixels.
 */
public class ExternalGroundwaterPointPainter extends AbstractPainter<ReadOnlyExternalGroundwaterPoint> {

    /**
     * Constructeur.
     * 
     * @param externalGroundwaterPoint
     *            point de nappe extérieure
     */
    public ExternalGroundwaterPointPainter(final ReadOnlyExternalGroundwaterPoint externalGroundwaterPoint) {
        super(externalGroundwaterPoint);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        // Half-diagonal of the 8-pixel diamond: at zoom 20 px/m, half = 0.2 m.
        double half = 4.0 / paintInfo.getZoomFactor();
        DoublePolygon polygon = new DoublePolygon();
        // Corners are added left, top, right, bottom; with y inverted, -y - half lies above the
        // point on screen.
        polygon.addPoint(paintable.getX() - half, -paintable.getY());
        polygon.addPoint(paintable.getX(), -paintable.getY() - half);
        polygon.addPoint(paintable.getX() + half, -paintable.getY());
        polygon.addPoint(paintable.getX(), -paintable.getY() + half);
        g2d.setColor(Color.BLUE);
        g2d.fill(polygon);
    }
}
