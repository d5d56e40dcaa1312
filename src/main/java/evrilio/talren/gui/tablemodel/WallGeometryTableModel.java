/*
 * Editable table of a wall's dimensions, where each row wraps a getter/setter pair on the wall or
 * on one of its blocks. Rows are rebuilt from the current wall on every call. A cellular wall
 * gives rows per block. Other types give nine fixed rows, plus four spade rows when the type
 * allows a spade. Only column 1, the value, is editable, and only when the row allows it;
 * setValueAt hands the new value to that row.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.talren.business.Block;
import evrilio.talren.business.ReadOnlyBlock;
import evrilio.talren.business.ReadOnlyWall;
import evrilio.talren.business.Wall;
import evrilio.talren.gui.propertypanel.PropertyPanel;

/**
 * Table des dimensions d'un mur : les blocs d'un mur cellulaire, ou les largeurs et hauteurs des
 * autres types (la bêche seulement pour les types qui peuvent en avoir).
 */
public class WallGeometryTableModel extends PassiveDirectTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] HEADERS = { Resource.getLabel("nom"), Resource.getLabel("valeur"), Resource.getLabel("unite"),
			Resource.getLabel("description") };

	private static final String[] TOOLTIPS = { Resource.getLabel("nom_dimension_tip"), Resource.getLabel("valeur_dimension_tip"),
			Resource.getLabel("unite_tip"), Resource.getLabel("description_tip") };

	/**
	 * The same wall is read and edited for the whole life of the model.
	 */
	private final Wall wall;

	public WallGeometryTableModel(Wall wall) {
		this.wall = wall;
	}

	/**
	 * Les lignes sont reconstruites à chaque appel : le type et le nombre de blocs peuvent changer.
	 */
	private List2<WallGeometryTableRow> getRows() {
		// Units are read on each rebuild, so a change of unit system shows on the next repaint.
		String unit = wall.getProject().getUnitSystem().getLengthUnitString();
		String angleUnit = wall.getProject().getUnitSystem().getAngleUnitString();
		List2<WallGeometryTableRow> rows = new SmartList<>();
		// For n blocks this gives 3n - 1 rows. For example, 3 blocks give 8 rows: L1, H1, L2, H2,
		// D2, L3, H3, D3.
		if (wall.getWallType().isCellular()) {
			for (int i = 0; i < wall.getBlockCount(); i++) {
				Block block = wall.getBlock(i);
				// The block number is 1-based and replaces "%n" in each label.
				String number = String.valueOf(i + 1);
				rows.add(new DefaultWallGeometryTableRow<>(block, Resource.getLabel("l_n", "%n", number), ReadOnlyBlock::getWidth, Block::setWidth, unit,
						Resource.getLabel("largeur_bloc_n", "%n", number)));
				rows.add(new DefaultWallGeometryTableRow<>(block, Resource.getLabel("h_n", "%n", number), ReadOnlyBlock::getHeight, Block::setHeight, unit,
						Resource.getLabel("hauteur_bloc_n", "%n", number)));
				// The first block gets no offset row, because the offset is measured from a
				// previous block.
				if (i > 0) {
					rows.add(new DefaultWallGeometryTableRow<>(block, Resource.getLabel("d_n", "%n", number), ReadOnlyBlock::getPreviousBlockOffset,
							Block::setPreviousBlockOffset, unit, Resource.getLabel("decalage_bloc_n", "%n", number)));
				}
			}
		} else {
			// Non-cellular walls get nine rows, or thirteen when the type can have a spade.
			rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("b"), ReadOnlyWall::getTotalBaseWidth, Wall::setTotalBaseWidth, unit,
					Resource.getLabel("largeur_totale_base")));
			rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_talon"), ReadOnlyWall::getHeelWidth, Wall::setHeelWidth, unit,
					Resource.getLabel("largeur_talon")));
			rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_patin"), ReadOnlyWall::getSkateWidth, Wall::setSkateWidth, unit,
					Resource.getLabel("largeur_patin")));
			rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_semelle"), ReadOnlyWall::getFooterHeight, Wall::setFooterHeight, unit,
					Resource.getLabel("hauteur_semelle")));
			rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_voile"), ReadOnlyWall::getVeilHeight, Wall::setVeilHeight, unit,
					Resource.getLabel("hauteur_voile")));
			rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_couronnement"), ReadOnlyWall::getCoverHeight, Wall::setCoverHeight,
					unit, Resource.getLabel("hauteur_couronnement")));
			rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_fruit_amont"), ReadOnlyWall::getUpstreamVeilBatter,
					Wall::setUpstreamVeilBatter, unit, Resource.getLabel("fruit_amont_voile")));
			rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_fruit_aval"), ReadOnlyWall::getDownstreamVeilBatter,
					Wall::setDownstreamVeilBatter, unit, Resource.getLabel("fruit_aval_voile")));
			// The base slope is the only row shown in the angle unit; all other rows use the
			// length unit.
			rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_pente_base"), ReadOnlyWall::getBaseSlope, Wall::setBaseSlope,
					angleUnit, Resource.getLabel("inclinaison_base")));
			if (wall.getWallType().canHaveSpade()) {
				rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_beche_h"), ReadOnlyWall::getSpadeHeight, Wall::setSpadeHeight,
						unit, Resource.getLabel("hauteur_beche")));
				rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_beche_sup"), ReadOnlyWall::getUpperSpadeWidth,
						Wall::setUpperSpadeWidth, unit, Resource.getLabel("largeur_superieure_beche")));
				rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_beche_inf"), ReadOnlyWall::getLowerSpadeWidth,
						Wall::setLowerSpadeWidth, unit, Resource.getLabel("largeur_inferieure_beche")));
				rows.add(new DefaultWallGeometryTableRow<>(wall, Resource.getLabel("geometrie_beche_x"), ReadOnlyWall::getSpadeHorizontalOffset,
						Wall::setSpadeHorizontalOffset, unit, Resource.getLabel("position_beche")));
			}
		}
		return rows;
	}

	@Override
	public int getRowCount() {
		return getRows().size();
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
		// Only the value column is numeric; name, unit and description are text.
		return (columnIndex == 1) ? Double.class : String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Editability requires both the value column and the row's own flag, and the row list is
		// rebuilt on each call.
		return columnIndex == 1 && getRows().get(rowIndex).isPropertyValueEditable();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		WallGeometryTableRow row = getRows().get(rowIndex);
		switch (columnIndex) {
		case 0:
			return row.getPropertyName();
		case 1:
			return row.getPropertyValue();
		case 2:
			return row.getPropertyUnit();
		default:
			return row.getPropertyDescription();
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// A null value is ignored; any other value is expected to be a Number.
		if (columnIndex == 1 && value != null) {
			getRows().get(rowIndex).setPropertyValue(((Number) value).doubleValue());
			// Only the edited cell is reported as changed.
			fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
		}
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// METER_FORMATTER is returned for every column, including the base-slope row.
		return PropertyPanel.METER_FORMATTER;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		// Each row's text representation is its description.
		return getRows().get(rowIndex).getPropertyDescription();
	}
}
