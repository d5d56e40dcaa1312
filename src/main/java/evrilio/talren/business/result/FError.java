package evrilio.talren.business.result;

/**
 * Erreur signalée par le noyau sur le calcul du coefficient de sécurité d'une surface de rupture.
 * Le flux transporte un code à partir de 1 (0 = pas d'erreur) : l'ordre des constantes suit ces
 * codes.
 */
public enum FError {
	/** Le calcul itératif de F n'a pas convergé. */
	DIVERGENT_CALCULATION,
	/** Le moment moteur est nul ou négatif. */
	NON_POSITIVE_DRIVING_MOMENT,
	/** Une contrainte normale négative est apparue à la base d'une tranche. */
	NEGATIVE_NORMAL_STRESS,
	/** La surface ne coupe pas correctement le talus. */
	INVALID_INTERSECTION_WITH_ENVELOPE
}
