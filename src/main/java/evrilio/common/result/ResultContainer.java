package evrilio.common.result;

import java.util.LinkedHashMap;
import java.util.Map;

import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Conteneur en mémoire des flux de résultats d'un projet, rangés par clé. Ses méthodes sont
 * synchronisées : le chargeur de résultats le lit depuis un autre fil.
 */
public class ResultContainer {

	private final Map<String, byte[]> results;

	/**
	 * @throws UnavailableResultContainerException si la mémoire manque pour créer le conteneur.
	 */
	public ResultContainer() throws UnavailableResultContainerException {
		try {
			this.results = new LinkedHashMap<>();
		} catch (final OutOfMemoryError e) {
			throw new UnavailableResultContainerException("Result container unavailable", e);
		}
	}

	/**
	 * Range le flux sous la clé, en remplaçant celui qui s'y trouvait.
	 */
	public synchronized void putResult(final String key, final byte[] result) {
		this.results.put(key, result.clone());
	}

	/**
	 * @return une copie du flux rangé sous la clé, ou null s'il n'y en a pas.
	 */
	public synchronized byte[] getResult(final String key) {
		final byte[] result = this.results.get(key);
		return result == null ? null : result.clone();
	}

	public synchronized boolean containsResult(final String key) {
		return this.results.containsKey(key);
	}

	public synchronized void removeResult(final String key) {
		this.results.remove(key);
	}

	/**
	 * @return les clés, dans l'ordre où elles ont été rangées.
	 */
	public synchronized Sequence<String> getKeys() {
		return new SmartList<>(this.results.keySet());
	}
}
