package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import evrilio.talren.business.ReadOnlyGroundwaterBottomPoint;
import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Peintre d'un point du fond de nappe : un disque bleu de 6 pixels.
 */
public class GroundwaterBottomPointPainter extends AbstractPainter<ReadOnlyGroundwaterBottomPoint> {

    /**
     * Constructeur.
     * 
     * @param groundwaterBottomPoint
     *            point du fond de nappe
     */
    public GroundwaterBottomPointPainter(final ReadOnlyGroundwaterBottomPoint groundwaterBottomPoint) {
        super(groundwaterBottomPoint);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        double half = 3.0 / paintInfo.getZoomFactor();
        g2d.setColor(Color.BLUE);
        g2d.fill(new Ellipse2D.Double(paintable.getX() - half, -paintable.getY() - half, 2 * half, 2 * half));
    }
}
