package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.RealDistributedLoad;

/**
 * Controls the position along X of the left point of some real distributed load,
 * ensuring that it is after the Xmin of the project.
 *
 * @see RealDistributedLoad
 */
public class RealDistributedLoadPoint1XOutsideXMinError extends AbstractCachedControl<RealDistributedLoad>{

	public RealDistributedLoadPoint1XOutsideXMinError(RealDistributedLoad realDistributedLoad) {
		super(realDistributedLoad);
	}

	/**
	 * Inclusive bound: a left point exactly at XMin passes.
	 */
	@Override
	protected boolean isPassedImpl() {
		// Compares against the project XMin as it is at evaluation time.
		return controllable.getPoint1X() >= controllable.getProject().getXMin();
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
