/*
 * Raises an INFORMATION-level notice when variable parameters are defined but the situation does
 * not run a variability analysis. It is the mirror of SituationVariabilityNoParameterDefinedError.
 * Local external wall calculations pass.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationVariabilityUnusedParameterInformation extends AbstractCachedControl<ReadOnlySituation> {

    public SituationVariabilityUnusedParameterInformation(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        // Under a variability analysis any count is acceptable here; a missing parameter is
        // reported by SituationVariabilityNoParameterDefinedError instead.
        if (controllable.getParametricalAnalysis() == ParametricalAnalysis.VARIABILITY) {
            return true;
        }
        // For example, 3 parameters with a non-variability analysis fail, while 0 parameters pass.
        return controllable.getVariableParameterCount() == 0;
    }

    @Override
    public ControlGravity getGravity() {
        // Unlike its sibling controls, this one reports INFORMATION rather than ERROR or WARNING.
        return ControlGravity.INFORMATION;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("des_parametres_variables_sont_definis_pour_rien");
    }

}
