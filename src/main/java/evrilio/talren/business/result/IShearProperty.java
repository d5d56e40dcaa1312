package evrilio.talren.business.result;

/**
 * Critère qui fixe l'effort de cisaillement mobilisé dans un clou.
 * Le noyau transmet le code de la constante.
 */
public enum IShearProperty {
	/** Critère non défini. */
	NOT_DEFINED(0),
	/** Résistance de l'acier au cisaillement. */
	STEEL_SHEAR_STRENGTH(1),
	/** Réaction latérale du sol. */
	SOIL_LATERAL_REACTION(2),
	/** Critère mixte traction-cisaillement. */
	COMBINED_CRITERION(3);

	private final int code;

	IShearProperty(final int code) {
		this.code = code;
	}

	/**
	 * @return la constante de ce code, ou null si aucune ne l'a.
	 */
	public static IShearProperty getIShearPropertyFromCode(final int code) {
		for (final IShearProperty value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
