package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledDistributedLoad;
import evrilio.talren.business.DistributedLoadFamily;

/**
 * Controls the positivity of the angles of the real distributed loads of a family
 * compiled from this distributed load family
 * 
 * @see CompiledDistributedLoad
 */
public class DistributedLoadFamilyNegativeAngleError extends AbstractCachedControl<DistributedLoadFamily> {

	public DistributedLoadFamilyNegativeAngleError(DistributedLoadFamily distributedLoadFamily) {
		super(distributedLoadFamily);
	}

	/**
	 * Fails as soon as one compiled load has a negative angle. An angle of 0 and an empty family
	 * both pass.
	 */
	@Override
	protected boolean isPassedImpl() {
		// Negative angles are accepted when the default calculation method is a slice method.
		if (controllable.getProject().getDefaultCalculationMethod().isSliceMethod()) {
			return true;
		}
		for (CompiledDistributedLoad compiledDistributedLoad : controllable) {
			if (compiledDistributedLoad.getAngle() < 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ControlGravity getGravity() {
		return ControlGravity.ERROR;
	}
	
	@Override
	public String getMessage() {
		return Resource.getLabel("charge_repartie_angle_negatif_erreur");
	}
}
