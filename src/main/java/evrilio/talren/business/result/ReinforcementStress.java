package evrilio.talren.business.result;

import evrilio.talren.business.CompiledReinforcement;

/**
 * Efforts mobilisés dans un renforcement par une surface de rupture.
 *
 * @param <T> le type de renforcement.
 */
public interface ReinforcementStress<T extends CompiledReinforcement> {
	T getReinforcement();

	/**
	 * @return la longueur utile (-1 si non définie, NaN si non transmise).
	 */
	double getLu();

	/**
	 * @return l'effort de traction.
	 */
	double getTr();

	/**
	 * @return l'effort de cisaillement (clous seulement, NaN sinon).
	 */
	double getTc();

	StressDirection getStressDirection();

	ITensileProperty getITensileProperty();

	IPTensileProperty getIPTensileProperty();

	IShearProperty getIShearProperty();

	IPShearProperty getIPShearProperty();
}
