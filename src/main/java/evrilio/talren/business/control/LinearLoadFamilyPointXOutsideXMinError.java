package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledLinearLoad;
import evrilio.talren.business.LinearLoadFamily;

/**
 * Ensures that the abscissa of point of a family's compiled linear loads
 * is after the Xmin abscissa of the project
 */
public class LinearLoadFamilyPointXOutsideXMinError extends AbstractCachedControl<LinearLoadFamily>{

	public LinearLoadFamilyPointXOutsideXMinError(LinearLoadFamily linearLoadFamily) {
		super(linearLoadFamily);
	}

	/**
	 * Strict comparison: a point exactly at XMin passes. An empty family passes.
	 */
	@Override
	protected boolean isPassedImpl() {
		// One compiled linear load before XMin fails the whole family.
		for (CompiledLinearLoad compiledLinearLoad : controllable) {
			if (compiledLinearLoad.getPointX() < controllable.getProject().getXMin()) {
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
		return Resource.getLabel("x_surcharge_linéique_inferieur_xmin_erreur");
	}
}
