package evrilio.talren.gui.propertypanel;

import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

import evrilio.common.Formatter;

/**
 * Ce qu'affiche la partie droite de la fenêtre principale : les propriétés de l'objet choisi.
 */
public interface PropertyPanel
{
	/**
	 * Format des coefficients de sécurité.
	 */
	Formatter SAFETY_COEFFICIENT_FORMATTER = new Formatter("0.00");

	/**
	 * Format des longueurs (en mètres).
	 */
	Formatter METER_FORMATTER = new Formatter("0.00");

	/**
	 * Format des angles (en degrés).
	 */
	Formatter ANGLE_FORMATTER = new Formatter("0.0");

	/**
	 * Fait défiler le panneau pour rendre visible le composant qui reçoit le focus.
	 */
	FocusListener VISIBILITY_FOCUS_LISTENER = new FocusAdapter()
	{
		@Override
		public void focusGained(FocusEvent e)
		{
			if(e.getComponent() instanceof JComponent) {
				JComponent component = (JComponent) e.getComponent();
				component.scrollRectToVisible(new Rectangle(0, 0, component.getWidth(), component.getHeight()));
			}
		}
	};

	/**
	 * Relit toutes les valeurs affichées depuis le modèle.
	 */
	void update();

	/**
	 * Indique si le panneau peut rester affiché (l'objet qu'il montre existe toujours).
	 */
	boolean isCorrect();
}
