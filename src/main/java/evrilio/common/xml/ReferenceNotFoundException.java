package evrilio.common.xml;

/**
 * Levée quand une référence demandée n'a pas été enregistrée.
 */
public class ReferenceNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public ReferenceNotFoundException(String name) {
        super("Reference not found: " + name);
    }
}
