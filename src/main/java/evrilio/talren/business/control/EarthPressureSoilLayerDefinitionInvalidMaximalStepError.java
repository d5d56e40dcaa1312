/*
 * Error-level control on a soil layer definition's maximal step. It applies only when the
 * situation uses a global external wall calculation with an earth-pressure parametric analysis.
 * The layer must also appear among the distinct layers of the compiled earth-pressure profile. In
 * every other case the control passes.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.EarthPressureUtils;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlyEarthPressureSoilLayerDefinition;
import evrilio.talren.business.WallStabilityCalculationType;

/**
 * Ensures that the maximal step of a soil layer definition is strictly positive
 */
public class EarthPressureSoilLayerDefinitionInvalidMaximalStepError 
extends AbstractCachedControl<ReadOnlyEarthPressureSoilLayerDefinition> {
	
	public EarthPressureSoilLayerDefinitionInvalidMaximalStepError(
			ReadOnlyEarthPressureSoilLayerDefinition earthPressureSoilLayerDefinition) {
		super(earthPressureSoilLayerDefinition);
	}

	@Override
	protected boolean isPassedImpl() {
		if (controllable.getSituation().getWallStabilityCalculationType() != WallStabilityCalculationType.GLOBAL_EXTERNAL_CALCULATION) {
			return true;
		}
		if (controllable.getSituation().getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE) {
			return true;
		}
		// Compiles the earth-pressure profile on each evaluation, and a definition whose layer is
		// absent from the profile is not checked.
		if (!EarthPressureUtils.compileEarthPressureProfile(controllable.getSituation()).getDistinctSoilLayers()
				.contains2(controllable.getSoilLayer())) {
			return true;
		}
		// Zero fails along with negative values: 0.5 passes, 0 does not.
		return controllable.getMaximalStep() > 0;
	}

	@Override
	public ControlGravity getGravity() {
		return ControlGravity.ERROR;
	}

	@Override
	public String getMessage() {
		return Resource.getLabel("pas_maximal_strictement_positif");
	}

}
