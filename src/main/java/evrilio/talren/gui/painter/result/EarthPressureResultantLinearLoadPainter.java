/*
 * Draws an earth pressure resultant as an arrow whose head touches the application point. Its
 * screen length comes from the project's linear-load pixel length. It is coloured orange for
 * active pressure and green for passive, and labelled with its name and value at the tail. Nothing
 * is drawn when the point, value or angle is NaN; the resultant load reports NaN coordinates when
 * there is no resultant point.
 */
package evrilio.talren.gui.painter.result;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import evrilio.common.GUIFactory;
import evrilio.common.Tools;
import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.gui.paint.AdaptiveFontShape;
import evrilio.talren.gui.paint.AdaptiveStroke;
import evrilio.talren.gui.paint.AnchorLocation;
import evrilio.talren.gui.painter.AbstractPainter;
import evrilio.talren.gui.painter.WallPainter;

/**
 * Peintre de la résultante de poussée ou de butée : une flèche de LinearLoadPixelLength pixels qui
 * aboutit au point d'application, dans le sens de la résultante, avec sa valeur.
 */
public class EarthPressureResultantLinearLoadPainter extends AbstractPainter<EarthPressureResultantLinearLoad> {

    /**
     * Only selects the colour; the direction comes from the resultant's angle.
     */
    private final EarthPressureType earthPressureType;

    /**
     * @param resultant
     *            résultante
     * @param earthPressureType
     *            poussée ou butée (couleur)
     */
    public EarthPressureResultantLinearLoadPainter(final EarthPressureResultantLinearLoad resultant, final EarthPressureType earthPressureType) {
        super(resultant);
        this.earthPressureType = earthPressureType;
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        double x = paintable.getPointX();
        double y = paintable.getPointY();
        if(Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(paintable.getQ()) || Double.isNaN(paintable.getAngle())) {
            return;
        }
        double zoomFactor = paintInfo.getZoomFactor();
        // Screen pixels over zoom gives a constant on-screen length in model units.
        double length = ProjectUtils.getProject().getLinearLoadPixelLength() / zoomFactor;
        double angle = Math.toRadians(paintable.getAngle());
        // la flèche aboutit au point d'application
        double tailX = x - length * Math.cos(angle);
        // The tail is stepped back from the point along the angle: at 0 degrees, it lies one
        // length to the left.
        double tailY = y - length * Math.sin(angle);
        g2d.setColor(earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE ? WallPainter.ACTIVE_EARTH_PRESSURE_COLOR : WallPainter.PASSIVE_EARTH_PRESSURE_COLOR);
        g2d.setStroke(new AdaptiveStroke(2.5f, paintInfo));
        g2d.draw(new Line2D.Double(tailX, -tailY, x, -y));
        double headLength = 12.0 / zoomFactor;
        // Negating the sine turns the model angle into the y-down screen angle: model 90 degrees,
        // pointing up, becomes -90 degrees.
        double screenAngle = Math.atan2(-Math.sin(angle), Math.cos(angle));
        Path2D arrow = new Path2D.Double();
        arrow.moveTo(x, -y);
        // Two barbs 12 screen pixels long, at plus and minus 0.3 radians behind the tip, form the
        // filled head.
        arrow.lineTo(x - headLength * Math.cos(screenAngle - 0.3), -y - headLength * Math.sin(screenAngle - 0.3));
        arrow.lineTo(x - headLength * Math.cos(screenAngle + 0.3), -y - headLength * Math.sin(screenAngle + 0.3));
        arrow.closePath();
        g2d.fill(arrow);
        g2d.setColor(Color.BLACK);
        // The label sits 4 screen pixels right of the tail and 4 pixels above it, in black so it
        // does not take the arrow's colour.
        g2d.fill(new AdaptiveFontShape(paintable.getName() + " = " + Tools.formatValue(paintable.getQ(), GUIFactory.DECIMAL_FORMATTER_00), tailX + 4 / zoomFactor, -tailY - 4 / zoomFactor, 11.0, AnchorLocation.BOTTOM_LEFT_CENTERED, g2d, paintInfo));
    }
}
