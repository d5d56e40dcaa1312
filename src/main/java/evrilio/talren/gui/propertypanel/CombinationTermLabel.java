package evrilio.talren.gui.propertypanel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import evrilio.common.GUIFactory;

/**
 * Coefficient d'un terme de combinaison, écrit sur un fond de couleur.
 */
public class CombinationTermLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	/**
	 * @param value la valeur du coefficient
	 * @param background la couleur de fond
	 */
	public CombinationTermLabel(double value, Color background) {
		super(GUIFactory.DECIMAL_FORMATTER_00.format(value), SwingConstants.CENTER);
		setOpaque(true);
		setBackground(background);
		setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
	}
}
