package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledMoment;
import evrilio.talren.business.MomentFamily;

/**
 * Ensures that the abscissa of point of a family's compiled moments
 * is before the Xmax abscissa of the project
 */
public class MomentFamilyPointXOutsideXMaxError extends AbstractCachedControl<MomentFamily>{

	public MomentFamilyPointXOutsideXMaxError(MomentFamily momentFamily) {
		super(momentFamily);
	}

	/**
	 * Strict comparison: a point exactly at XMax passes. An empty family passes.
	 */
	@Override
	protected boolean isPassedImpl() {
		// One compiled moment beyond XMax fails the whole family.
		for (CompiledMoment compiledMoment : controllable) {
			if (compiledMoment.getPointX() > controllable.getProject().getXMax()) {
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
		return Resource.getLabel("x_moment_superieur_xmax_erreur");
	}
}
