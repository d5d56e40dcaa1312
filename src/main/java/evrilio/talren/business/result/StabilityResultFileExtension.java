package evrilio.talren.business.result;

/**
 * Extensions des fichiers de résultats temporaires d'une situation.
 */
public enum StabilityResultFileExtension {
	/** Fichier des tranches de toutes les surfaces découpées. */
	SLICE(".sli");

	private final String stringExtension;

	StabilityResultFileExtension(final String stringExtension) {
		this.stringExtension = stringExtension;
	}

	/**
	 * @return l'extension, point compris.
	 */
	public String getStringExtension() {
		return this.stringExtension;
	}
}
