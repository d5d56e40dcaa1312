/*
 * Edits a source string in a text field and records each change as an undoable edit when Enter is
 * pressed or focus leaves the field. One commit closure serves both events.
 */
package evrilio.talren.gui.undo.component;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

import javax.swing.JTextField;

import evrilio.talren.gui.undo.ValueEdit;

/**
 * Champ de texte validé par Entrée ou à la perte du focus ; chaque changement est annulable.
 */
public class UndoableTextField extends JTextField implements UndoableTextComponent
{
	private static final long serialVersionUID = 1L;

	private final TextSource source;

	public UndoableTextField(TextSource source, String editPresentationName)
	{
		this.source = source;
		updateTextFromSource();
		// Objects.equals makes a commit with text equal to the source record nothing, as when
		// focus is lost just after Enter.
		Runnable commit = () -> {
			String oldText = source.getText();
			String newText = getText();
			if(!Objects.equals(oldText, newText))
				UndoSupport.doAndRecord(new ValueEdit<>(oldText, newText, source::setText, editPresentationName));
		};
		addActionListener(e -> commit.run());
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				commit.run();
			}
		});
	}

	@Override
	public void updateTextFromSource()
	{
		String text = source.getText();
		// Setting only on a difference avoids replacing the document content, and with it the
		// caret position, when nothing changed.
		if(!Objects.equals(text, getText()))
			setText(text);
	}
}
