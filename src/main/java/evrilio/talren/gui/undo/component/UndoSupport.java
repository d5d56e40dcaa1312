package evrilio.talren.gui.undo.component;

import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.undo.AbstractDooableEdit;

/**
 * Passage commun des modifications faites par l'utilisateur dans les composants annulables.
 */
final class UndoSupport
{
	private UndoSupport()
	{
	}

	/**
	 * Applique la modification, la confie au gestionnaire d'annulation et met à jour la fenêtre.
	 */
	static void doAndRecord(AbstractDooableEdit edit)
	{
		MainFrame.getMainFrame().getUndoManager().addEdit(edit.doo());
		MainFrame.getMainFrame().updateAll();
	}

	/**
	 * Lit un réel saisi, avec une virgule ou un point décimal ; null si le texte n'en est pas un.
	 */
	static Double parseDouble(String text)
	{
		try {
			return Double.valueOf(text.trim().replace(',', '.'));
		} catch(NumberFormatException e) {
			return null;
		}
	}
}
