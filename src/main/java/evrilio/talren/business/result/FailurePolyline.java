package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;
import evrilio.common.Sequence;

/**
 * Surface de rupture polygonale.
 */
public interface FailurePolyline extends SlicedFailureSurface {
	/**
	 * @return les sommets : point d'entrée, points de construction, point de sortie.
	 */
	Sequence<ImmutablePoint> getPoints();
}
