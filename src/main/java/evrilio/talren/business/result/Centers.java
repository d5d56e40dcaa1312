package evrilio.talren.business.result;

import evrilio.common.Sequence;

/**
 * Ensemble de centres avec, pour chacun, son F minimal.
 */
public interface Centers {
	/**
	 * @return les centres dans l'ordre où leurs premières surfaces ont été lues.
	 */
	Sequence<Center> getCenters();

	/**
	 * @return le centre de plus petit F, ou null s'il n'y en a aucun.
	 */
	Center getFMinCenter();

	/**
	 * @return les centres par F minimal croissant, les F indéfinis (NaN) en dernier.
	 */
	Sequence<Center> getSortedCenters();
}
