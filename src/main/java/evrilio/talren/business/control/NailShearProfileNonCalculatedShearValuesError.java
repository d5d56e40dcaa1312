/*
 * Error-level control that a nail shear profile already holds computed shear values. It applies
 * only when the nail's calculation rule computes shear with the wizard and the profile's stage
 * enables that nail, looked up by its signature. When both hold, zero values fails; otherwise it
 * passes.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlyNailShearProfile;

/**
 * Checks that all shear profiles have already been calculated
 * if they are enabled
 */
public class NailShearProfileNonCalculatedShearValuesError extends AbstractCachedControl<ReadOnlyNailShearProfile> {

	public NailShearProfileNonCalculatedShearValuesError(ReadOnlyNailShearProfile nailShearProfile) {
		super(nailShearProfile);
	}

	@Override
	protected boolean isPassedImpl() {
		if (!controllable.getNail().getCalculationRule().isShearCalculatedWithWizard()) {
			return true;
		}
		if (!controllable.getStage().isReinforcementEnabled(controllable.getNail().getSignature())) {
			return true;
		}
		return controllable.getShearValueCount() > 0;
	}

	@Override
	public ControlGravity getGravity() {
		return ControlGravity.ERROR;
	}

	@Override
	public String getMessage() {
		return Resource.getLabel("pas_encore_cisaillement_calcule");
	}
}
