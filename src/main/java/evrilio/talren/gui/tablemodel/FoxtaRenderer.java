package evrilio.talren.gui.tablemodel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Rendu de texte des tables de résultats : alignement choisi, et le texte complet de la cellule en
 * bulle d'aide quand il est trop long pour la colonne.
 */
public class FoxtaRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * @param horizontalAlignment l'alignement du texte (SwingConstants.LEFT, CENTER, RIGHT ; 0 = centré)
	 */
	public FoxtaRenderer(int horizontalAlignment) {
		setHorizontalAlignment(horizontalAlignment);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = (value == null) ? null : value.toString();
		boolean truncated = text != null && getFontMetrics(getFont()).stringWidth(text) > table.getColumnModel().getColumn(column).getWidth() - 4;
		setToolTipText(truncated ? text : null);
		return this;
	}
}
