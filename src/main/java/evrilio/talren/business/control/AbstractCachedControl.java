package evrilio.talren.business.control;

/**
 * Contrôle dont le résultat est conservé dans le {@link MacroCache} tant que le projet n'est pas modifié.
 */
public abstract class AbstractCachedControl<T extends Controllable> implements Control<T> {

	/**
	 * Objet contrôlé.
	 */
	protected final T controllable;

	protected AbstractCachedControl(T controllable) {
		this.controllable = controllable;
	}

	@Override
	public T getControllable() {
		return controllable;
	}

	@Override
	public boolean isPassed(ControlValidity validity) {
		if (validity == ControlValidity.ABSOLUTELY_NOW) {
			return isPassedImpl();
		}
		return MacroCache.isPassed(this);
	}

	/**
	 * Évalue réellement le contrôle.
	 */
	protected abstract boolean isPassedImpl();

	@Override
	public boolean isPotentiallyCritical() {
		return false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + controllable.getName();
	}
}
