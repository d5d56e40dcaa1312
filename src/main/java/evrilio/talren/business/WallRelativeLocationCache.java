package evrilio.talren.business;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of {@link WallRelativeLocation} for given {@link ReadOnlyWallAction}.
 */
public class WallRelativeLocationCache {

    /** The cache. */
    private static final Map<ReadOnlyWallAction, WallRelativeLocationCacheElement> CACHE = new HashMap<>();

    /**
     * Constructeur utilitaire privé.
     */
    private WallRelativeLocationCache() {
        // nothing to do
    }

    /**
     * Obtenir la {@link WallRelativeLocation} correspondant à l'action fournie.
     *
     * @param action
     *            l'action
     * @return la {@link WallRelativeLocation} correspondant à l'action fournie (voir {@link WallRelativeLocationCalculator#computeImpl()})
     */
    public static synchronized WallRelativeLocation getComputedLocation(ReadOnlyWallAction action) {
        // Lookup uses the action's equals and hashCode. The map keeps one entry per action key,
        // and the method holds the class lock throughout.
        WallRelativeLocationCacheElement element = CACHE.get(action);
        if (element == null) {
            // The element computes the location in its constructor, so a miss runs the full
            // calculation while the lock is held.
            element = new WallRelativeLocationCacheElement(action);
            CACHE.put(action, element);
            return element.getComputedLocation();
        } else {
            // An entry expires once the project's modification counter differs from the one it
            // stored. It is then recomputed and replaced under the same key.
            if (element.isExpired()) {
                element.getComputedLocation();
                CACHE.remove(element.getAction());
                element = null;
                element = new WallRelativeLocationCacheElement(action);
                CACHE.put(action, element);
                return element.getComputedLocation();
            } else {
                return element.getComputedLocation();
            }
        }
    }
}
