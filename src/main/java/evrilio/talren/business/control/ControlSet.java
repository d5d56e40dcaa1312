package evrilio.talren.business.control;

import evrilio.common.Sequence;

/**
 * Ensemble de contrôles rassemblés sur un ou plusieurs objets du modèle.
 */
public interface ControlSet {

	/**
	 * Ajoute un contrôle et renvoie cet ensemble.
	 */
	ControlSet addControl(Control<?> control);

	/**
	 * Tous les contrôles de l'ensemble, dans l'ordre d'ajout.
	 */
	Sequence<Control<?>> getControls();

	/**
	 * Premier contrôle non satisfait de la classe donnée, ou null.
	 */
	Control<?> getFailedControl(Class<? extends Control> controlClass);
}
