/*
 * Read-only table of a stage's mesh triangles. Row i shows triangle number i + 1 and the 1-based
 * positions of its three nodes in the stage. Every value is read from the stage on each call. No
 * cell is editable, since AbstractTableModel's default isCellEditable is kept.
 */
package evrilio.talren.gui.tablemodel;

import javax.swing.table.AbstractTableModel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.talren.business.ReadOnlyMeshTriangle;
import evrilio.talren.business.Stage;

/**
 * Table des triangles du maillage de pressions interstitielles d'une phase : numéro du triangle et
 * numéros de ses trois noeuds (à partir de 1).
 */
public class MeshTriangleTableModel extends AbstractTableModel implements DirectTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] HEADERS = { Resource.getLabel("numero_triangle"), Resource.getLabel("noeud_1"), Resource.getLabel("noeud_2"),
			Resource.getLabel("noeud_3") };

	private static final String[] TOOLTIPS = { Resource.getLabel("numero_triangle_tip"), Resource.getLabel("noeud_1_tip"),
			Resource.getLabel("noeud_2_tip"), Resource.getLabel("noeud_3_tip") };

	private final Stage stage;

	public MeshTriangleTableModel(Stage stage) {
		this.stage = stage;
	}

	@Override
	public int getRowCount() {
		return stage.getMeshTriangleCount();
	}

	@Override
	public int getColumnCount() {
		return HEADERS.length;
	}

	@Override
	public String getColumnName(int column) {
		return HEADERS[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// All four columns hold integers.
		return Integer.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ReadOnlyMeshTriangle triangle = stage.getMeshTriangle(rowIndex);
		switch (columnIndex) {
		case 0:
			// Numbers are shown from 1: row 0 displays 1, and a node found at stage index 4
			// displays 5.
			return rowIndex + 1;
		case 1:
			return stage.indexOf(triangle.getNode1()) + 1;
		case 2:
			return stage.indexOf(triangle.getNode2()) + 1;
		default:
			return stage.indexOf(triangle.getNode3()) + 1;
		}
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// Every column uses the zero-decimal formatter, which suits the integer values.
		return GUIFactory.DECIMAL_FORMATTER_0;
	}
}
