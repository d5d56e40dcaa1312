package evrilio.talren.business.result;

/**
 * Surface de rupture circulaire.
 */
public interface FailureCircle extends SlicedFailureSurface {
	/**
	 * @return le centre du cercle, avec le F minimal de ce centre.
	 */
	Center getCenter();

	double getRadius();

	double getDrivingMoment();
}
