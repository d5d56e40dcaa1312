package evrilio.talren.business;

import java.util.HashSet;
import java.util.Set;

/**
 * Cache of generated {@link Envelope}s, avoiding regenerating an envelope while the project
 * has not been modified.<br/>
 *
 */
public class EnvelopeCache {
    /**
     * This set is shared by every caller and guarded by synchronizing on itself. An entry is
     * matched by project class, substratum flag and stage identity (==), not by project instance.
     */
    private static final Set<EnvelopeCacheElement> CACHE = new HashSet<>();

    private EnvelopeCache() {
	// Static access only
    }

    /**
     * Returns an  {@link Envelope}
     * @param realProject the real project we want to calculate the spatial envelope
     * @param substratum true if we wants to get the substratum envelope
     * @param stage the base stage
     * @return the {@link Envelope} recorded in the cache or a new one, if the cache is obsolete/does not contain the 
     * envelope
     */
    public static Envelope<Point, Segment> getGeneratedEnvelope(final ReadOnlyProject realProject, final boolean substratum,
	    final ReadOnlyStage stage) {
	// Lookup and generation both run under the lock. A slow generation therefore blocks other
	// callers, and concurrent requests for the same key leave a single entry.
	synchronized (CACHE) {
	    EnvelopeCacheElement element =
		    CACHE.stream().
		    filter(anElement -> anElement.getProjectClass().equals(realProject.getClass())).
		    filter(anElement -> anElement.isSubstratum() == substratum).
		    filter(anElement -> anElement.getStage() == stage)
		    .findFirst()
		    .orElse(null);
	    if (element == null) {
		element = new EnvelopeCacheElement( realProject.getClass(), substratum, stage, 
			new EnvelopeGenerator(realProject).getEnvelope(substratum, stage),
			() -> realProject.getModificationCounter());
		CACHE.add(element);
		return element.getGeneratedEnvelope();
	    } else if (element.isExpired()) {
		element.getGeneratedEnvelope();
		CACHE.remove(element);
		element = null;
		element = new EnvelopeCacheElement( realProject.getClass(), substratum, stage, 
			new EnvelopeGenerator(realProject).getEnvelope(substratum, stage),
			() -> realProject.getModificationCounter());
		CACHE.add(element);
		return element.getGeneratedEnvelope();
	    }
	    return element.getGeneratedEnvelope();
	}
    }

    /**
     * Returns an {@link Envelope} enlarged to fit specified project
     * @param specifiedProject the polygonizable project to use as envelope enlarger
     * @param realProject the real project we want to calculate the spatial envelope
     * @param substratum true if we wants to get the substratum envelope
     * @param stage the base stage
     * @return the {@link Envelope} recorded in the cache or a new one, if the cache is obsolete/does not contain the 
     * envelope
     */
    public static Envelope<Point, Segment> getGeneratedEnvelope(final PolygonizableProject specifiedProject
            , final boolean substratum,
	    final ReadOnlyStage stage, ReadOnlyProject realProject) {
	synchronized (CACHE) {
	    // Entries are keyed by the specified project's class, while the modification counter comes
	    // from realProject.
	    EnvelopeCacheElement element =
		    CACHE.stream().
		    filter(anElement -> anElement.getProjectClass().equals(specifiedProject.getClass())).
		    filter(anElement -> anElement.isSubstratum() == substratum).
		    filter(anElement -> anElement.getStage() == stage)
		    .findFirst()
		    .orElse(null);
	    if (element == null) {
		element = new EnvelopeCacheElement( specifiedProject.getClass(), substratum, stage, 
			new EnvelopeGenerator(realProject, specifiedProject).getEnvelope(substratum, stage),
			() -> realProject.getModificationCounter());
		CACHE.add(element);
		return element.getGeneratedEnvelope();
	    } else if (element.isExpired()) {
		element.getGeneratedEnvelope();
		CACHE.remove(element);
		element = null;
		element = new EnvelopeCacheElement(specifiedProject.getClass(), substratum, stage, 
			new EnvelopeGenerator(realProject, specifiedProject).getEnvelope(substratum, stage),
			() -> realProject.getModificationCounter());
		CACHE.add(element);
		return element.getGeneratedEnvelope();
	    }
	    return element.getGeneratedEnvelope();

	}
    }
}
