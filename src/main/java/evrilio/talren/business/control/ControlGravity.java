package evrilio.talren.business.control;

/**
 * Gravité d'un contrôle non satisfait.
 */
public enum ControlGravity {
	ERROR,
	WARNING,
	INFORMATION
}
