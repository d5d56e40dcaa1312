package evrilio.talren.gui.undo;

import java.util.function.ObjDoubleConsumer;
import java.util.function.ToDoubleFunction;

/**
 * Changement d'une valeur réelle d'un objet, lue et écrite par un accesseur et un modificateur.
 */
public class DoubleEdit<T> extends AbstractDooableEdit
{
	private static final long serialVersionUID = 1L;

	private final T target;
	private final double oldValue;
	private final double newValue;
	private final ObjDoubleConsumer<T> setter;

	/**
	 * L'ancienne valeur est lue à la construction.
	 */
	public DoubleEdit(T target, double newValue, ToDoubleFunction<T> getter, ObjDoubleConsumer<T> setter, String presentationName)
	{
		super(presentationName);
		this.target = target;
		this.oldValue = getter.applyAsDouble(target);
		this.newValue = newValue;
		this.setter = setter;
	}

	@Override
	protected void applyNewState()
	{
		setter.accept(target, newValue);
	}

	@Override
	protected void applyOldState()
	{
		setter.accept(target, oldValue);
	}
}
