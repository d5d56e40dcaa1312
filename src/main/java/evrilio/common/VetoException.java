package evrilio.common;

/**
 * Levée quand l'utilisateur (ou une règle) refuse la poursuite d'une opération.
 */
public class VetoException extends Exception {

    private static final long serialVersionUID = 1L;

    public VetoException(String message) {
        super(message);
    }
}
