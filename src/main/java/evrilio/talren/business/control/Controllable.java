package evrilio.talren.business.control;

import evrilio.talren.business.ReadOnlyProject;

/**
 * Objet du modèle sur lequel portent des contrôles.
 */
public interface Controllable {

	/**
	 * Ajoute les contrôles de cet objet à l'ensemble donné et renvoie ce même ensemble.
	 */
	ControlSet getControls(ControlSet controlSet);

	/**
	 * Projet auquel appartient l'objet (son compteur de modifications invalide les caches).
	 */
	ReadOnlyProject getProject();

	/**
	 * Nom de l'objet, tel qu'affiché dans les messages.
	 */
	String getName();

	/**
	 * Nom (traduit) du type de l'objet.
	 */
	String getClassName();
}
