/*
 * Reports an ERROR when the NAIL_HEAD_STRESS parametrical analysis is combined with automatic
 * search of destabilizing acceleration on a situation with seismic characteristics. Unlike the XF
 * and XQ controls, it has no slice-method exemption, so it applies to every calculation method.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationXTAndXAIncompatibilityError extends AbstractCachedControl<ReadOnlySituation> {

    public SituationXTAndXAIncompatibilityError(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        // Without seismic characteristics the acceleration search setting is irrelevant here, and
        // the control passes.
        if (!controllable.isSeismicCharacteristicsDefined()) {
            return true;
        }
        // The control fails only when the analysis is NAIL_HEAD_STRESS and the automatic
        // acceleration search is on.
        return (controllable.getParametricalAnalysis() != ParametricalAnalysis.NAIL_HEAD_STRESS)
                || (!controllable.isAutomaticSearchOfDestabilizingAcceleration());
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("incompatibilite_xt_xa_erreur");
    }

}
