package evrilio.talren.business.result;

import evrilio.common.List2;
import evrilio.common.Sequence;

/**
 * Surface de rupture calculée par une méthode des tranches.
 */
public interface SlicedFailureSurface extends FailureSurface {
	/**
	 * @return les tranches (seule la surface critique en a).
	 */
	Sequence<Slice> getSlices();

	void setSlices(List2<Slice> slices);

	/**
	 * @return le paramètre lambda de la méthode des perturbations (NaN sinon).
	 */
	double getLambda();

	/**
	 * @return le paramètre mu de la méthode des perturbations (NaN sinon).
	 */
	double getMu();
}
