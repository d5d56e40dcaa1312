package evrilio.common.task;

import java.util.HashMap;
import java.util.Map;

/**
 * Valeurs que les tâches d'une même exécution se transmettent.
 */
public class Whiteboard {

    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
