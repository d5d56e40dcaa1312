package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Load;

/**
 * Panneau de propriétés d'une surcharge sélectionnée : son nom et l'onglet des groupes de
 * surcharges.
 */
public class LoadPropertyPanel extends AbstractPropertyPanel {

	private static final long serialVersionUID = 1L;

	private final Load load;

	private final JLabel titleLabel = new JLabel();

	private final LoadGroupTabPanel loadGroupTabPanel;

	/**
	 * @param load la surcharge sélectionnée
	 */
	public LoadPropertyPanel(Load load) {
		this.load = load;
		titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		add(titleLabel, BorderLayout.NORTH);
		GUIFactory.PJTabbedPane tabbedPane = new GUIFactory.PJTabbedPane();
		tabbedPane.addTab(Resource.getLabel("groupes_surcharges"), loadGroupTabPanel = new LoadGroupTabPanel(this));
		add(tabbedPane, BorderLayout.CENTER);
		update();
	}

	/**
	 * @return la surcharge affichée
	 */
	public Load getLoad() {
		return load;
	}

	@Override
	public void update() {
		titleLabel.setText(Resource.getLabel("surcharge") + " \"" + load.getName() + "\"");
		loadGroupTabPanel.update();
	}

	/**
	 * @return vrai tant que la surcharge est dans le projet
	 */
	@Override
	public boolean isCorrect() {
		return load.getProject().getLoads().contains2(load);
	}
}
