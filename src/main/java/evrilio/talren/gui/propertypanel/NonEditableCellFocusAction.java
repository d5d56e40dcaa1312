package evrilio.talren.gui.propertypanel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Raccourci d'un tableau sans cellule modifiable qui fait sortir le focus du tableau vers un
 * composant donné.
 */
public class NonEditableCellFocusAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final Component nextComponent;

	/**
	 * Enregistre l'action dans le tableau pour ce raccourci.
	 */
	public NonEditableCellFocusAction(JTable table, KeyStroke keyStroke, Component nextComponent)
	{
		this.nextComponent = nextComponent;
		String name = "nonEditableCellFocus" + keyStroke;
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, name);
		table.getActionMap().put(name, this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		nextComponent.requestFocusInWindow();
	}
}
