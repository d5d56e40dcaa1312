package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.RealDistributedLoad;

/**
 * Controls the position along X of the left point of some real distributed load,
 * ensuring that it is before the Xmax of the project.
 *
 * @see RealDistributedLoad
 */
public class RealDistributedLoadPoint1XOutsideXMaxError extends AbstractCachedControl<RealDistributedLoad>{

	public RealDistributedLoadPoint1XOutsideXMaxError(RealDistributedLoad realDistributedLoad) {
		super(realDistributedLoad);
	}

	/**
	 * Inclusive bound: a left point exactly at XMax passes.
	 */
	@Override
	protected boolean isPassedImpl() {
		// Compares against the project XMax as it is at evaluation time.
		return controllable.getPoint1X() <= controllable.getProject().getXMax();
	}

	@Override
	public ControlGravity getGravity() {
		return ControlGravity.ERROR;
	}

	@Override
	public String getMessage() {
		return Resource.getLabel("x_gauche_surcharge_repartie_superieur_xmax_erreur");
	}
}
