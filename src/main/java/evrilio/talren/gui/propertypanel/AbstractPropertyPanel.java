/*
 * Gives property panels a JPanel base laid out with a BorderLayout, so subclasses add their
 * content by region.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panneau de propriétés Swing, en BorderLayout.
 */
public abstract class AbstractPropertyPanel extends JPanel implements PropertyPanel
{
	private static final long serialVersionUID = 1L;

	protected AbstractPropertyPanel()
	{
		super(new BorderLayout());
	}
}
