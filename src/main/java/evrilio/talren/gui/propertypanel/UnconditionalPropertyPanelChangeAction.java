package evrilio.talren.gui.propertypanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import evrilio.talren.gui.MainFrame;

/**
 * Action qui affiche un panneau de propriétés donné, quel que soit l'objet sélectionné.
 */
public class UnconditionalPropertyPanelChangeAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final PropertyPanel propertyPanel;

	public UnconditionalPropertyPanelChangeAction(PropertyPanel propertyPanel)
	{
		this.propertyPanel = propertyPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		MainFrame.getMainFrame().setPropertyPanel(propertyPanel);
	}
}
