package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;

import evrilio.talren.business.CompiledMoment;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.gui.paint.AdaptiveFontShape;
import evrilio.talren.gui.paint.AdaptiveStroke;
import evrilio.talren.gui.paint.AnchorLocation;

/**
 * Peintre d'un moment compilé : un arc de 14 pixels de rayon autour de son point, fléché dans le
 * sens du moment (trigonométrique pour un moment positif).
 */
public class CompiledMomentPainter extends AbstractPainter<CompiledMoment> {

    /** Rayon de l'arc en pixels. */
    private static final double RADIUS = 14.0;

    /**
     * @param moment
     *            moment compilé
     */
    public CompiledMomentPainter(final CompiledMoment moment) {
        super(moment);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        if(paintable.getM() == 0.0) {
            return;
        }
        double zoomFactor = paintInfo.getZoomFactor();
        double radius = RADIUS / zoomFactor;
        double x = paintable.getPointX();
        double y = -paintable.getPointY();
        boolean selected = CompiledDistributedLoadPainter.isSelected(paintInfo, paintable);
        g2d.setColor(selected ? Color.RED : CompiledDistributedLoadPaintMode.PROJECT_LOAD.getColor());
        g2d.setStroke(new AdaptiveStroke(selected ? 2.5f : 1.5f, paintInfo));
        // arc de -135° à 135° (angles de l'écran, y vers le bas : Arc2D compte dans le sens direct
        // apparent)
        g2d.draw(new Arc2D.Double(x - radius, y - radius, 2 * radius, 2 * radius, -135, 270, Arc2D.OPEN));
        double endAngle = Math.toRadians(paintable.getM() > 0 ? 135 : -135);
        double endX = x + radius * Math.cos(endAngle);
        double endY = y - radius * Math.sin(endAngle);
        // tangente dans le sens du parcours
        double direction = paintable.getM() > 0 ? endAngle + Math.PI / 2 : endAngle - Math.PI / 2;
        double headLength = 8.0 / zoomFactor;
        Path2D arrow = new Path2D.Double();
        arrow.moveTo(endX, endY);
        arrow.lineTo(endX - headLength * Math.cos(direction - 0.4), endY + headLength * Math.sin(direction - 0.4));
        arrow.lineTo(endX - headLength * Math.cos(direction + 0.4), endY + headLength * Math.sin(direction + 0.4));
        arrow.closePath();
        g2d.fill(arrow);
        if(ProjectUtils.getProject().getShowLoadNames() && paintable.getName() != null) {
            g2d.fill(new AdaptiveFontShape(paintable.getName(), x + radius + 4 / zoomFactor, y - radius, 11.0, AnchorLocation.BOTTOM_LEFT_CENTERED, g2d, paintInfo));
        }
    }
}
