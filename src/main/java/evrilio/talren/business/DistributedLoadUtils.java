/*
 * Computes display and editing data for distributed loads: how many arrow legs to draw at the
 * current zoom, unique default names, the largest absolute pressure used to scale arrow lengths,
 * and drawing and hit-test bounds. The overloads without a project read it from
 * ProjectUtils.getProject() and delegate to the ReadOnlyProject variants. getSelectionBounds ties
 * the pieces together: it uses getLegCount to decide how many legs to place and
 * getMaximumAbsoluteDistributedQ to normalise Q1 and Q2, so every load's arrows are scaled against
 * one shared maximum. Both bounds methods first return empty bounds when a current stage and
 * situation exist and the load, or its group if it has one, is not enabled in that stage.
 */
package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.result.Leg;
import evrilio.talren.business.selectionbounds.CompoundSelectionBounds;
import evrilio.talren.business.selectionbounds.NullSelectionBounds;
import evrilio.talren.business.selectionbounds.RoundSelectionBounds;
import evrilio.talren.business.selectionbounds.SegmentSelectionBounds;
import evrilio.talren.business.selectionbounds.SelectionBounds;

/**
 * Distributed load computation utilities.
 * 
 */
public final class DistributedLoadUtils {
    /**
     * Minimum spacing between legs; it is compared with the load length multiplied by the zoom
     * factor, so it acts in screen units rather than model units.
     */
    private static final double MIN_LEG_DISTANCE = 20;
    /**
     * Upper limit on legs per load, which bounds the number of points built by getSelectionBounds
     * for long loads or high zoom.
     */
    private static final int MAX_LEG_COUNT = 50;

    private DistributedLoadUtils() {
    }

    public static int getLegCount(final CompiledDistributedLoad distributedLoad, final PaintInfo paintInfo) {
        return getLegCount(distributedLoad.getPoint1X(), distributedLoad.getPoint1Y(), distributedLoad.getPoint2X(),
                distributedLoad.getPoint2Y(), paintInfo);
    }

    /**
     * Divides the zoomed length by MIN_LEG_DISTANCE, rounds up, then clamps into [2,
     * MAX_LEG_COUNT]; the floor of 2 gives both end points a leg and keeps the interpolation
     * divisor in getSelectionBounds nonzero. Example: length 5 at zoom 10 gives 50 / 20 = 2.5,
     * rounded up to 3 legs; length 500 at zoom 10 gives 250, capped to 50; a zero-length load
     * gives 2.
     */
    public static int getLegCount(final double x1, final double y1, final double x2, final double y2,
            final PaintInfo paintInfo) {
        return Math.min(Math.max(
                (int) Math.ceil(Point2D.distance(x1, y1, x2, y2) * paintInfo.getZoomFactor() / MIN_LEG_DISTANCE), 2),
                MAX_LEG_COUNT);
    }

    public static String generateNextDistributedLoadName() {
        return generateNextDistributedLoadName(ProjectUtils.getProject());
    }

    public static String generateNextDistributedLoadName(final ReadOnlyProject project) {
        return generateNextDistributedLoadNameImpl(project, "nouvelle_surcharge_repartie");
    }

    public static String generateNextDistributedLoadFamilyName() {
        return generateNextDistributedLoadFamilyName(ProjectUtils.getProject());
    }

    public static String generateNextDistributedLoadFamilyName(final ReadOnlyProject project) {
        return generateNextDistributedLoadNameImpl(project, "nouvelle_famille_surcharges_reparties");
    }

    private static String generateNextDistributedLoadNameImpl(final ReadOnlyProject project,
            final String defaultStringKey) {
        // Numbering starts at the current DistributedLoad count plus one and increments until the
        // label, with %n replaced by the number, matches no existing load name. Example: with 3
        // loads and one already using number 4, the result uses 5. The family-name key is checked
        // against DistributedLoad names as well.
        int nameNumber = project.getLoadCount(DistributedLoad.class) + 1;
        String name = Resource.getLabel(defaultStringKey, new String[] { "%n", "" + nameNumber });
        while (distributedLoadAlreadyExists(name, project)) {
            nameNumber++;
            name = Resource.getLabel(defaultStringKey, new String[] { "%n", "" + nameNumber });
        }
        return name;
    }

    public static boolean distributedLoadAlreadyExists(final String name) {
        return distributedLoadAlreadyExists(name, ProjectUtils.getProject());
    }

    /**
     * Linear scan with exact, case-sensitive String.equals over every DistributedLoad of the
     * project.
     */
    public static boolean distributedLoadAlreadyExists(final String name, final ReadOnlyProject project) {
        for (final DistributedLoad distributedLoad : project.getLoads(DistributedLoad.class))
            if (distributedLoad.getName().equals(name))
                return true;
        return false;
    }

    public static double getMaximumAbsoluteDistributedQ() {
        return getMaximumAbsoluteDistributedQ(ProjectUtils.getProject());
    }

    /**
     * Starts at 0 and keeps the largest absolute Q of all compiled distributed loads, then, when
     * the matching results exist, also of earth-pressure result legs and of the selected wall
     * diagram, so loads and result diagrams share one scale.
     */
    public static double getMaximumAbsoluteDistributedQ(final ReadOnlyProject project) {
        double max = 0;
        for (final CompiledDistributedLoad compiledDistributedLoad : project
                .getCompiledLoads(CompiledDistributedLoad.class)) {
            final double d = compiledDistributedLoad.getAbsoluteQ();
            if (d > max)
                max = d;
        }
        // Result legs count only when the current situation runs the EARTH_PRESSURE parametrical
        // analysis and its stability results are loaded; the null checks cover a project with no
        // current stage or situation.
        if (project.getCurrentStage() != null && project.getCurrentStage().getCurrentSituation() != null
                && project.getCurrentStage().getCurrentSituation()
                        .getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE
                && project.getCurrentStage().getCurrentSituation().getStabilityResultManager().areResultsLoaded())
            for (final Leg leg : project.getCurrentStage().getCurrentSituation().getStabilityResultManager()
                    .getLegs()) {
                // Soil pressure uses the smoothed or the raw top and bottom values depending on
                // the situation's smoothing flag; water pressure is compared separately just
                // below.
                double d = Tools.max(new double[] {
                        project.getCurrentStage().getCurrentSituation().isDiagramSmoothed()
                                ? Math.abs(leg.getTopSmoothedSoilPressure()) : Math.abs(leg.getTopRawSoilPressure()),
                        project.getCurrentStage().getCurrentSituation().isDiagramSmoothed()
                                ? Math.abs(leg.getBottomSmoothedSoilPressure())
                                : Math.abs(leg.getBottomRawSoilPressure()) });
                if (d > max)
                    max = d;
                d = Tools.max(new double[] { Math.abs(leg.getTopWaterPressure()), Math.abs(leg.getBottomWaterPressure()) });
                if (d > max)
                    max = d;
            }
        // Verify up-downstream Q values the same way
        final ReadOnlyStage currentStage = project.getCurrentStage();
        final ReadOnlySituation currentSituation = currentStage == null ? null : currentStage.getCurrentSituation();
        final boolean wallPossible = project.getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION;
        // Wall diagram values are considered only for a wall stability calculation project whose
        // current situation uses local external calculation.
        final boolean wallCalculation = wallPossible && currentSituation != null && currentSituation
                .getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION;
        if (wallCalculation) {
            final WallAction selectedAction = currentSituation.getStabilityResultManager().getSelectedAction();
            ReadOnlyWallEarthPressureDiagram diagram = null;
            // The selected action picks the diagram: the upstream and downstream earth pressure
            // actions map to the active and passive diagrams with a null action, any other action
            // uses the diagram for its own computed location, and a location that is neither
            // upstream nor downstream leaves no diagram, as does no selection.
            if (selectedAction != null)
                if (selectedAction == WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION)
                    diagram = currentSituation.getWallActiveEarthPressureDiagramForAction(null);
                else if (selectedAction == WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION)
                    diagram = currentSituation.getWallPassiveEarthPressureDiagramForAction(null);
                else {
                    final WallRelativeLocation location = new WallRelativeLocationCalculator(selectedAction).compute();
                    if (location.isUpstream())
                        diagram = currentSituation.getWallActiveEarthPressureDiagramForAction(selectedAction);
                    else if (location.isDownstream())
                        diagram = currentSituation.getWallPassiveEarthPressureDiagramForAction(selectedAction);
                }
            if (diagram != null)
                for (int i = 0; i < diagram.getLegCount(); i++) {
                    double d = Math.abs(diagram.getTopQ(i));
                    if (d > max)
                        max = d;
                    d = Math.abs(diagram.getBottomQ(i));
                    if (d > max)
                        max = d;
                }
        }
        // Falls back to 1 when every value was zero or there were none, because getSelectionBounds
        // divides Q1 and Q2 by this result.
        if (max == 0)
            max = 1;
        return max;
    }

    public static GraphicalBounds getGraphicalBounds(final CompiledDistributedLoad distributedLoad,
            final PaintInfo paintInfo) {
        // Empty bounds for distributed load as long as stage is defined
        // and load absent in stage
        if (ProjectUtils.getProject().getCurrentStage() != null
                && ProjectUtils.getProject().getCurrentStage().getCurrentSituation() != null && !ProjectUtils
                        .getProject().getCurrentStage()
                        .isLoadEnabled(distributedLoad.getGroup() == null
                                ? distributedLoad.getSignature()
                                : distributedLoad.getGroup().getSignature()))
            return new DefaultGraphicalBounds(true);
        // Built as the union of two lines: point1 to the right tail point and point2 to the left
        // tail point, both tails computed by the load for this PaintInfo.
        return new DefaultGraphicalBounds(true)
                .setAsUnionWithLine(distributedLoad.getPoint1(), distributedLoad.getRightTailPoint(paintInfo))
                .setAsUnionWithLine(distributedLoad.getPoint2(), distributedLoad.getLeftTailPoint(paintInfo));
    }

    public static SelectionBounds getSelectionBounds(final CompiledDistributedLoad distributedLoad,
            final PaintInfo paintInfo, final DistributedLoadSelectionType selectionType) {
        // Empty bounds for distributed load as long as stage is defined
        // and load absent in stage
        if (ProjectUtils.getProject().getCurrentStage() != null
                && ProjectUtils.getProject().getCurrentStage().getCurrentSituation() != null && !ProjectUtils
                        .getProject().getCurrentStage()
                        .isLoadEnabled(distributedLoad.getGroup() == null
                                ? distributedLoad.getSignature()
                                : distributedLoad.getGroup().getSignature()))
            return new NullSelectionBounds();
        final double zoomFactor = paintInfo.getZoomFactor();
        // Get head and tail points
        final Point2D[] headPoints = new Point2D[getLegCount(distributedLoad, paintInfo)];
        final Point2D[] tailPoints = new Point2D[headPoints.length];
        // Pick radius is the snap step divided by the zoom factor, turning a screen-space
        // tolerance into model units so hit areas keep the same on-screen size at any zoom.
        final double radius = ProjectUtils.getProject().getSnapToGeometryStep() / zoomFactor;
        // Using the project-wide maximum turns Q1 and Q2 into fractions between -1 and 1 that are
        // comparable across all loads.
        final double maxAbsQ = getMaximumAbsoluteDistributedQ();
        // The load's own angle applies only under a yield design calculation method, taken from
        // the current situation or, without one, from the project default; otherwise legs are
        // vertical at 90 degrees.
        final double realAngleToUse;
        if (ProjectUtils.getProject().getCurrentStage() != null
                && ProjectUtils.getProject().getCurrentStage().getCurrentSituation() != null)
            realAngleToUse = ProjectUtils.getProject().getCurrentStage().getCurrentSituation().getCalculationMethod()
                    .isYieldDesign() ? distributedLoad.getAngle() : 90;
        else
            realAngleToUse = ProjectUtils.getProject().getDefaultCalculationMethod().isYieldDesign()
                    ? distributedLoad.getAngle() : 90;
        final double realQ1 = distributedLoad.getQ1();
        final double realQ2 = distributedLoad.getQ2();
        // SelectionBounds left head bounds
        SelectionBounds leftHeadBounds = null;
        // SelectionBounds right head bounds
        SelectionBounds rightHeadBounds = null;
        // SelectionBounds left tail bounds
        SelectionBounds leftTailBounds = null;
        // SelectionBounds right tail bounds
        SelectionBounds rightTailBounds = null;
        for (int i = 0; i < headPoints.length; i++) {
            // factor runs from 0 at the first leg to 1 at the last. Example with 3 legs, Q1 = 10,
            // Q2 = 20 and maxAbsQ = 20: factors 0, 0.5 and 1 give currentQ 0.5, 0.75 and 1.
            final double factor = (double) i / (headPoints.length - 1);
            final double inverseFactor = 1 - factor;
            final double currentQ = realQ1 / maxAbsQ * inverseFactor + realQ2 / maxAbsQ * factor;
            headPoints[i] = new Point2D.Double(distributedLoad.getPoint1X() * inverseFactor
                    + distributedLoad.getPoint2X() * factor,
                    distributedLoad.getPoint1Y() * inverseFactor + distributedLoad.getPoint2Y() * factor);
            // The tail is offset from the head along the angle by distributedLoadPixelLength /
            // zoom times the normalised Q, so the largest load draws at that pixel length and a
            // negative Q points the leg the opposite way; at 90 degrees only Y changes.
            tailPoints[i] = new Point2D.Double(
                    headPoints[i].getX() + ProjectUtils.getProject().getDistributedLoadPixelLength() / zoomFactor
                            * currentQ * Math.cos(realAngleToUse * Math.PI / 180),
                    headPoints[i].getY() + ProjectUtils.getProject().getDistributedLoadPixelLength() / zoomFactor
                            * currentQ * Math.sin(realAngleToUse * Math.PI / 180));
        }
        // Get different bounds
        if (selectionType != DistributedLoadSelectionType.JUST_THE_RIGHT_HEAD
                && selectionType != DistributedLoadSelectionType.JUST_THE_LEFT_TAIL
                && selectionType != DistributedLoadSelectionType.JUST_THE_RIGHT_TAIL)
            leftHeadBounds = new RoundSelectionBounds(headPoints[0], radius);
        // As for the left head above, each end circle is skipped only when the selection type
        // names a different single end, so any other selection type builds all four circles.
        if (selectionType != DistributedLoadSelectionType.JUST_THE_LEFT_HEAD
                && selectionType != DistributedLoadSelectionType.JUST_THE_LEFT_TAIL
                && selectionType != DistributedLoadSelectionType.JUST_THE_RIGHT_TAIL)
            rightHeadBounds = new RoundSelectionBounds(headPoints[headPoints.length - 1], radius);
        if (selectionType != DistributedLoadSelectionType.JUST_THE_LEFT_HEAD
                && selectionType != DistributedLoadSelectionType.JUST_THE_RIGHT_HEAD
                && selectionType != DistributedLoadSelectionType.JUST_THE_RIGHT_TAIL)
            leftTailBounds = new RoundSelectionBounds(tailPoints[0], radius);
        if (selectionType != DistributedLoadSelectionType.JUST_THE_LEFT_HEAD
                && selectionType != DistributedLoadSelectionType.JUST_THE_RIGHT_HEAD
                && selectionType != DistributedLoadSelectionType.JUST_THE_LEFT_TAIL)
            rightTailBounds = new RoundSelectionBounds(tailPoints[tailPoints.length - 1], radius);
        // Return bounds
        if (selectionType == DistributedLoadSelectionType.JUST_THE_LEFT_HEAD)
            return leftHeadBounds;
        if (selectionType == DistributedLoadSelectionType.JUST_THE_RIGHT_HEAD)
            return rightHeadBounds;
        if (selectionType == DistributedLoadSelectionType.JUST_THE_LEFT_TAIL)
            return leftTailBounds;
        if (selectionType == DistributedLoadSelectionType.JUST_THE_RIGHT_TAIL)
            return rightTailBounds;
        // For whole-load selection the result combines the line joining the first and last tails,
        // one segment per leg, and the four end circles.
        final SelectionBounds[] legBoundsArray = new SelectionBounds[headPoints.length];
        for (int i = 0; i < headPoints.length; i++)
            legBoundsArray[i] = new SegmentSelectionBounds(headPoints[i], tailPoints[i], radius);
        return new CompoundSelectionBounds(
                new SegmentSelectionBounds(tailPoints[0], tailPoints[tailPoints.length - 1], radius),
                new CompoundSelectionBounds(legBoundsArray), leftHeadBounds, rightHeadBounds, leftTailBounds,
                rightTailBounds);
    }
}
