package evrilio.talren.gui.propertypanel;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledLoad;

/**
 * Rendu d'une surcharge de la liste des groupes : son nom suivi de son groupe, en s'appuyant sur le
 * rendu d'origine de la liste.
 */
public class CompiledLoadListRenderer implements ListCellRenderer<CompiledLoad> {

	private final ListCellRenderer<? super CompiledLoad> renderer;

	private final LoadGroupTabPanel loadGroupTabPanel;

	/**
	 * @param renderer le rendu d'origine de la liste
	 * @param loadGroupTabPanel l'onglet qui affiche la liste
	 */
	public CompiledLoadListRenderer(ListCellRenderer<? super CompiledLoad> renderer, LoadGroupTabPanel loadGroupTabPanel) {
		this.renderer = renderer;
		this.loadGroupTabPanel = loadGroupTabPanel;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends CompiledLoad> list, CompiledLoad value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component component = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (component instanceof JLabel && value != null) {
			JLabel label = (JLabel) component;
			String text = value.getName();
			if (value.getGroup() != null) {
				text += " (" + Resource.getLabel("groupe") + " \"" + value.getGroup().getName() + "\")";
			}
			label.setText(text);
			// la surcharge du panneau de propriétés est mise en gras
			boolean own = loadGroupTabPanel.getLoadPropertyPanel().getLoad().getCompiledLoads().contains2(value);
			label.setFont(label.getFont().deriveFont(own ? Font.BOLD : Font.PLAIN));
		}
		return component;
	}
}
