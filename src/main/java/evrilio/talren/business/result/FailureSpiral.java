package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;

/**
 * Surface de rupture en spirale logarithmique (calcul à la rupture ou poussée-butée).
 */
public interface FailureSpiral extends FailureSurface {
	ImmutablePoint getPole();

	/**
	 * @return l'angle au centre, en degrés.
	 */
	double getCenterAngle();

	double getDrivingMoment();

	double getAccuracyOnRadius();
}
