/*
 * Error-level control over a distributed load family. It walks every compiled load of the family
 * and fails as soon as one has Point2X strictly greater than the project's XMax. A value equal to
 * XMax passes, and so does a family with no compiled loads.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledDistributedLoad;
import evrilio.talren.business.DistributedLoadFamily;

/**
 * Ensures that the right end of the family's distributed loads
 * is before the Xmax abscissa of the project
 */
public class DistributedLoadFamilyPoint2XOutsideXMaxError extends AbstractCachedControl<DistributedLoadFamily>{

	public DistributedLoadFamilyPoint2XOutsideXMaxError(DistributedLoadFamily distributedLoadFamily) {
		super(distributedLoadFamily);
	}

	@Override
	protected boolean isPassedImpl() {
		// The family iterates over its CompiledDistributedLoad instances, and the first one past
		// the limit ends the loop with a failure.
		for (CompiledDistributedLoad compiledDistributedLoad : controllable) {
			if (compiledDistributedLoad.getPoint2X() > controllable.getProject().getXMax()) {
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
		return Resource.getLabel("x_droite_surcharge_repartie_superieur_xmax_erreur");
	}
}
