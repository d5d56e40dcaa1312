/*
 * Water pressure tab for the wall base: gives AbstractWaterPanel its label key and reads the base
 * water results (Pwbase) from the stability result manager.
 */
package evrilio.talren.gui.propertypanel;

import java.util.function.Supplier;

import evrilio.common.ImmutablePoint;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * Onglet de l'eau sous la base du mur.
 */
public class WallBaseWaterPanel extends AbstractWaterPanel {

	private static final long serialVersionUID = 1L;

	public WallBaseWaterPanel(Supplier<Situation> situationProvider) {
		// Same label key as the base water row in AllActionsTableModel.
		super(situationProvider, "pwbase_pression_eau");
	}

	@Override
	protected double getVk(StabilityResultManager manager) {
		// All three accessors read the Pwbase results.
		return manager.getPwbaseVk();
	}

	@Override
	protected double getHk(StabilityResultManager manager) {
		return manager.getPwbaseHk();
	}

	@Override
	protected ImmutablePoint getApplicationPoint(StabilityResultManager manager) {
		return manager.getPwbaseApplicationPoint();
	}
}
