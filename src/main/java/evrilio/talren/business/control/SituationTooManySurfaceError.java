/*
 * Reports an ERROR when the stability result manager counts more than 50000 potential failure
 * surfaces for a situation. Wall calculations of the local external type are exempt and pass.
 * SituationTooManySurfaceWarning only fails at counts up to this limit, so the two controls never
 * fail on the same count.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationTooManySurfaceError extends AbstractCachedControl<ReadOnlySituation> {

    public SituationTooManySurfaceError(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        // The limit is inclusive: exactly 50000 passes and 50001 fails.
        return controllable.getStabilityResultManager().getPotentialFailureSurfaceCount() <= 50000;
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("trop_surface_a_calculer_erreur");
    }

}
