package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledMoment;
import evrilio.talren.business.MomentFamily;

/**
 * Ensures that the abscissa of point of a family's compiled moments
 * is after the Xmin abscissa of the project.
 */
public class MomentFamilyPointXOutsideXMinError extends AbstractCachedControl<MomentFamily>{

	public MomentFamilyPointXOutsideXMinError(MomentFamily momentFamily) {
		super(momentFamily);
	}

	/**
	 * Strict comparison: a point exactly at XMin passes. An empty family passes.
	 */
	@Override
	protected boolean isPassedImpl() {
		// One compiled moment before XMin fails the whole family.
		for (CompiledMoment compiledMoment : controllable) {
			if (compiledMoment.getPointX() < controllable.getProject().getXMin()) {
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
		return Resource.getLabel("x_moment_inferieur_xmin_erreur");
	}
}
