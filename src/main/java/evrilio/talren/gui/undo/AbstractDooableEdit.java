package evrilio.talren.gui.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Modification annulable qui s'applique par doo(), puis se défait et se refait par le gestionnaire
 * d'annulation.
 */
public abstract class AbstractDooableEdit extends AbstractUndoableEdit
{
	private static final long serialVersionUID = 1L;

	private final String presentationName;

	protected AbstractDooableEdit(String presentationName)
	{
		this.presentationName = presentationName;
	}

	/**
	 * Applique la modification et renvoie cette modification, à confier au gestionnaire
	 * d'annulation.
	 */
	public AbstractDooableEdit doo()
	{
		applyNewState();
		return this;
	}

	@Override
	public void undo() throws CannotUndoException
	{
		super.undo();
		applyOldState();
	}

	@Override
	public void redo() throws CannotRedoException
	{
		super.redo();
		applyNewState();
	}

	@Override
	public String getPresentationName()
	{
		return presentationName;
	}

	/**
	 * Met le modèle dans l'état voulu par la modification.
	 */
	protected abstract void applyNewState();

	/**
	 * Remet le modèle dans l'état d'avant la modification.
	 */
	protected abstract void applyOldState();
}
