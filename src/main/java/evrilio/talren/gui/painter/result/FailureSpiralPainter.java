package evrilio.talren.gui.painter.result;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import evrilio.common.ImmutablePoint;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.result.FailureSpiral;
import evrilio.talren.gui.painter.AbstractPainter;

/**
 * Peintre d'une spirale de rupture : la ligne de ses points de construction s'il y en a, sinon la
 * spirale logarithmique de pôle donné qui joint le point d'entrée au point de sortie en passant sous
 * le pôle.
 */
public class FailureSpiralPainter extends AbstractPainter<FailureSpiral> {

    /** Nombre de segments de la spirale. */
    private static final int SEGMENT_COUNT = 90;

    /** Vrai pour dessiner la spirale comme une surface critique. */
    private final boolean forcedCritical;

    /**
     * @param failureSpiral
     *            spirale
     */
    public FailureSpiralPainter(final FailureSpiral failureSpiral) {
        this(failureSpiral, false);
    }

    /**
     * @param failureSpiral
     *            spirale
     * @param forcedCritical
     *            vrai pour la dessiner comme une surface critique (diagrammes de poussée)
     */
    public FailureSpiralPainter(final FailureSpiral failureSpiral, final boolean forcedCritical) {
        super(failureSpiral);
        this.forcedCritical = forcedCritical;
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        Point2D input = paintable.getInputConstructionPoint();
        Point2D output = paintable.getOutputConstructionPoint();
        if(input == null || output == null) {
            return;
        }
        FailureCirclePainter.prepare(g2d, paintInfo, paintable, forcedCritical || paintable == paintInfo.getCriticalFailureSurface());
        Path2D path = new Path2D.Double();
        path.moveTo(input.getX(), -input.getY());
        Point2D pole = paintable.getPole();
        if(paintable.getConstructionPoints() != null && !paintable.getConstructionPoints().isEmpty()) {
            for(ImmutablePoint point : paintable.getConstructionPoints()) {
                path.lineTo(point.getX(), -point.getY());
            }
        } else if(pole != null) {
            double startAngle = Math.atan2(input.getY() - pole.getY(), input.getX() - pole.getX());
            double endAngle = Math.atan2(output.getY() - pole.getY(), output.getX() - pole.getX());
            double startRadius = pole.distance(input);
            double endRadius = pole.distance(output);
            double sweep = FailureCirclePainter.getLowerSweep(startAngle, endAngle);
            for(int i = 1; i < SEGMENT_COUNT; i++) {
                double ratio = (double) i / SEGMENT_COUNT;
                double angle = startAngle + sweep * ratio;
                // rayon en progression géométrique avec l'angle : spirale logarithmique
                double radius = startRadius > 0 && endRadius > 0 ? startRadius * Math.pow(endRadius / startRadius, ratio) : startRadius + (endRadius - startRadius) * ratio;
                path.lineTo(pole.getX() + radius * Math.cos(angle), -(pole.getY() + radius * Math.sin(angle)));
            }
        }
        path.lineTo(output.getX(), -output.getY());
        g2d.draw(path);
    }
}
