package evrilio.talren.business.control;

/**
 * Fraîcheur exigée du résultat d'un contrôle.
 */
public enum ControlValidity {
	/** Le contrôle est évalué à l'instant même. */
	ABSOLUTELY_NOW,
	/** Le résultat mis en cache est utilisé tant que le projet n'a pas été modifié. */
	CACHED
}
