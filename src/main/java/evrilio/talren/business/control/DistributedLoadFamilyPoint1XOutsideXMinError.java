/*
 * Error-level control over a distributed load family. It walks every compiled load of the family
 * and fails as soon as one has Point1X strictly below the project's XMin. A value equal to XMin
 * passes, and so does a family with no compiled loads.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledDistributedLoad;
import evrilio.talren.business.DistributedLoadFamily;

/**
 * Ensures that the left end of the family's distributed loads
 * is after the Xmin abscissa of the project
 */
public class DistributedLoadFamilyPoint1XOutsideXMinError extends AbstractCachedControl<DistributedLoadFamily>{

	public DistributedLoadFamilyPoint1XOutsideXMinError(DistributedLoadFamily distributedLoadFamily) {
		super(distributedLoadFamily);
	}

	@Override
	protected boolean isPassedImpl() {
		// The family iterates over its CompiledDistributedLoad instances, and the first one before
		// the limit ends the loop with a failure.
		for (CompiledDistributedLoad compiledDistributedLoad : controllable) {
			if (compiledDistributedLoad.getPoint1X() < controllable.getProject().getXMin()) {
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
		return Resource.getLabel("x_gauche_surcharge_repartie_inferieur_xmin_erreur");
	}
}
