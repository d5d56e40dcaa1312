package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledLinearLoad;
import evrilio.talren.business.LinearLoadFamily;

/**
 * Ensures that the abscissa of point of a family's compiled linear loads
 * is before the Xmax abscissa of the project
 */
public class LinearLoadFamilyPointXOutsideXMaxError extends AbstractCachedControl<LinearLoadFamily>{

	public LinearLoadFamilyPointXOutsideXMaxError(LinearLoadFamily linearLoadFamily) {
		super(linearLoadFamily);
	}

	/**
	 * Strict comparison: a point exactly at XMax passes. An empty family passes.
	 */
	@Override
	protected boolean isPassedImpl() {
		// One compiled linear load beyond XMax fails the whole family.
		for (CompiledLinearLoad compiledLinearLoad : controllable) {
			if (compiledLinearLoad.getPointX() > controllable.getProject().getXMax()) {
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
		return Resource.getLabel("x_surcharge_linéique_superieur_xmax_erreur");
	}
}
