/*
 * Reports an ERROR when automatic XF search and automatic search of destabilizing acceleration are
 * both enabled for a situation that has seismic characteristics. Slice methods, situations without
 * seismic characteristics and local external wall calculations pass.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationXFAndXAIncompatibilityError extends AbstractCachedControl<ReadOnlySituation> {

    public SituationXFAndXAIncompatibilityError(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        // Slice calculation methods are exempt before the seismic settings are read.
        if (controllable.getCalculationMethod().isSliceMethod()) {
            return true;
        }
        if (!controllable.isSeismicCharacteristicsDefined()) {
            return true;
        }
        // The control fails only when both searches are automatic. For example, an automatic XF
        // search with a manual acceleration search passes.
        return (!controllable.getXFSearchType().isAutomatic()) || (!controllable.isAutomaticSearchOfDestabilizingAcceleration());
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("incompatibilite_xf_xa_erreur");
    }

}
