package evrilio.talren.business.result;

import java.util.Comparator;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Liste de centres, avec le centre de F minimal et l'ordre par F croissant.
 */
class DefaultCenters implements Centers {

	private final List2<Center> centers;
	private final List2<Center> sortedCenters;

	DefaultCenters(final List2<Center> centers) {
		this.centers = centers;
		this.sortedCenters = new SmartList<>(centers);
		// Double.compare range les NaN après toutes les valeurs
		this.sortedCenters.sort(Comparator.comparingDouble(Center::getFMin));
	}

	@Override
	public Sequence<Center> getCenters() {
		return this.centers;
	}

	@Override
	public Center getFMinCenter() {
		if (this.sortedCenters.isEmpty() || Double.isNaN(this.sortedCenters.get(0).getFMin())) {
			return null;
		}
		return this.sortedCenters.get(0);
	}

	@Override
	public Sequence<Center> getSortedCenters() {
		return this.sortedCenters;
	}
}
