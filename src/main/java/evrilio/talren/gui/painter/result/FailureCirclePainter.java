package evrilio.talren.gui.painter.result;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import evrilio.common.Tools;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.result.FailureCircle;
import evrilio.talren.business.result.FailureSurface;
import evrilio.talren.gui.paint.AdaptiveStroke;
import evrilio.talren.gui.painter.AbstractPainter;

/**
 * Peintre d'un cercle de rupture : l'arc entre ses points d'entrée et de sortie, passant sous le
 * centre ; pour le cercle critique, aussi les rayons extrêmes.
 */
public class FailureCirclePainter extends AbstractPainter<FailureCircle> {

    /** Nombre de segments d'un arc. */
    private static final int ARC_SEGMENT_COUNT = 90;

    /** Couleur de la surface critique. */
    private static final Color CRITICAL_COLOR = Color.RED;

    /** Couleur de la surface sélectionnée. */
    private static final Color SELECTED_COLOR = new Color(0, 90, 255);

    /** Couleur des autres surfaces. */
    private static final Color DEFAULT_COLOR = Tools.getAlphaizedColor(Color.DARK_GRAY, 110);

    /**
     * @param failureCircle
     *            cercle de rupture
     */
    public FailureCirclePainter(final FailureCircle failureCircle) {
        super(failureCircle);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        if(paintable.getCenter() == null || Double.isNaN(paintable.getRadius())) {
            return;
        }
        boolean critical = paintable == paintInfo.getCriticalFailureSurface();
        prepare(g2d, paintInfo, paintable, critical);
        Point2D center = paintable.getCenter().getPoint();
        double radius = paintable.getRadius();
        Point2D input = paintable.getInputConstructionPoint();
        Point2D output = paintable.getOutputConstructionPoint();
        if(input == null || output == null) {
            g2d.draw(new Ellipse2D.Double(center.getX() - radius, -center.getY() - radius, 2 * radius, 2 * radius));
            return;
        }
        double startAngle = Math.atan2(input.getY() - center.getY(), input.getX() - center.getX());
        double endAngle = Math.atan2(output.getY() - center.getY(), output.getX() - center.getX());
        double sweep = getLowerSweep(startAngle, endAngle);
        Path2D path = new Path2D.Double();
        for(int i = 0; i <= ARC_SEGMENT_COUNT; i++) {
            double angle = startAngle + sweep * i / ARC_SEGMENT_COUNT;
            double x = center.getX() + radius * Math.cos(angle);
            double y = center.getY() + radius * Math.sin(angle);
            if(i == 0) {
                path.moveTo(x, -y);
            } else {
                path.lineTo(x, -y);
            }
        }
        g2d.draw(path);
        if(critical) {
            g2d.setStroke(new AdaptiveStroke(1.0f, paintInfo));
            g2d.draw(new Line2D.Double(center.getX(), -center.getY(), input.getX(), -input.getY()));
            g2d.draw(new Line2D.Double(center.getX(), -center.getY(), output.getX(), -output.getY()));
        }
    }

    /**
     * Balayage angulaire (signé, en radians) de startAngle à endAngle qui passe sous le centre
     * (par l'angle -π/2).
     */
    static double getLowerSweep(final double startAngle, final double endAngle) {
        double twoPi = 2 * Math.PI;
        double counterClockwise = ((endAngle - startAngle) % twoPi + twoPi) % twoPi;
        double toBottom = ((-Math.PI / 2 - startAngle) % twoPi + twoPi) % twoPi;
        return toBottom <= counterClockwise ? counterClockwise : counterClockwise - twoPi;
    }

    /**
     * Couleur et trait d'une surface : couleur imposée par le PaintInfo, sinon rouge pour la
     * critique, bleu pour la sélectionnée, gris pour les autres.
     */
    static void prepare(final Graphics2D g2d, final PaintInfo paintInfo, final FailureSurface failureSurface, final boolean critical) {
        boolean selected = failureSurface == paintInfo.getSelectedFailureSurface();
        Color color;
        if(paintInfo.getFailureSurfaceColor() != null) {
            color = paintInfo.getFailureSurfaceColor();
        } else if(critical) {
            color = CRITICAL_COLOR;
        } else if(selected) {
            color = SELECTED_COLOR;
        } else {
            color = DEFAULT_COLOR;
        }
        g2d.setColor(color);
        g2d.setStroke(new AdaptiveStroke(critical ? 2.5f : (selected ? 2.0f : 1.0f), paintInfo));
    }
}
