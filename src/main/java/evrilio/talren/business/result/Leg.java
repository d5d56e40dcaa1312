package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;
import evrilio.common.Sequence;
import evrilio.talren.business.ReadOnlySoilLayer;

/**
 * Tronçon d'un diagramme de poussée ou de butée, entre deux points, avec ses spirales de rupture.
 * Les pressions sans composante sont les normes des composantes horizontale et verticale.
 */
public interface Leg {
	ImmutablePoint getTopPoint();

	ImmutablePoint getBottomPoint();

	double getTopRawSoilHorizontalPressure();

	double getTopRawSoilVerticalPressure();

	double getTopSmoothedSoilHorizontalPressure();

	double getTopSmoothedSoilVerticalPressure();

	double getTopWaterHorizontalPressure();

	double getBottomRawSoilHorizontalPressure();

	double getBottomRawSoilVerticalPressure();

	double getBottomSmoothedSoilHorizontalPressure();

	double getBottomSmoothedSoilVerticalPressure();

	double getBottomWaterHorizontalPressure();

	double getTopRawSoilPressure();

	double getTopSmoothedSoilPressure();

	double getTopWaterPressure();

	double getBottomRawSoilPressure();

	double getBottomSmoothedSoilPressure();

	double getBottomWaterPressure();

	/**
	 * @return la couche de sol du tronçon, ou null si le noyau en a donné une inconnue.
	 */
	ReadOnlySoilLayer getSoilLayer();

	Sequence<FailureSpiral> getFailureSpirals();

	int getCriticalFailureSpiralIndex();

	StabilityResultManager getStabilityResultManager();
}
