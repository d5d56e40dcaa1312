/*
 * Reports an ERROR when the automatic XF search range has an upper bound that is not strictly
 * above its lower bound. Only non-slice methods with automatic XF search are checked; local
 * external wall calculations pass.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationXFUpperBoundInferiorToXFLowerBoundError extends AbstractCachedControl<ReadOnlySituation> {

    public SituationXFUpperBoundInferiorToXFLowerBoundError(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        if (controllable.getCalculationMethod().isSliceMethod()) {
            return true;
        }
        // With a manual XF search the bounds are not compared, so any values pass.
        if (!controllable.getXFSearchType().isAutomatic()) {
            return true;
        }
        // The comparison is strict: bounds 2 and 2 fail, and upper 1 with lower 3 fails, while
        // upper 3 with lower 2 passes.
        return controllable.getXFUpperBound() > controllable.getXFLowerBound();
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("situation_xf_borne_haute_doit_etre_superieur_a_xf_borne_basse");
    }

}
