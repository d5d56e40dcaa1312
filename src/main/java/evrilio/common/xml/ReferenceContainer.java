/*
 * Holds named context objects for importers; adding under an existing name replaces the earlier
 * object.
 */
package evrilio.common.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * Objets de contexte qu'un parent enregistre avant d'importer ses enfants.
 */
public class ReferenceContainer {

    private final Map<String, Object> references = new HashMap<>();

    public ReferenceContainer addReference(String name, Object reference) {
        references.put(name, reference);
        return this;
    }

    public Object getReference(String name) throws ReferenceNotFoundException {
        // Testing the key rather than the value lets a null reference be returned instead of
        // reported missing.
        if (!references.containsKey(name)) {
            throw new ReferenceNotFoundException(name);
        }
        return references.get(name);
    }
}
