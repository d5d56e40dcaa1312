package evrilio.talren.business.result;

/**
 * Combinaison sismique retenue par le noyau (transmise par son ordinal).
 */
public enum SeismicCombination {
	/** Pas de caractéristiques sismiques, ou combinaison choisie par l'utilisateur. */
	NO_SEISMIC_CHARACTERISTICS_DEFINED_OR_MANUAL_COMBINATION,
	/** Accélération horizontale avec accélération verticale ascendante. */
	HORIZONTAL_AND_UPWARD_VERTICAL_ACCELERATION,
	/** Accélération horizontale avec accélération verticale descendante. */
	HORIZONTAL_AND_DOWNWARD_VERTICAL_ACCELERATION
}
