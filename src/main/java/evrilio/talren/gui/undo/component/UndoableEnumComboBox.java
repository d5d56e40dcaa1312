/*
 * Offers all constants of an enum class in an undoable combo box. The public updateValueFromSource
 * inherited from UndoableComboBox satisfies UndoableEnumComponent.
 */
package evrilio.talren.gui.undo.component;

/**
 * Liste déroulante des constantes d'une énumération ; chaque changement de choix est annulable.
 */
public class UndoableEnumComboBox<E extends Enum<E>> extends UndoableComboBox<E> implements UndoableEnumComponent
{
	private static final long serialVersionUID = 1L;

	public UndoableEnumComboBox(UndoableEnumComponent.EnumSource<E> source, Class<E> enumClass, String editPresentationName)
	{
		// Anonymous adapter forwarding both calls, so each choice recorded by the parent class is
		// written to the enum source.
		super(new ObjectSource<E>()
		{
			@Override
			public E getValue()
			{
				return source.getValue();
			}

			@Override
			public void setValue(E value)
			{
				source.setValue(value);
			}
		}, enumClass.getEnumConstants(), editPresentationName);
	}
}
