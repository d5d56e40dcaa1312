/*
 * Lays out three rows: a single-selection table of the situation's current wall actions, then an
 * active and a passive pressure diagram table. Both diagram models ask getSelectedAction for their
 * action each time they read, so a selection change only needs to fire a data change on them. The
 * location calculator decides whether the selected action is upstream (active side) or downstream
 * (passive side), and the other model gets null. update refreshes the action table first and then
 * the diagrams.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.function.Supplier;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.XTable;
import evrilio.talren.business.ActionNature;
import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.ReadOnlyWallAction;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.WallRelativeLocation;
import evrilio.talren.business.WallRelativeLocationCalculator;
import evrilio.talren.gui.tablemodel.ActionTableModel;
import evrilio.talren.gui.tablemodel.EarthPressureManualDiagramTableModel;

/**
 * Onglet des actions extérieures du module mur : la table des actions courantes et, pour l'action
 * sélectionnée, son diagramme de poussée (action amont) ou de butée (action aval).
 */
public class ActionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Supplier<Situation> situationProvider;

	private final ActionTableModel actionTableModel;
	private final XTable actionTable;
	private final EarthPressureManualDiagramTableModel activeTableModel;
	private final EarthPressureManualDiagramTableModel passiveTableModel;

	public ActionPanel(Supplier<Situation> situationProvider) {
		super(new GridLayout(3, 1));
		this.situationProvider = situationProvider;

		actionTableModel = new ActionTableModel(situationProvider);
		actionTable = new XTable(actionTableModel);
		// Cells of type ActionNature are edited with a combo box that lists every value of the
		// enum.
		actionTable.setDefaultEditor(ActionNature.class, new DefaultCellEditor(new JComboBox<>(ActionNature.values())));
		actionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		actionTable.setRowHeight(20);
		actionTable.getTableHeader().setReorderingAllowed(false);
		actionTable.setPreferredScrollableViewportSize(new Dimension(50, 70));
		actionTable.setFillsViewportHeight(true);
		// Any selection change, including a cleared selection, refreshes both diagram tables.
		actionTable.getSelectionModel().addListSelectionListener(e -> updateDiagrams());
		JScrollPane scrollPane = new JScrollPane(actionTable);
		scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
		add(scrollPane);

		// le diagramme n'existe que du côté où se trouve l'action : l'autre tableau reste vide
		activeTableModel = new EarthPressureManualDiagramTableModel(situationProvider, () -> getSelectedAction(true),
				EarthPressureType.ACTIVE_EARTH_PRESSURE);
		add(ActiveAndPassiveEarthPressurePanel.createPart(Resource.getLabel("diagramme_type_poussee"), null, activeTableModel));
		passiveTableModel = new EarthPressureManualDiagramTableModel(situationProvider, () -> getSelectedAction(false),
				EarthPressureType.PASSIVE_EARTH_PRESSURE);
		add(ActiveAndPassiveEarthPressurePanel.createPart(Resource.getLabel("diagramme_type_butee"), null, passiveTableModel));
	}

	/**
	 * @param upstream vrai pour l'action sélectionnée si elle est en amont, faux si elle est en aval
	 * @return l'action sélectionnée de ce côté du mur, ou null
	 */
	private ReadOnlyWallAction getSelectedAction(boolean upstream) {
		Situation situation = situationProvider.get();
		int row = actionTable.getSelectedRow();
		// No situation or no selected row (-1) gives null for both sides.
		if (situation == null || row < 0) {
			return null;
		}
		Sequence<WallAction> actions = ActionTableModel.getCurrentActions(situation);
		// The selected row can outlast the action list, for example after the situation changed.
		// An index at or past the size gives null instead of failing in get.
		if (row >= actions.size()) {
			return null;
		}
		WallAction action = actions.get(row);
		// The location is computed again on each call, so the side follows the action's current
		// data. An action that is neither upstream nor downstream gives null on both sides.
		WallRelativeLocation location = new WallRelativeLocationCalculator(action).compute();
		return (upstream ? location.isUpstream() : location.isDownstream()) ? action : null;
	}

	private void updateDiagrams() {
		activeTableModel.fireTableDataChanged();
		passiveTableModel.fireTableDataChanged();
	}

	public void update() {
		// The row is read before fireTableDataChanged, which can clear the selection. It is
		// restored only if it still exists in the refreshed model.
		int selectedRow = actionTable.getSelectedRow();
		actionTableModel.fireTableDataChanged();
		if (selectedRow >= 0 && selectedRow < actionTableModel.getRowCount()) {
			actionTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
		}
		// The diagrams are refreshed last, after the selection is restored, so they read the
		// restored row.
		updateDiagrams();
	}
}
