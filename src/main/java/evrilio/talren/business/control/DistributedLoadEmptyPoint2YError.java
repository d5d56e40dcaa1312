package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlyDistributedLoad;

/**
 * Checks that the coordinates of the end of the real distributed load
 * are entered.
 * 
 * @see RealDistributedLoad
 */
public class DistributedLoadEmptyPoint2YError extends AbstractCachedControl<ReadOnlyDistributedLoad> {

	/**
	 * The message label concerns the right y; isPassedImpl decides which entry flag is read.
	 */
	public DistributedLoadEmptyPoint2YError(ReadOnlyDistributedLoad distributedLoad) {
		super(distributedLoad);
	}

	/**
	 * Passes exactly when the controllable reports the flag read below as entered.
	 */
	@Override
	protected boolean isPassedImpl() {
		return controllable.isPoint2YEntered();
	}

	@Override
	public ControlGravity getGravity() {
		return ControlGravity.ERROR;
	}

	@Override
	public String getMessage() {
		return Resource.getLabel("y_droit_charge_repartie_doit_etre_saisi_erreur");
	}
}
