package evrilio.talren.business.control;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import evrilio.talren.gui.MainFrame;

/**
 * The logic of this class is that
 * <ul>
 * <li> for each object and each control on that object, we keep a cached result
 * <li> if the project is modified, then all the corresponding caches are invalidated
 * <li> if the cache is requested on an invalidated cache, then:
 * 		<ul>
 * 		<li> the corresponding cache is removed,
 * 		<li> a new cache is created,
 * 		<li> if this new cache is different from the previous one,
 * 		then the global window is refreshed
 * 		</ul>
 * </ul>
 */
public class MacroCache {

	/**
	 * Only static access; all state lives in MACRO_CACHE.
	 */
	private MacroCache() { // prevents instantiation
	}
	
	/**
	 * One entry per controllable and per control class, so two control instances of the same class
	 * on the same controllable share a single cached result.
	 */
	private static final Map<Controllable, Map<Class<? extends Control>, MacroCacheElement>> MACRO_CACHE = new HashMap<>();
	
	/**
	 * (Eventually) rebuilds a cache element on the request of an invalidated element.
	 */
	public static synchronized boolean isPassed(Control<?> control) {
		// Synchronized on the class, so lookup, rebuild and replacement of an entry happen
		// together across threads.
		Map<Class<? extends Control>, MacroCacheElement> cache = MACRO_CACHE.get(control.getControllable());
		if (cache == null) {
			cache = new HashMap<>();
			MACRO_CACHE.put(control.getControllable(), cache);
		}
		MacroCacheElement element = cache.get(control.getClass());
		if (element == null) {
			element = new MacroCacheElement(control);
			cache.put(control.getClass(), element);
			return element.isPassed();
		} else {
			// An entry expires when the project modification counter has changed since the entry
			// was built.
			if (element.isExpired()) {
				boolean oldPassed = element.isPassed();
				cache.remove(element.getControl().getClass());
				element = null;
				element = new MacroCacheElement(control);
				cache.put(control.getClass(), element);
				// The window is refreshed only when the result actually flips. The refresh is
				// queued on the Swing event thread, because this method may be called from any
				// thread.
				if (element.isPassed() != oldPassed) {
					SwingUtilities.invokeLater(() ->  MainFrame.getMainFrame().updateAll());
				}
				return element.isPassed();
			} else {
				return element.isPassed();
			}
		}
	}
}
