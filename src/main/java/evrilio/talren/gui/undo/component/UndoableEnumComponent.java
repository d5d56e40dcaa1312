package evrilio.talren.gui.undo.component;

/**
 * Composant de choix d'une constante d'énumération dont chaque changement est annulable.
 */
public interface UndoableEnumComponent
{
	/**
	 * Valeur lue et écrite par le composant.
	 */
	interface EnumSource<E>
	{
		E getValue();

		void setValue(E value);
	}

	/**
	 * Relit la valeur depuis la source.
	 */
	void updateValueFromSource();
}
