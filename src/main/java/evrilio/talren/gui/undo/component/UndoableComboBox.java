package evrilio.talren.gui.undo.component;

import java.util.Objects;

import javax.swing.JComboBox;

import evrilio.talren.gui.undo.ValueEdit;

/**
 * Liste déroulante dont chaque changement de choix est annulable.
 */
public class UndoableComboBox<T> extends JComboBox<T>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Valeur lue et écrite par la liste.
	 */
	public interface ObjectSource<T>
	{
		T getValue();

		void setValue(T value);
	}

	private final ObjectSource<T> source;
	/**
	 * Vrai pendant une relecture de la source, pour ne pas la prendre pour un choix.
	 */
	private boolean updating;

	public UndoableComboBox(ObjectSource<T> source, T[] values, String editPresentationName)
	{
		super(values);
		this.source = source;
		updateValueFromSource();
		addActionListener(e -> {
			if(updating)
				return;
			T oldValue = source.getValue();
			@SuppressWarnings("unchecked")
			T newValue = (T) getSelectedItem();
			if(!Objects.equals(oldValue, newValue))
				UndoSupport.doAndRecord(new ValueEdit<>(oldValue, newValue, source::setValue, editPresentationName));
		});
	}

	/**
	 * Relit la valeur depuis la source.
	 */
	public void updateValueFromSource()
	{
		updating = true;
		try {
			setSelectedItem(source.getValue());
		} finally {
			updating = false;
		}
	}
}
