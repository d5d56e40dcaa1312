/*
 * Adapter that forwards every read, including tooltips and formatters, to the wrapped direct table
 * model. It holds no state of its own, so it always reflects the wrapped model's current contents.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;

/**
 * Présente un modèle direct quelconque comme un {@link PassiveDirectTableModel}, pour l'exporter :
 * les lectures sont transmises au modèle d'origine.
 */
public class BridgePassiveDirectTableModel extends PassiveDirectTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Every override reads through this model; nothing is copied at construction.
	 */
	private final DirectTableModel model;

	public BridgePassiveDirectTableModel(DirectTableModel model) {
		this.model = model;
	}

	@Override
	public int getRowCount() {
		// The counts, names, classes and values are always the wrapped model's current ones.
		return model.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return model.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return model.getColumnClass(columnIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return model.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public String[] getTooltips() {
		return model.getTooltips();
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return model.getFormatterFor(columnName);
	}
}
