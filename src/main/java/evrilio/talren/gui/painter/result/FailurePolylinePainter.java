/*
 * Draws a polygonal failure surface as an open path through its points in list order. Colour and
 * stroke are set by FailureCirclePainter.prepare, matching circles and spirals.
 */
package evrilio.talren.gui.painter.result;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import evrilio.common.ImmutablePoint;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.result.FailurePolyline;
import evrilio.talren.gui.painter.AbstractPainter;

/**
 * Peintre d'une surface de rupture polygonale : la ligne brisée de ses points.
 */
public class FailurePolylinePainter extends AbstractPainter<FailurePolyline> {

    /**
     * @param failurePolyline
     *            surface polygonale
     */
    public FailurePolylinePainter(final FailurePolyline failurePolyline) {
        super(failurePolyline);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        // A null list or a single point has no segment to draw.
        if(paintable.getPoints() == null || paintable.getPoints().size() < 2) {
            return;
        }
        // Critical status is by identity with the PaintInfo's critical surface.
        FailureCirclePainter.prepare(g2d, paintInfo, paintable, paintable == paintInfo.getCriticalFailureSurface());
        Path2D path = new Path2D.Double();
        boolean first = true;
        for(ImmutablePoint point : paintable.getPoints()) {
            // The first point starts the path and later points extend it, each with y negated for
            // the screen.
            if(first) {
                path.moveTo(point.getX(), -point.getY());
                first = false;
            } else {
                path.lineTo(point.getX(), -point.getY());
            }
        }
        g2d.draw(path);
    }
}
