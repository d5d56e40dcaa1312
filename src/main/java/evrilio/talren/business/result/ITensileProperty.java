package evrilio.talren.business.result;

/**
 * Critère qui fixe l'effort de traction mobilisé dans un renforcement.
 * Le noyau transmet le code de la constante.
 */
public enum ITensileProperty {
	/** Critère non défini. */
	NOT_DEFINED(0),
	/** Résistance à la traction de l'acier. */
	STEEL_TENSILE_STRENGTH(1),
	/** Frottement latéral sol-renforcement. */
	SOIL_INTERACTION(2),
	/** Résistance de la tête. */
	HEAD_RESISTANCE(3),
	/** Valeur imposée. */
	FIXED_VALUE(4);

	private final int code;

	ITensileProperty(final int code) {
		this.code = code;
	}

	/**
	 * @return la constante de ce code, ou null si aucune ne l'a.
	 */
	public static ITensileProperty getITensilePropertyFromCode(final int code) {
		for (final ITensileProperty value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
