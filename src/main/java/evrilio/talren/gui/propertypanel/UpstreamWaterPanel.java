/*
 * Upstream water pressure tab: gives AbstractWaterPanel its label key and reads the upstream
 * pressure results (Pw) from the stability result manager.
 */
package evrilio.talren.gui.propertypanel;

import java.util.function.Supplier;

import evrilio.common.ImmutablePoint;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * Onglet de l'eau amont du module mur.
 */
public class UpstreamWaterPanel extends AbstractWaterPanel {

	private static final long serialVersionUID = 1L;

	public UpstreamWaterPanel(Supplier<Situation> situationProvider) {
		// Label key of the upstream water pressure.
		super(situationProvider, "pw_pression_eau_amont");
	}

	@Override
	protected double getVk(StabilityResultManager manager) {
		// The vertical and horizontal components and the application point all come from the Pw
		// results.
		return manager.getPwVk();
	}

	@Override
	protected double getHk(StabilityResultManager manager) {
		return manager.getPwHk();
	}

	@Override
	protected ImmutablePoint getApplicationPoint(StabilityResultManager manager) {
		return manager.getPwApplicationPoint();
	}
}
