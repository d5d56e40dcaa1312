package evrilio.talren.gui.propertypanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Raccourci d'un tableau qui passe à la cellule modifiable suivante (ou précédente si le
 * raccourci comporte Maj), ligne par ligne, en reprenant au début à la fin du tableau.
 */
public class EditableCellFocusAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final JTable table;
	private final boolean backward;

	/**
	 * Enregistre l'action dans le tableau pour ce raccourci.
	 */
	public EditableCellFocusAction(JTable table, KeyStroke keyStroke)
	{
		this.table = table;
		this.backward = (keyStroke.getModifiers() & InputEvent.SHIFT_DOWN_MASK) != 0;
		String name = "editableCellFocus" + keyStroke;
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, name);
		table.getActionMap().put(name, this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(table.isEditing() && !table.getCellEditor().stopCellEditing())
			return;
		int rows = table.getRowCount();
		int columns = table.getColumnCount();
		int cells = rows * columns;
		if(cells == 0)
			return;
		int row = Math.max(table.getSelectedRow(), 0);
		int column = Math.max(table.getSelectedColumn(), 0);
		int index = row * columns + column;
		for(int i = 1; i <= cells; i++) {
			int candidate = Math.floorMod(index + (backward ? -i : i), cells);
			int candidateRow = candidate / columns;
			int candidateColumn = candidate % columns;
			if(table.isCellEditable(candidateRow, candidateColumn)) {
				table.changeSelection(candidateRow, candidateColumn, false, false);
				return;
			}
		}
	}
}
