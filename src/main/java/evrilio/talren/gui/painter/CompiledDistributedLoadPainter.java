package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import evrilio.common.DoublePolygon;
import evrilio.common.Tools;
import evrilio.talren.business.CompiledDistributedLoad;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.DistributedLoadUtils;
import evrilio.talren.business.Paintable;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlyLoad;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.gui.paint.AdaptiveFontShape;
import evrilio.talren.gui.paint.AdaptiveStroke;
import evrilio.talren.gui.paint.AnchorLocation;

/**
 * Peintre d'une charge répartie compilée (charge du projet ou diagramme de pression) : des flèches
 * réparties le long du segment, de la ligne des queues jusqu'au segment.
 */
public class CompiledDistributedLoadPainter extends AbstractPainter<CompiledDistributedLoad> {

    /** Longueur des pointes de flèche, en pixels. */
    private static final double ARROW_HEAD_LENGTH = 7.0;

    /** Manière de dessiner. */
    private CompiledDistributedLoadPaintMode paintMode = CompiledDistributedLoadPaintMode.PROJECT_LOAD;

    /**
     * Constructeur.
     * 
     * @param distributedLoad
     *            charge à dessiner
     */
    public CompiledDistributedLoadPainter(final CompiledDistributedLoad distributedLoad) {
        super(distributedLoad);
    }

    /**
     * Fixe la manière de dessiner.
     * 
     * @param paintMode
     *            manière de dessiner
     * @return ce peintre
     */
    public CompiledDistributedLoadPainter setPaintMode(final CompiledDistributedLoadPaintMode paintMode) {
        this.paintMode = paintMode;
        return this;
    }

    /**
     * Vrai si la charge compilée est sélectionnée, elle-même ou par la charge qui la produit.
     * 
     * @param paintInfo
     *            informations de dessin
     * @param compiledLoad
     *            charge compilée
     * @return vrai si sélectionnée
     */
    private static boolean isSelected(final PaintInfo paintInfo, final CompiledLoad compiledLoad) {
        Paintable selected = paintInfo.getSelectedPaintable();
        return selected != null && (selected == compiledLoad || selected instanceof ReadOnlyLoad && ((ReadOnlyLoad) selected).getCompiledLoads().stream().anyMatch(load -> load == compiledLoad));
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        double zoomFactor = paintInfo.getZoomFactor();
        boolean selected = isSelected(paintInfo, paintable);
        Color color = selected ? Color.RED : paintMode.getColor();
        Point2D leftTail = paintable.getLeftTailPoint(paintInfo);
        Point2D rightTail = paintable.getRightTailPoint(paintInfo);
        int legCount = DistributedLoadUtils.getLegCount(paintable, paintInfo);

        // Pour les diagrammes de pression, la surface du diagramme est teintée.
        if(paintMode != CompiledDistributedLoadPaintMode.PROJECT_LOAD) {
            DoublePolygon diagram = new DoublePolygon();
            diagram.addPoint(paintable.getPoint1X(), -paintable.getPoint1Y());
            diagram.addPoint(paintable.getPoint2X(), -paintable.getPoint2Y());
            diagram.addPoint(rightTail.getX(), -rightTail.getY());
            diagram.addPoint(leftTail.getX(), -leftTail.getY());
            g2d.setColor(Tools.getAlphaizedColor(color, 50));
            g2d.fill(diagram);
        }

        g2d.setColor(color);
        g2d.setStroke(new AdaptiveStroke(selected ? 2.0f : 1.0f, paintInfo));
        g2d.draw(new Line2D.Double(leftTail.getX(), -leftTail.getY(), rightTail.getX(), -rightTail.getY()));
        for(int i = 0; i < legCount; i++) {
            double factor = (double) i / (legCount - 1);
            double headX = paintable.getPoint1X() * (1 - factor) + paintable.getPoint2X() * factor;
            double headY = paintable.getPoint1Y() * (1 - factor) + paintable.getPoint2Y() * factor;
            double tailX = leftTail.getX() * (1 - factor) + rightTail.getX() * factor;
            double tailY = leftTail.getY() * (1 - factor) + rightTail.getY() * factor;
            double length = Point2D.distance(headX, headY, tailX, tailY) * zoomFactor;
            if(length < 1.0) {
                continue;
            }
            g2d.draw(new Line2D.Double(tailX, -tailY, headX, -headY));
            // pointe de flèche sur le segment, dirigée de la queue vers la tête
            double angle = Math.atan2(-headY + tailY, headX - tailX);
            double headLength = Math.min(ARROW_HEAD_LENGTH, length / 2) / zoomFactor;
            Path2D arrow = new Path2D.Double();
            arrow.moveTo(headX, -headY);
            arrow.lineTo(headX - headLength * Math.cos(angle - 0.35), -headY - headLength * Math.sin(angle - 0.35));
            arrow.lineTo(headX - headLength * Math.cos(angle + 0.35), -headY - headLength * Math.sin(angle + 0.35));
            arrow.closePath();
            g2d.fill(arrow);
        }

        if(paintMode == CompiledDistributedLoadPaintMode.PROJECT_LOAD && ProjectUtils.getProject().getShowLoadNames() && paintable.getName() != null) {
            g2d.fill(new AdaptiveFontShape(paintable.getName(), (leftTail.getX() + rightTail.getX()) / 2, -(leftTail.getY() + rightTail.getY()) / 2 - 4 / zoomFactor, 11.0, AnchorLocation.BOTTOM_LEFT_CENTERED, g2d, paintInfo));
        }
    }
}
