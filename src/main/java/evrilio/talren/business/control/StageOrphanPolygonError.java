package evrilio.talren.business.control;

import com.vividsolutions.jts.geom.Polygon;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlyPolygon;
import evrilio.talren.business.ReadOnlyStage;
import evrilio.talren.business.Segment;

/**
 * Checks whether or not orphan polygons exist. An orphan polygon is an enabled polygon with
 * at least one vertex outside the soil's polygon.
 *
 * @see StageOrphanSubstratumError
 */
public class StageOrphanPolygonError extends AbstractCachedControl<ReadOnlyStage> {
    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    public StageOrphanPolygonError(final ReadOnlyStage stage) {
        super(stage);
    }

    //----------------------------------------------------------------------------------------------
    // Template methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {
        // The control fails exactly when an orphan polygon exists.
        return !orphanPolygonsExist();
    }


    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("polygones_seuls_actives_erreur");
    }

    //----------------------------------------------------------------------------------------------
    // Private methods.
    //----------------------------------------------------------------------------------------------

    /**
     * Returns true if there are enabled polygons with a vertex outside the soil polygon.
     *
     * @return True if orphan polygons exist; false in all other cases, including if the soil polygon can't be computed.
     */
    private boolean orphanPolygonsExist() {
        final Polygon soilPolygon = ControlUtils.getJTSSoilPolygon(controllable);
        // If the soil polygon cannot be computed, nothing is reported as orphan and the control
        // passes.
        if (soilPolygon == null) return false;

        for (final ReadOnlyPolygon p : controllable.getProject().getPolygons()) {
            // Disabled polygons are ignored, even when they lie entirely outside the soil.
            if (controllable.isPolygonEnabled(p)) {
                // A polygon is considered orphan as soon as one of its edge points lies outside the soil polygon.
                for (final Segment segment : p.getSegments()) {
                    // Both ends of every segment are tested, so a vertex shared by two segments is
                    // checked twice. The loop stops at the first vertex found outside.
                    if (!ControlUtils.contains(soilPolygon, segment.getPoint1())) return true;
                    if (!ControlUtils.contains(soilPolygon, segment.getPoint2())) return true;
                }
            }
        }

        // This is also reached when the project has no polygons or none is enabled.
        return false;
    }
}
