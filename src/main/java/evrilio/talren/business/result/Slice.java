package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;
import evrilio.talren.business.ReadOnlySoilLayer;

/**
 * Tranche d'une surface de rupture découpée.
 */
public interface Slice {
	double getWidth();

	ImmutablePoint getBasePoint();

	double getBaseAngle();

	double getWeight();

	double getGravityCenterLevel();

	ReadOnlySoilLayer getBaseSoilLayer();

	double getBasePorePressure();

	double getBaseExternalWaterPressure();

	/**
	 * @return le supplément de contrainte dû aux renforcements.
	 */
	double getRds();

	double getBaseTotalStress();

	double getBaseShearStress();
}
