package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;
import evrilio.common.List2;
import evrilio.common.Sequence;

/**
 * Surface de rupture calculée par le noyau.
 */
public interface FailureSurface {
	/**
	 * @return le numéro de la surface, à partir de 1.
	 */
	int getSurfaceNumber();

	double getSoilF();

	double getLoadF();

	double getTotalF();

	/**
	 * @return l'erreur de calcul de F, ou null s'il n'y en a pas.
	 */
	FError getFError();

	/**
	 * @return vrai pour une surface de peau (sans F ni efforts).
	 */
	boolean isSkinSurface();

	/**
	 * @return le point d'entrée de la surface dans le talus.
	 */
	ImmutablePoint getInputConstructionPoint();

	/**
	 * @return les points intermédiaires de construction, de l'entrée vers la sortie.
	 */
	Sequence<ImmutablePoint> getConstructionPoints();

	/**
	 * @return le point de sortie de la surface.
	 */
	ImmutablePoint getOutputConstructionPoint();

	Sequence<ReinforcementStress<?>> getReinforcementStresses();

	void setReinforcementStresses(List2<ReinforcementStress<?>> reinforcementStresses);

	StabilityResultManager getStabilityResultManager();
}
