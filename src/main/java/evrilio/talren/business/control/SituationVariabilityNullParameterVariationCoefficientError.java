/*
 * Checks one variable parameter of a situation and reports an ERROR when its variation coefficient
 * is exactly zero during a variability analysis. The parameter reaches the control through
 * AbstractSituationVariabilityError's constructor, together with the situation. Local external
 * wall calculations and any analysis other than VARIABILITY pass without reading the coefficient.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.business.variability.VariableParameter;

public class SituationVariabilityNullParameterVariationCoefficientError extends AbstractSituationVariabilityError {

    public SituationVariabilityNullParameterVariationCoefficientError(ReadOnlySituation controlledElement,
                                                                      VariableParameter variableParameter) {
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
        // The comparison with 0D is exact: only 0.0 or -0.0 fail. Any nonzero coefficient passes,
        // including a negative one or a value as small as 1e-12.
        return (variableParameter.getVariationCoefficient() != 0D);
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        // As in the mean control, the array pairs the token "%p" with the parameter's toString()
        // value.
        return Resource.getLabel("parametre_variable_coefficient_variation_nul", new String[]{"%p", variableParameter.toString()});
    }

}
