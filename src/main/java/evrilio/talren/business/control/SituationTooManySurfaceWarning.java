/*
 * Warns when a situation's potential failure surface count is high but still within the limit that
 * SituationTooManySurfaceError accepts. Wall calculations of the local external type pass without
 * being counted.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationTooManySurfaceWarning extends AbstractCachedControl<ReadOnlySituation> {

    public SituationTooManySurfaceWarning(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        // The count is read once, so both comparisons below use the same value.
        int count = controllable.getStabilityResultManager().getPotentialFailureSurfaceCount();
        // Only counts from 15001 to 50000 fail. For example, 15000 passes and 20000 fails. A count
        // of 50001 passes here because SituationTooManySurfaceError reports that case instead.
        return (count <= 15000) || (count > 50000);
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.WARNING;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("trop_surface_a_calculer_avertissement");
    }

}
