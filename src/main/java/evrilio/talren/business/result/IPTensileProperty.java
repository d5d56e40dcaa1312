package evrilio.talren.business.result;

/**
 * Partie du renforcement où s'applique le critère de traction (par rapport à la surface de rupture).
 * Le noyau transmet le code de la constante.
 */
public enum IPTensileProperty {
	/** Partie non définie. */
	NOT_DEFINED(0),
	/** Partie située dans la masse en mouvement. */
	INSIDE_PART(1),
	/** Partie ancrée hors de la masse en mouvement. */
	OUTSIDE_PART(2);

	private final int code;

	IPTensileProperty(final int code) {
		this.code = code;
	}

	/**
	 * @return la constante de ce code, ou null si aucune ne l'a.
	 */
	public static IPTensileProperty getIPTensilePropertyFromCode(final int code) {
		for (final IPTensileProperty value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
