/*
 * Reports an ERROR when the fictitious planes around the selected wall cannot be determined in a
 * local external wall stability calculation. It builds the active-pressure soil info with
 * WallSoilInfoBuilder and requires it to reach COMPLETED. It then uses JTS to check that the soil
 * top point lies on the wall's upstream flank, within the global geometry precision. When passive
 * earth pressure is enabled, the passive soil info must also complete. Any other calculation mode,
 * or the absence of a selected wall, passes.
 */
package evrilio.talren.business.control;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.SegmentUtils;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallSoilInfo;
import evrilio.talren.business.WallSoilInfoBuilder;
import evrilio.talren.business.WallSoilInfoState;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationUndeterminableFictitiousPlanesError extends AbstractCachedControl<ReadOnlySituation> {

    public SituationUndeterminableFictitiousPlanesError(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        // This guard is the reverse of most sibling controls: here the check runs only in the
        // local external wall mode.
        if (!isWallLocalExternalStabilityControlled) {
            return true;
        }
        // Without a selected wall there is nothing to build soil info from, so the control passes
        // instead of failing.
        if (controllable.getSelectedWall() == null) {
            return true;
        }
        WallSoilInfo upstreamSoilInfo = new WallSoilInfoBuilder(controllable.getSelectedWall(),
                controllable.getStage().getProject(), controllable.getStage(),
                EarthPressureType.ACTIVE_EARTH_PRESSURE).build();
        // Any state other than COMPLETED fails the control before any geometry is built.
        if (upstreamSoilInfo.getState() != WallSoilInfoState.COMPLETED) {
            return false;
        }
        try {

            // The flank coordinates become a JTS LineString built with the project's shared
            // geometry factory, so its distance to the soil top Point can be measured.
            LineString wallUpstreamFlankJTSGeometry = new LineString(new CoordinateArraySequence(SegmentUtils
                    .getJTSCoordinatesFrom(controllable.getSelectedWall().getWallType().getUpstreamFlank(controllable.getSelectedWall())).stream()
                    .toArray(Coordinate[]::new)), ProjectUtils.GEOMETRY_FACTORY);
            Point upstreamSoilTopExtremity = new Point(new CoordinateArraySequence(new Coordinate[]{new Coordinate(
                    upstreamSoilInfo.getSoilTopLevelPoint().getX(), upstreamSoilInfo.getSoilTopLevelPoint().getY())}),
                    ProjectUtils.GEOMETRY_FACTORY);
            // the upstream soil top must lie on the wall's upstream flank
            if (wallUpstreamFlankJTSGeometry.distance(upstreamSoilTopExtremity) > ProjectUtils.GLOBAL_GEOMETRY_PRECISION) {
                // Only distances strictly greater than GLOBAL_GEOMETRY_PRECISION fail, so a point
                // off the flank by exactly that amount still passes.
                return false;
            }
        } catch (Exception e) {
            // Any exception while building or measuring the geometry is logged as a warning and
            // turned into a failure, so it never propagates out of the control.
            Common.getLogger().warn("SituationUndeterminableFictitiousPlanesError: " + e.toString());
            return false;
        }
        // The downstream check is conditional: when passive earth pressure is disabled, only the
        // upstream side decides the result.
        if (controllable.isWallPassiveEarthPressureEnabled()) {
            WallSoilInfo downstreamSoilInfo = new WallSoilInfoBuilder(controllable.getSelectedWall(),
                    controllable.getStage().getProject(), controllable.getStage(),
                    EarthPressureType.PASSIVE_EARTH_PRESSURE).build();
            if (downstreamSoilInfo.getState() != WallSoilInfoState.COMPLETED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("plans_fictifs_autour_mur_non_determinables");
    }

}
