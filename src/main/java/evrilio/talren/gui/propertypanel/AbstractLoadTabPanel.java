package evrilio.talren.gui.propertypanel;

import javax.swing.JPanel;

/**
 * Onglet du panneau de propriétés d'une surcharge.
 */
public abstract class AbstractLoadTabPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Panneau de propriétés qui contient l'onglet. */
	protected final LoadPropertyPanel loadPropertyPanel;

	protected AbstractLoadTabPanel(LoadPropertyPanel loadPropertyPanel) {
		this.loadPropertyPanel = loadPropertyPanel;
	}

	/**
	 * @return le panneau de propriétés qui contient l'onglet
	 */
	public LoadPropertyPanel getLoadPropertyPanel() {
		return loadPropertyPanel;
	}

	/**
	 * Relit les données affichées.
	 */
	public abstract void update();
}
