package evrilio.talren.gui.undo.component;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

import evrilio.common.Formatter;
import evrilio.talren.gui.undo.ValueEdit;

/**
 * Champ de saisie d'un réel borné qui peut rester vide (valeur non saisie) ; chaque changement
 * est annulable.
 */
public class BlankableDoubleField extends JTextField
{
	private static final long serialVersionUID = 1L;

	/**
	 * Valeur lue et écrite par le champ, avec l'indication qu'elle a été saisie.
	 */
	public interface BlankableDoubleSource
	{
		double getValue();

		void setValue(double value);

		boolean isEntered();

		void setEntered(boolean entered);
	}

	/**
	 * Valeur et indication de saisie, pour l'annulation.
	 */
	private record State(double value, boolean entered)
	{
	}

	private final BlankableDoubleSource source;
	private final double min;
	private final double max;
	private final Formatter formatter;
	private final String editPresentationName;

	/**
	 * @param step pas de la valeur, sans effet sur la saisie
	 */
	public BlankableDoubleField(BlankableDoubleSource source, double min, double max, double step, Formatter formatter,
			String editPresentationName)
	{
		this.source = source;
		this.min = min;
		this.max = max;
		this.formatter = formatter;
		this.editPresentationName = editPresentationName;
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
	 * Relit la valeur depuis la source ; le champ est vide si elle n'a pas été saisie.
	 */
	public void updateValueFromSource()
	{
		setText(source.isEntered() ? formatter.format(source.getValue()) : "");
	}

	private void commit()
	{
		State oldState = new State(source.getValue(), source.isEntered());
		State newState;
		if(getText().trim().isEmpty()) {
			newState = new State(oldState.value(), false);
		} else {
			Double value = UndoSupport.parseDouble(getText());
			if(value == null || value.isNaN() || value < min || value > max) {
				Toolkit.getDefaultToolkit().beep();
				updateValueFromSource();
				return;
			}
			newState = new State(value, true);
		}
		boolean sameText = newState.entered() == oldState.entered()
				&& (!newState.entered() || formatter.format(newState.value()).equals(formatter.format(oldState.value())));
		if(sameText) {
			updateValueFromSource();
			return;
		}
		UndoSupport.doAndRecord(new ValueEdit<>(oldState, newState, state -> {
			source.setValue(state.value());
			source.setEntered(state.entered());
		}, editPresentationName));
	}
}
