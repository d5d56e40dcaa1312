/*
 * Keeps controls in a list in insertion order and finds the first failing control of a given
 * class, judging each one with its cached result.
 */
package evrilio.talren.business.control;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Ensemble de contrôles conservés dans une liste.
 */
public class DefaultControlSet implements ControlSet {

	private final List2<Control<?>> controls = new SmartList<>();

	@Override
	public ControlSet addControl(Control<?> control) {
		controls.add(control);
		return this;
	}

	@Override
	public Sequence<Control<?>> getControls() {
		// The stored list itself is returned, so callers see controls added later.
		return controls;
	}

	@Override
	public Control<?> getFailedControl(Class<? extends Control> controlClass) {
		for (Control<?> control : controls) {
			// isInstance also matches subclasses. The search stops at the first failure, so later
			// matching controls are not evaluated.
			if (controlClass.isInstance(control) && !control.isPassed(ControlValidity.CACHED)) {
				return control;
			}
		}
		return null;
	}
}
