package evrilio.talren.gui.undo.component;

import javax.swing.JCheckBox;

import evrilio.talren.gui.undo.ValueEdit;

/**
 * Case à cocher dont chaque changement est annulable.
 */
public class UndoableCheckBox extends JCheckBox
{
	private static final long serialVersionUID = 1L;

	/**
	 * Valeur lue et écrite par la case.
	 */
	public interface BooleanSource
	{
		boolean getValue();

		void setValue(boolean value);
	}

	private final BooleanSource source;

	public UndoableCheckBox(BooleanSource source, String text, String editPresentationName)
	{
		super(text, source.getValue());
		this.source = source;
		addActionListener(e -> {
			boolean oldValue = source.getValue();
			boolean newValue = isSelected();
			if(oldValue != newValue)
				UndoSupport.doAndRecord(new ValueEdit<>(oldValue, newValue, source::setValue, editPresentationName));
		});
	}

	/**
	 * Relit la valeur depuis la source.
	 */
	public void updateValueFromSource()
	{
		setSelected(source.getValue());
	}
}
