package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.Resource;

/**
 * Panneau surmonté d'un bouton de retour et d'un titre ; le contenu se place au centre.
 */
public class BackButtonAndTitlePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JButton backButton;
	private final JPanel titlePanel;

	/**
	 * @param title titre affiché à côté du bouton
	 * @param backAction action du bouton de retour
	 */
	public BackButtonAndTitlePanel(JLabel title, Action backAction)
	{
		super(new BorderLayout());
		JPanel northPanel = new JPanel(new BorderLayout());
		backButton = new JButton(backAction);
		backButton.setText(Resource.getLabel("retour"));
		backButton.setToolTipText(Resource.getLabel("retour_tip"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(backButton);
		northPanel.add(buttonPanel, BorderLayout.WEST);
		titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		titlePanel.add(title);
		northPanel.add(titlePanel, BorderLayout.CENTER);
		add(northPanel, BorderLayout.NORTH);
	}

	/**
	 * Ajoute un traitement au bouton de retour, fait en plus de son action.
	 */
	public void addBackButtonActionListener(ActionListener listener)
	{
		backButton.addActionListener(listener);
	}

	/**
	 * Remplace le titre.
	 */
	public void setTitle(JLabel title)
	{
		titlePanel.removeAll();
		titlePanel.add(title);
		titlePanel.revalidate();
		titlePanel.repaint();
	}
}
