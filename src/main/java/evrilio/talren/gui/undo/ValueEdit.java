/*
 * Holds an old and a new value and replays them through a single setter: doo() and redo() pass the
 * new value, undo() passes the old one.
 */
package evrilio.talren.gui.undo;

import java.util.function.Consumer;

/**
 * Changement d'une valeur écrite par un modificateur ; l'ancienne valeur est donnée par
 * l'appelant.
 */
public class ValueEdit<V> extends AbstractDooableEdit
{
	private static final long serialVersionUID = 1L;

	/**
	 * Never read from the target, so undo restores whatever the caller supplied.
	 */
	private final V oldValue;
	private final V newValue;
	private final Consumer<V> setter;

	public ValueEdit(V oldValue, V newValue, Consumer<V> setter, String presentationName)
	{
		super(presentationName);
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.setter = setter;
	}

	@Override
	protected void applyNewState()
	{
		setter.accept(newValue);
	}

	@Override
	protected void applyOldState()
	{
		setter.accept(oldValue);
	}
}
