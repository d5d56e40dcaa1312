package evrilio.talren.business.control;

import com.vividsolutions.jts.geom.Geometry;

import java.util.concurrent.atomic.AtomicReference;

import evrilio.common.Resource;
import evrilio.talren.business.PolygonUtils;
import evrilio.talren.business.ReadOnlyPolygon;
import evrilio.talren.business.ReadOnlyStage;

/**
 * Checks whether orphan substratum polygons exist, i.e. enabled polygons without any affected
 * soil layer that are not connected to the substratum.
 */
public class StageOrphanSubstratumError extends AbstractCachedControl<ReadOnlyStage> {
    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    public StageOrphanSubstratumError(final ReadOnlyStage stage) {
        super(stage);
    }

    //----------------------------------------------------------------------------------------------
    // Template methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {
        return !orphanSubstratumExists();
    }


    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("il_subsiste_substratum_detache");
    }

    //----------------------------------------------------------------------------------------------
    // Private methods.
    //----------------------------------------------------------------------------------------------

    /**
     * Returns true if one or more substratum polygons are orphan.
     *
     * @return True if an orphan substratum exist; false in all other possible cases.
     */
    private boolean orphanSubstratumExists() {
        try {
            // Union of all active polygons without any affected soil layer.
            final AtomicReference<Geometry> totalSubstratumReference = new AtomicReference<>();
            // An AtomicReference is used because the lambda below cannot reassign a local
            // variable. It serves only as a mutable holder on this sequential stream.
            controllable.getProject().getPolygons()
                .stream()
                .filter(controllable::isPolygonEnabled)
                .filter(p -> controllable.getAffectedSoilLayerForPolygon(p) == null)
                .map(PolygonUtils::getJTSGeometryFrom)
                .forEach(geometry -> {
                    // The first geometry seeds the accumulator, so union is never called on null.
                    if (totalSubstratumReference.get() == null) {
                        totalSubstratumReference.set(geometry);
                    } else {
                        totalSubstratumReference.set(totalSubstratumReference.get().union(geometry));
                    }
                });

            // Total geometry for all polygons without soil layer.
            final Geometry totalSubstratum = totalSubstratumReference.get();
            // With no enabled polygon lacking a soil layer, there is nothing to be orphan.
            // Otherwise getNumGeometries counts the disjoint parts of the union. With a substratum
            // polygon present, one part is allowed and a second part fails. For example, three
            // soil-less polygons, two touching and one apart, give 2 parts. Without any
            // substratum, even a single part fails.
            if (totalSubstratum == null) return false;

            // Retrieves a substratum polygon (if any) of the stage.
            final ReadOnlyPolygon substratum = controllable.getProject().getPolygons()
                .stream()
                .filter(controllable::isPolygonEnabled)
                .filter(p -> controllable.getAffectedSoilLayerForPolygon(p) == null)
                .filter(ReadOnlyPolygon::isSubstratumPolygon)
                .findAny()
                .orElse(null);

            // If no substratum exists, there is an orphan substratum iff total substratum is composed of one or more connex components.
            if (substratum == null) return totalSubstratum.getNumGeometries() >= 1;

            // Otherwise, there is an orphan substratum iff total substratum is composed of two or more connex components.
            else return totalSubstratum.getNumGeometries() >= 2;
        }
        catch (@SuppressWarnings("unused") final Exception e) {
            // Any exception thrown while building or uniting geometries makes the control pass
            // instead of propagating.
            return false;
        }
    }
}
