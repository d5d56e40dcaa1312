package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import evrilio.talren.business.CompiledLinearLoad;
import evrilio.talren.business.LinearLoadUtils;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.gui.paint.AdaptiveFontShape;
import evrilio.talren.gui.paint.AdaptiveStroke;
import evrilio.talren.gui.paint.AnchorLocation;

/**
 * Peintre d'une charge linéaire compilée : une flèche qui aboutit à son point, la plus forte charge
 * du projet mesurant LinearLoadPixelLength pixels ; la queue est dans la direction de l'angle de la
 * charge (90° : charge verticale descendante).
 */
public class CompiledLinearLoadPainter extends AbstractPainter<CompiledLinearLoad> {

    /**
     * @param linearLoad
     *            charge linéaire compilée
     */
    public CompiledLinearLoadPainter(final CompiledLinearLoad linearLoad) {
        super(linearLoad);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        double zoomFactor = paintInfo.getZoomFactor();
        double x = paintable.getPointX();
        double y = paintable.getPointY();
        double length = ProjectUtils.getProject().getLinearLoadPixelLength() / zoomFactor * paintable.getQ() / LinearLoadUtils.getMaximumAbsoluteLinearQ();
        double angle = Math.toRadians(paintable.getAngle());
        double tailX = x + length * Math.cos(angle);
        double tailY = y + length * Math.sin(angle);
        boolean selected = CompiledDistributedLoadPainter.isSelected(paintInfo, paintable);
        g2d.setColor(selected ? Color.RED : CompiledDistributedLoadPaintMode.PROJECT_LOAD.getColor());
        g2d.setStroke(new AdaptiveStroke(selected ? 2.5f : 1.5f, paintInfo));
        g2d.draw(new Line2D.Double(tailX, -tailY, x, -y));
        if(Math.abs(length) * zoomFactor >= 1.0) {
            double screenAngle = Math.atan2(-(y - tailY), x - tailX);
            double headLength = 10.0 / zoomFactor;
            Path2D arrow = new Path2D.Double();
            arrow.moveTo(x, -y);
            arrow.lineTo(x - headLength * Math.cos(screenAngle - 0.3), -y - headLength * Math.sin(screenAngle - 0.3));
            arrow.lineTo(x - headLength * Math.cos(screenAngle + 0.3), -y - headLength * Math.sin(screenAngle + 0.3));
            arrow.closePath();
            g2d.fill(arrow);
        }
        if(ProjectUtils.getProject().getShowLoadNames() && paintable.getName() != null) {
            g2d.fill(new AdaptiveFontShape(paintable.getName(), tailX + 4 / zoomFactor, -tailY - 4 / zoomFactor, 11.0, AnchorLocation.BOTTOM_LEFT_CENTERED, g2d, paintInfo));
        }
    }
}
