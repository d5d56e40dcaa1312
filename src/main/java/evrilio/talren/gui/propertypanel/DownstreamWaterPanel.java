/*
 * Feeds AbstractWaterPanel the downstream water values: the vertical and horizontal components and
 * the application point, each read through the matching Pwa getter of the StabilityResultManager
 * it is given, along with a label key and the situation supplier.
 */
package evrilio.talren.gui.propertypanel;

import java.util.function.Supplier;

import evrilio.common.ImmutablePoint;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * Onglet de l'eau aval du module mur.
 */
public class DownstreamWaterPanel extends AbstractWaterPanel {

	private static final long serialVersionUID = 1L;

	public DownstreamWaterPanel(Supplier<Situation> situationProvider) {
		super(situationProvider, "pwa_pression_eau_aval");
	}

	@Override
	protected double getVk(StabilityResultManager manager) {
		return manager.getPwaVk();
	}

	@Override
	protected double getHk(StabilityResultManager manager) {
		return manager.getPwaHk();
	}

	@Override
	protected ImmutablePoint getApplicationPoint(StabilityResultManager manager) {
		return manager.getPwaApplicationPoint();
	}
}
