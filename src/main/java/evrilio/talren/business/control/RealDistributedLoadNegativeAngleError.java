/*
 * Error-level control on the angle of a single real distributed load. It is skipped when the
 * project's default calculation method is a slice method.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.RealDistributedLoad;

/**
 * Control for angle sign when there is no slices method
 */
public class RealDistributedLoadNegativeAngleError extends AbstractCachedControl<RealDistributedLoad>{

	public RealDistributedLoadNegativeAngleError(RealDistributedLoad realDistributedLoad) {
		super(realDistributedLoad);
	}
	
	@Override
	protected boolean isPassedImpl() {
		if (controllable.getProject().getDefaultCalculationMethod().isSliceMethod()) {
			return true;
		}
		// Zero is accepted: an angle of 0 passes and -0.1 fails, the same per-load test the family
		// control applies.
		return controllable.getAngle() >= 0;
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
