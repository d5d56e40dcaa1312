/*
 * Error control that fails when the wall name is null, empty or only whitespace.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlyWall;

/**
 * Vérifie que le nom du mur est saisi.
 */
public class WallEmptyNameError extends AbstractCachedControl<ReadOnlyWall> {

	public WallEmptyNameError(ReadOnlyWall wall) {
		super(wall);
	}

	@Override
	protected boolean isPassedImpl() {
		// The null test must come first to avoid calling trim on null. trim strips leading and
		// trailing spaces and control characters, so "   " fails while " A " passes.
		return (controllable.getName() != null) && !controllable.getName().trim().isEmpty();
	}

	@Override
	public ControlGravity getGravity() {
		return ControlGravity.ERROR;
	}

	@Override
	public String getMessage() {
		return Resource.getLabel("nom_mur_vide_erreur");
	}
}
