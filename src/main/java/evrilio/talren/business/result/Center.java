package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;

/**
 * Centre de recherche des surfaces de rupture, avec le plus petit coefficient F des surfaces qui
 * en partent.
 */
public interface Center {
	ImmutablePoint getPoint();

	double getX();

	double getY();

	/**
	 * @return le F minimal des surfaces de ce centre (NaN si aucune n'a de F).
	 */
	double getFMin();
}
