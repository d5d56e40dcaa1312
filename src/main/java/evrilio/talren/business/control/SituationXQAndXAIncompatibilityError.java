/*
 * Reports an ERROR when the XQ parametrical analysis is combined with automatic search of
 * destabilizing acceleration, for a non-slice method on a situation with seismic characteristics.
 * It follows the same guard order as SituationXFAndXAIncompatibilityError, but tests the
 * parametrical analysis instead of the XF search type.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationXQAndXAIncompatibilityError extends AbstractCachedControl<ReadOnlySituation> {

    public SituationXQAndXAIncompatibilityError(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        // Slice calculation methods are exempt from this incompatibility.
        if (controllable.getCalculationMethod().isSliceMethod()) {
            return true;
        }
        if (!controllable.isSeismicCharacteristicsDefined()) {
            return true;
        }
        // The control fails only when the analysis is XQ and the automatic acceleration search is
        // on. Any other analysis passes whatever the search setting.
        return (controllable.getParametricalAnalysis() != ParametricalAnalysis.XQ)
                || (!controllable.isAutomaticSearchOfDestabilizingAcceleration());
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("incompatibilite_xq_xa_erreur");
    }

}
