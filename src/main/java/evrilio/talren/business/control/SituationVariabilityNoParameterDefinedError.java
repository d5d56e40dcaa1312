/*
 * Reports an ERROR when a variability analysis is selected but no variable parameter is defined.
 * Local external wall calculations pass, and so does every other parametrical analysis.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationVariabilityNoParameterDefinedError extends AbstractCachedControl<ReadOnlySituation> {

    public SituationVariabilityNoParameterDefinedError(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        // Only the VARIABILITY analysis requires parameters; any other analysis passes here even
        // with zero parameters.
        if (controllable.getParametricalAnalysis() != ParametricalAnalysis.VARIABILITY) {
            return true;
        }
        // Any positive count passes and 0 fails. The opposite case, parameters defined outside a
        // variability analysis, is reported by SituationVariabilityUnusedParameterInformation.
        return controllable.getVariableParameterCount() > 0;
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("pas_de_parametres_variables");
    }

}
