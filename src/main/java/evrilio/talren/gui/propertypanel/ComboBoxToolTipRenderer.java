package evrilio.talren.gui.propertypanel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Rendu d'une liste déroulante qui met le texte de chaque élément en bulle d'aide, pour les
 * libellés trop longs pour la liste.
 */
public class ComboBoxToolTipRenderer<T> implements ListCellRenderer<T>
{
	private final ListCellRenderer<? super T> renderer;

	/**
	 * @param renderer rendu d'origine de la liste, qui dessine les éléments
	 */
	public ComboBoxToolTipRenderer(ListCellRenderer<? super T> renderer)
	{
		this.renderer = renderer;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Component component = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if(component instanceof JComponent)
			((JComponent) component).setToolTipText(value == null ? null : value.toString());
		return component;
	}
}
