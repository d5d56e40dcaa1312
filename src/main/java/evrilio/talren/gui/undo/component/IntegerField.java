package evrilio.talren.gui.undo.component;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

import evrilio.talren.gui.undo.AbstractDooableEdit;

/**
 * Champ de saisie d'un entier borné ; chaque changement passe par la modification annulable que
 * fabrique l'appelant.
 */
public class IntegerField extends JTextField
{
	private static final long serialVersionUID = 1L;

	/**
	 * Valeur lue (et éventuellement écrite) par le champ.
	 */
	public interface IntegerSource
	{
		int getValue();

		void setValue(int value);
	}

	/**
	 * Fabrique la modification qui fait passer la source de l'ancienne à la nouvelle valeur.
	 */
	@FunctionalInterface
	public interface EditFactory
	{
		AbstractDooableEdit createEdit(int oldValue, int newValue, IntegerSource source, String editPresentationName);
	}

	private final IntegerSource source;
	private final int min;
	private final int max;
	private final String editPresentationName;
	private final EditFactory editFactory;

	public IntegerField(IntegerSource source, int min, int max, String editPresentationName, EditFactory editFactory)
	{
		this.source = source;
		this.min = min;
		this.max = max;
		this.editPresentationName = editPresentationName;
		this.editFactory = editFactory;
		updateValueFromSource();
		addActionListener(e -> commit());
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				commit();
			}
		});
	}

	/**
	 * Relit la valeur depuis la source.
	 */
	public void updateValueFromSource()
	{
		setText(String.valueOf(source.getValue()));
	}

	private void commit()
	{
		int value;
		try {
			value = Integer.parseInt(getText().trim());
		} catch(NumberFormatException e) {
			value = min - 1;
		}
		if(value < min || value > max) {
			Toolkit.getDefaultToolkit().beep();
			updateValueFromSource();
			return;
		}
		int oldValue = source.getValue();
		if(value != oldValue)
			UndoSupport.doAndRecord(editFactory.createEdit(oldValue, value, source, editPresentationName));
	}
}
