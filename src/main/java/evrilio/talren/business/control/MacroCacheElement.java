/*
 * Holds a snapshot of one control's result together with the project modification counter read
 * when it was computed. MacroCache keeps one element per controllable and control class. It
 * rebuilds the element once isExpired reports that the counter has moved.
 */
package evrilio.talren.business.control;

import java.util.Objects;

public class MacroCacheElement {

	private final Control<?> control;

	private final boolean passed;
	
	private final long modificationCounter;
	
	public MacroCacheElement(Control<?> control) {
		this.control = control;
		// The result is evaluated once here with ABSOLUTELY_NOW and never changes afterwards, so
		// getting a new result needs a new element.
		this.passed = control.isPassed(ControlValidity.ABSOLUTELY_NOW);
		this.modificationCounter = control.getControllable().getProject().getModificationCounter();
	}
	
	public Control<?> getControl() {
		return control;
	}

	public boolean isPassed() {
		return passed;
	}
	
	public boolean isValid() {
		// Any change to the counter, in either direction, makes the element expired.
		return (control.getControllable().getProject().getModificationCounter() == modificationCounter);
	}

	public boolean isExpired() {
		return !isValid();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MacroCacheElement other = (MacroCacheElement) obj;
		if (!Objects.equals(control.getClass(), other.control.getClass())) {
			return false;
		}
		// Controllables are compared by identity rather than equals, matching the controllable and
		// control class that key the cache.
		if (control.getControllable() != other.control.getControllable()) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + control.getClass().getSimpleName() + " " + control.getControllable().getName();
	}
}
