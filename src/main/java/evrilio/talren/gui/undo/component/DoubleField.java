package evrilio.talren.gui.undo.component;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import evrilio.common.Formatter;
import evrilio.talren.gui.undo.ValueEdit;

/**
 * Champ de saisie d'un réel borné, validé par Entrée ou à la perte du focus ; chaque changement
 * est annulable. Les flèches haut et bas ajoutent ou retirent le pas.
 */
public class DoubleField extends JTextField
{
	private static final long serialVersionUID = 1L;

	/**
	 * Valeur lue et écrite par le champ.
	 */
	public interface DoubleSource
	{
		double getValue();

		void setValue(double value);
	}

	private final DoubleSource source;
	private final double min;
	private final double max;
	private final double step;
	private final Formatter formatter;
	private final String editPresentationName;
	private Component nextComponent;

	public DoubleField(DoubleSource source, double min, double max, double step, Formatter formatter, String editPresentationName)
	{
		this.source = source;
		this.min = min;
		this.max = max;
		this.step = step;
		this.formatter = formatter;
		this.editPresentationName = editPresentationName;
		updateValueFromSource();
		addActionListener(e -> {
			commit();
			if(nextComponent != null)
				nextComponent.requestFocusInWindow();
		});
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				commit();
			}
		});
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
					Double value = UndoSupport.parseDouble(getText());
					if(value != null) {
						double stepped = value + (e.getKeyCode() == KeyEvent.VK_UP ? step : -step);
						setText(formatter.format(Math.max(min, Math.min(max, stepped))));
						commit();
					}
				}
			}
		});
	}

	/**
	 * Composant qui reçoit le focus après une validation par Entrée.
	 */
	public void setNextComponent(Component nextComponent)
	{
		this.nextComponent = nextComponent;
	}

	/**
	 * Relit la valeur depuis la source.
	 */
	public void updateValueFromSource()
	{
		setText(formatter.format(source.getValue()));
	}

	/**
	 * Applique la saisie si elle est un réel dans les bornes et diffère de la valeur affichée de la
	 * source ; sinon, remet la valeur de la source.
	 */
	private void commit()
	{
		Double value = UndoSupport.parseDouble(getText());
		double oldValue = source.getValue();
		if(value == null || value < min || value > max || value.isNaN()) {
			Toolkit.getDefaultToolkit().beep();
			updateValueFromSource();
		} else if(!formatter.format(oldValue).equals(formatter.format(value))) {
			UndoSupport.doAndRecord(new ValueEdit<Double>(oldValue, value, source::setValue, editPresentationName));
		} else {
			updateValueFromSource();
		}
	}
}
