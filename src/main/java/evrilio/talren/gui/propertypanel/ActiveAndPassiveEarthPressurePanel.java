/*
 * Builds two titled frames, one for the upstream active earth pressure and one for the downstream
 * passive earth pressure. Each frame has a combo box bound to the situation's determination type
 * above a diagram table. The diagram models use fixed actions from WallActionUtils instead of a
 * selected action. createPart is also used by ActionPanel, which passes no header. update reads
 * both combo values back from the situation and then fires a data change on both tables.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.Resource;
import evrilio.common.XTable;
import evrilio.talren.business.EarthPressureDeterminationType;
import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallActionUtils;
import evrilio.talren.gui.tablemodel.EarthPressureManualDiagramTableModel;
import evrilio.talren.gui.undo.component.UndoableEnumComboBox;

/**
 * Onglet poussée / butée du module mur : pour chacune, le mode de détermination du diagramme et le
 * diagramme d'ensemble (modifiable en saisie manuelle).
 */
public class ActiveAndPassiveEarthPressurePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final UndoableEnumComboBox<EarthPressureDeterminationType> activeComboBox;
	private final UndoableEnumComboBox<EarthPressureDeterminationType> passiveComboBox;
	private final EarthPressureManualDiagramTableModel activeTableModel;
	private final EarthPressureManualDiagramTableModel passiveTableModel;

	public ActiveAndPassiveEarthPressurePanel(Supplier<Situation> situationProvider) {
		super(new GridLayout(2, 1));

		// Reads and writes the situation's active determination type through this getter and
		// setter pair; the last argument is the label passed with each change.
		activeComboBox = new UndoableEnumComboBox<>(PropertyPanelUtils.createSituationEnumSource(situationProvider,
				Situation::getWallActiveEarthPressureDeterminationType, Situation::setWallActiveEarthPressureDeterminationType),
				EarthPressureDeterminationType.class, Resource.getLabel("modification_determination_poussee"));
		activeTableModel = new EarthPressureManualDiagramTableModel(situationProvider, () -> WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION,
				EarthPressureType.ACTIVE_EARTH_PRESSURE);
		add(createPart(Resource.getLabel("poussee_sol_amont"), activeComboBox, activeTableModel));

		passiveComboBox = new UndoableEnumComboBox<>(PropertyPanelUtils.createSituationEnumSource(situationProvider,
				Situation::getWallPassiveEarthPressureDeterminationType, Situation::setWallPassiveEarthPressureDeterminationType),
				EarthPressureDeterminationType.class, Resource.getLabel("modification_determination_butee"));
		passiveTableModel = new EarthPressureManualDiagramTableModel(situationProvider, () -> WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION,
				EarthPressureType.PASSIVE_EARTH_PRESSURE);
		add(createPart(Resource.getLabel("butee_sol_aval"), passiveComboBox, passiveTableModel));
	}

	/**
	 * @return un cadre titré : le mode de détermination au-dessus du tableau du diagramme
	 */
	static JPanel createPart(String title, JComponent header, EarthPressureManualDiagramTableModel model) {
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createTitledBorder(title));
		// A null header leaves the north region empty, so the table takes the whole frame below
		// the title.
		if (header != null) {
			panel.add(header, BorderLayout.NORTH);
		}
		XTable table = new XTable(model);
		// Double cells are shown by a renderer built on the model and edited with SmartCellEditor;
		// other column types keep the table defaults.
		table.setDefaultRenderer(Double.class, new XTable.ColumnedFormattedRenderer(model));
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		table.setRowHeight(20);
		table.getTableHeader().setReorderingAllowed(false);
		// A preferred viewport of 50 by 70 keeps each table small within the grid, and
		// fillsViewportHeight makes the empty area below the rows part of the table.
		table.setPreferredScrollableViewportSize(new Dimension(50, 70));
		table.setFillsViewportHeight(true);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
		panel.add(scrollPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Call this after the situation or its data change: the combo values are read back from their
	 * source, and both diagram tables are told that all rows may have changed.
	 */
	public void update() {
		activeComboBox.updateValueFromSource();
		passiveComboBox.updateValueFromSource();
		activeTableModel.fireTableDataChanged();
		passiveTableModel.fireTableDataChanged();
	}
}
