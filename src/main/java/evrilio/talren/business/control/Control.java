package evrilio.talren.business.control;

/**
 * Contrôle de validité portant sur un objet du modèle.
 */
public interface Control<T extends Controllable> {

	/**
	 * Objet contrôlé.
	 */
	T getControllable();

	/**
	 * Indique si le contrôle est satisfait.
	 */
	boolean isPassed(ControlValidity validity);

	ControlGravity getGravity();

	/**
	 * Message (traduit) affiché quand le contrôle n'est pas satisfait.
	 */
	String getMessage();

	/**
	 * Indique si l'échec du contrôle peut rendre le calcul critique, quelle que soit sa gravité.
	 */
	boolean isPotentiallyCritical();
}
