package evrilio.talren.business.result;

import java.io.File;

import evrilio.talren.business.Situation;

/**
 * Base des gestionnaires de résultats d'une situation.
 */
public abstract class AbstractResultManager {

	/**
	 * Répertoire des fichiers de résultats temporaires (fichiers de tranches).
	 */
	public static final String TMP_DIRECTORY_PATH = System.getProperty("java.io.tmpdir") + File.separator + "evrilio-results";

	static {
		new File(TMP_DIRECTORY_PATH).mkdirs();
	}

	private final Situation situation;

	protected AbstractResultManager(final Situation situation) {
		this.situation = situation;
	}

	/**
	 * @return la situation dont ce gestionnaire tient les résultats.
	 */
	public Situation getSituation() {
		return this.situation;
	}
}
