package evrilio.talren.gui.undo.component;

/**
 * Composant de saisie de texte dont chaque changement est annulable.
 */
public interface UndoableTextComponent
{
	/**
	 * Texte lu et écrit par le composant.
	 */
	interface TextSource
	{
		String getText();

		void setText(String text);
	}

	/**
	 * Relit le texte depuis la source.
	 */
	void updateTextFromSource();
}
