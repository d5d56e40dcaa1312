/*
 * Checks one variable parameter of a situation and reports an ERROR when its initial mean is
 * exactly zero during a variability analysis. Each instance is built for a single
 * VariableParameter, which is passed to AbstractSituationVariabilityError together with the
 * situation. Local external wall calculations and non-variability analyses pass.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.business.variability.VariableParameter;

public class SituationVariabilityNullParameterMeanError extends AbstractSituationVariabilityError {

    public SituationVariabilityNullParameterMeanError(ReadOnlySituation controlledElement, VariableParameter variableParameter) {
        super(controlledElement, variableParameter);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        if (controllable.getParametricalAnalysis() != ParametricalAnalysis.VARIABILITY) {
            return true;
        }
        // The comparison with 0D is exact. A tiny nonzero mean such as 1e-12 passes, while both
        // 0.0 and -0.0 fail because they compare equal to 0D.
        return (variableParameter.getInitialMean() != 0D);
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        // The array pairs the token "%p" with the parameter's toString() value for the label
        // lookup.
        return Resource.getLabel("parametre_variable_moyenne_nulle", new String[]{"%p", variableParameter.toString()});
    }

}
