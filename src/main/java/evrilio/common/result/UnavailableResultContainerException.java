package evrilio.common.result;

/**
 * Levée quand le conteneur des résultats d'un projet ne peut pas être créé.
 */
public class UnavailableResultContainerException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnavailableResultContainerException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
