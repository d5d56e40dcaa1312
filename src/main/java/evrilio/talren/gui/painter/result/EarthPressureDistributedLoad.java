/*
 * Presents one leg of an earth pressure diagram through the CompiledDistributedLoad interface, so
 * distributed-load drawing code can draw it. Point 1 is the leg's top point and point 2 its bottom
 * point. Q1 and Q2 are water pressures, or soil pressures that are smoothed or raw according to
 * the situation's flag, read afresh on each call. The arrow angle uses the same pressure choice,
 * and the tail points combine that angle with |Q1| and |Q2|, so changing the smoothing flag
 * changes both arrow length and direction at the next draw.
 */
package evrilio.talren.gui.painter.result;

import java.awt.geom.Point2D;

import evrilio.talren.business.CompiledDistributedLoad;
import evrilio.talren.business.DistributedLoadUtils;
import evrilio.talren.business.LoadSignature;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlyLoadGroup;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.result.Leg;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * Un tronçon de diagramme de poussée ou de butée vu comme une charge répartie, pour être dessiné
 * par le peintre des charges réparties : du point haut (point 1) au point bas (point 2), de la
 * pression du sol (lissée ou brute selon la situation) ou de l'eau. Les flèches sont dans le sens
 * de la pression (composantes horizontale et verticale du tronçon).
 */
public class EarthPressureDistributedLoad implements CompiledDistributedLoad {

    /**
     * Gives access to the situation whose smoothing flag is read on every query.
     */
    private final StabilityResultManager stabilityResultManager;
    private final Leg leg;
    /**
     * Chooses between water and soil pressure for every value and angle below.
     */
    private final EarthPressureDistributedLoadPressureSource pressureSource;

    /**
     * @param stabilityResultManager
     *            résultats de la situation
     * @param leg
     *            tronçon
     * @param pressureSource
     *            pression représentée
     */
    public EarthPressureDistributedLoad(final StabilityResultManager stabilityResultManager, final Leg leg, final EarthPressureDistributedLoadPressureSource pressureSource) {
        this.stabilityResultManager = stabilityResultManager;
        this.leg = leg;
        this.pressureSource = pressureSource;
    }

    /**
     * Read live rather than stored, so toggling smoothing needs no new instance.
     */
    private boolean isSmoothed() {
        return stabilityResultManager.getSituation().isDiagramSmoothed();
    }

    @Override
    public String getName() {
        // A leg without a soil layer gets an empty name.
        return leg.getSoilLayer() != null ? leg.getSoilLayer().getName() : "";
    }

    @Override
    public ReadOnlyLoadGroup getGroup() {
        return null;
    }

    @Override
    public LoadSignature getSignature() {
        return null;
    }

    @Override
    public double getPoint1X() {
        return leg.getTopPoint().getX();
    }

    @Override
    public double getPoint1Y() {
        return leg.getTopPoint().getY();
    }

    @Override
    public double getPoint2X() {
        return leg.getBottomPoint().getX();
    }

    @Override
    public double getPoint2Y() {
        return leg.getBottomPoint().getY();
    }

    @Override
    public Point2D getPoint1() {
        return leg.getTopPoint();
    }

    @Override
    public Point2D getPoint2() {
        return leg.getBottomPoint();
    }

    @Override
    public double getQ1() {
        // Water pressure ignores the smoothing flag; only soil pressure has smoothed and raw
        // variants.
        if(pressureSource == EarthPressureDistributedLoadPressureSource.WATER) {
            return leg.getTopWaterPressure();
        }
        return isSmoothed() ? leg.getTopSmoothedSoilPressure() : leg.getTopRawSoilPressure();
    }

    @Override
    public double getQ2() {
        if(pressureSource == EarthPressureDistributedLoadPressureSource.WATER) {
            return leg.getBottomWaterPressure();
        }
        return isSmoothed() ? leg.getBottomSmoothedSoilPressure() : leg.getBottomRawSoilPressure();
    }

    @Override
    public double getAbsoluteQ() {
        // The larger magnitude of the two ends: Q1 = -3 and Q2 = 2 give 3.
        return Math.max(Math.abs(getQ1()), Math.abs(getQ2()));
    }

    /**
     * Direction des queues de flèches (opposée à la pression), en degrés.
     */
    @Override
    public double getAngle() {
        double horizontal;
        double vertical;
        if(pressureSource == EarthPressureDistributedLoadPressureSource.WATER) {
            // Water pushes horizontally only; the top component is used unless it is zero, then
            // the bottom one.
            horizontal = leg.getTopWaterHorizontalPressure() != 0.0 ? leg.getTopWaterHorizontalPressure() : leg.getBottomWaterHorizontalPressure();
            vertical = 0.0;
        } else if(isSmoothed()) {
            // The top components are used unless both are zero, as with no pressure at the leg's
            // top; otherwise the bottom ones are used. The direction of one end applies to the
            // whole leg.
            boolean top = leg.getTopSmoothedSoilHorizontalPressure() != 0.0 || leg.getTopSmoothedSoilVerticalPressure() != 0.0;
            horizontal = top ? leg.getTopSmoothedSoilHorizontalPressure() : leg.getBottomSmoothedSoilHorizontalPressure();
            vertical = top ? leg.getTopSmoothedSoilVerticalPressure() : leg.getBottomSmoothedSoilVerticalPressure();
        } else {
            boolean top = leg.getTopRawSoilHorizontalPressure() != 0.0 || leg.getTopRawSoilVerticalPressure() != 0.0;
            horizontal = top ? leg.getTopRawSoilHorizontalPressure() : leg.getBottomRawSoilHorizontalPressure();
            vertical = top ? leg.getTopRawSoilVerticalPressure() : leg.getBottomRawSoilVerticalPressure();
        }
        // With no direction available, 180 degrees puts the tails toward negative x.
        if(horizontal == 0.0 && vertical == 0.0) {
            return 180.0;
        }
        // Negating both components points the tails away from the pressure: horizontal 3 and
        // vertical 3 give atan2(-3, -3), which is -135 degrees.
        return Math.toDegrees(Math.atan2(-vertical, -horizontal));
    }

    @Override
    public Point2D getLeftTailPoint(final PaintInfo paintInfo) {
        // The tail at point 1 uses |Q1|, and the tail at point 2 below uses |Q2|.
        return getTailPoint(getPoint1X(), getPoint1Y(), Math.abs(getQ1()), paintInfo);
    }

    @Override
    public Point2D getRightTailPoint(final PaintInfo paintInfo) {
        return getTailPoint(getPoint2X(), getPoint2Y(), Math.abs(getQ2()), paintInfo);
    }

    /**
     * Queue de flèche : la plus forte pression du projet mesure DistributedLoadPixelLength pixels.
     */
    private Point2D getTailPoint(final double x, final double y, final double q, final PaintInfo paintInfo) {
        // Model length: project pixel length over zoom, times q over the largest absolute
        // distributed q. With 40 pixels, zoom 2, q 5 and a largest q of 10, the length is 10
        // units.
        double length = ProjectUtils.getProject().getDistributedLoadPixelLength() / paintInfo.getZoomFactor() * q / DistributedLoadUtils.getMaximumAbsoluteDistributedQ();
        double angle = Math.toRadians(getAngle());
        // The tail is offset along the angle in model coordinates, with y still pointing up.
        return new Point2D.Double(x + length * Math.cos(angle), y + length * Math.sin(angle));
    }
}
