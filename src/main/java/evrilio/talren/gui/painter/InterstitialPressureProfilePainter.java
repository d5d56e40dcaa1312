/*
 * Draws an interstitial pressure profile. A first pass over the values finds the depth range and
 * the largest absolute pressure. A second pass builds a closed polygon from the profile's vertical
 * line out to each pressure, scaled so that the largest pressure spans 50 screen pixels. The
 * polygon is filled translucent and outlined, then the vertical line is drawn thicker and the name
 * is placed above its top. A profile with no values draws nothing.
 */
package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import evrilio.common.DoublePolygon;
import evrilio.common.Tools;
import evrilio.talren.business.ReadOnlyInterstitialPressureProfile;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.gui.paint.AdaptiveFontShape;
import evrilio.talren.gui.paint.AdaptiveStroke;
import evrilio.talren.gui.paint.AnchorLocation;

/**
 * Peintre d'un profil de pressions interstitielles : la verticale du profil et le diagramme des
 * pressions, la plus forte pression du profil mesurant 50 pixels, avec le nom du profil en haut.
 */
public class InterstitialPressureProfilePainter extends AbstractPainter<ReadOnlyInterstitialPressureProfile> {

    /** Longueur en pixels de la plus forte pression. */
    private static final double MAX_PRESSURE_PIXEL_LENGTH = 50.0;

    /**
     * Constructeur.
     * 
     * @param interstitialPressureProfile
     *            profil
     */
    public InterstitialPressureProfilePainter(final ReadOnlyInterstitialPressureProfile interstitialPressureProfile) {
        super(interstitialPressureProfile);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        int count = paintable.getValueCount();
        // The polygon below reads getY(0) and getY(count - 1), which needs at least one value.
        if(count == 0) {
            return;
        }
        double zoomFactor = paintInfo.getZoomFactor();
        double x = paintable.getX();
        // The extremes start at the infinities so that the first value sets them; maxPressure
        // starts at 0 and takes absolute values, so negative pressures count by magnitude.
        double minY = Double.POSITIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        double maxPressure = 0.0;
        for(int i = 0; i < count; i++) {
            minY = Math.min(minY, paintable.getY(i));
            maxY = Math.max(maxY, paintable.getY(i));
            maxPressure = Math.max(maxPressure, Math.abs(paintable.getPressure(i)));
        }
        // Model units per unit of pressure: at zoom 2 with a largest pressure of 100, scale is 50
        // / 2 / 100 = 0.25, so 100 spans 25 model units, which is 50 pixels. A largest pressure of
        // 0 gives scale 0 rather than a division by zero, and the diagram collapses onto the line.
        double scale = maxPressure == 0.0 ? 0.0 : MAX_PRESSURE_PIXEL_LENGTH / zoomFactor / maxPressure;

        DoublePolygon diagram = new DoublePolygon();
        // The polygon starts and ends on the vertical line at the first and last depths, so its
        // outline closes back onto the axis.
        diagram.addPoint(x, -paintable.getY(0));
        for(int i = 0; i < count; i++) {
            // Negative pressures fall to the left of the line and positive ones to the right.
            diagram.addPoint(x + paintable.getPressure(i) * scale, -paintable.getY(i));
        }
        diagram.addPoint(x, -paintable.getY(count - 1));
        g2d.setColor(Tools.getAlphaizedColor(Color.BLUE, 60));
        g2d.fill(diagram);
        g2d.setColor(Color.BLUE);
        g2d.setStroke(new AdaptiveStroke(paintInfo));
        g2d.draw(diagram);
        g2d.setStroke(new AdaptiveStroke(2.0f, paintInfo));
        // After the y flip, -maxY is the top of the profile and -minY is the bottom.
        g2d.draw(new Line2D.Double(x, -maxY, x, -minY));
        if(paintable.getName() != null) {
            // The name is offset 4 screen pixels right of the top end of the line and 4 pixels
            // above it.
            g2d.fill(new AdaptiveFontShape(paintable.getName(), x + 4 / zoomFactor, -maxY - 4 / zoomFactor, 11.0, AnchorLocation.BOTTOM_LEFT_CENTERED, g2d, paintInfo));
        }
    }
}
