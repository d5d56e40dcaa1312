/*
 * Lists the current wall actions of the displayed situation that pass a filter, showing their
 * name, load, γ sup, γ inf and optionally ψ0. Rows are recomputed from the situation supplier on
 * every call, so the table follows changes without cached state, and a missing situation gives an
 * empty table. Edits to the numeric columns become undoable DoubleEdit operations on the action.
 * After each edit the main window is refreshed and a change is fired for the edited cell.
 */
package evrilio.talren.gui.tablemodel;

import java.util.function.ObjDoubleConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallAction;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.undo.DoubleEdit;

/**
 * Table des coefficients partiels des actions extérieures d'une nature : γ sup et γ inf de chaque
 * action courante, et ψ0 pour les actions variables.
 */
public class ExternalActionCoefficientTableModel extends PassiveDirectTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a supplier rather than a situation so that the displayed situation can change; a
	 * null result is handled in getActions.
	 */
	private final Supplier<Situation> situationProvider;

	private final Predicate<WallAction> filter;

	private final String[] headers;

	private final String[] tooltips;

	/**
	 * @param situationProvider la situation affichée
	 * @param filter les actions retenues (par exemple de nature permanente)
	 * @param withPsi vrai pour ajouter la colonne ψ0 (actions variables)
	 */
	public ExternalActionCoefficientTableModel(Supplier<Situation> situationProvider, Predicate<WallAction> filter, boolean withPsi) {
		this.situationProvider = situationProvider;
		this.filter = filter;
		String[] baseHeaders = { Resource.getLabel("action"), Resource.getLabel("surcharge"), Resource.getLabel("gamma__g_sup"),
				Resource.getLabel("gamma__g_inf") };
		String[] baseTooltips = { Resource.getLabel("action_tip"), Resource.getLabel("surcharge_action_tip"), Resource.getLabel("gamma__g_sup_tip"),
				Resource.getLabel("gamma__g_inf_tip") };
		// With withPsi there are five columns and column 4 is ψ0. Otherwise there are four, and
		// the default branches that map to ψ0 are never reached for a valid column.
		if (withPsi) {
			headers = new String[] { baseHeaders[0], baseHeaders[1], baseHeaders[2], baseHeaders[3], Resource.getLabel("psi_0") };
			tooltips = new String[] { baseTooltips[0], baseTooltips[1], baseTooltips[2], baseTooltips[3], Resource.getLabel("psi_0_tip") };
		} else {
			headers = baseHeaders;
			tooltips = baseTooltips;
		}
	}

	private Sequence<WallAction> getActions() {
		Situation situation = situationProvider.get();
		if (situation == null) {
			return new SmartList<>();
		}
		// The filtered order of the current actions defines the row indices used by getValueAt and
		// setValueAt.
		return ActionTableModel.getCurrentActions(situation).filter(filter);
	}

	@Override
	public int getRowCount() {
		return getActions().size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public String getColumnName(int column) {
		return headers[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Columns 2 and above hold γ sup, γ inf and ψ0 as numbers; columns 0 and 1 are text.
		return (columnIndex >= 2) ? Double.class : String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex >= 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The action list is rebuilt here, so rowIndex must fall within the row count of the same
		// situation state.
		WallAction action = getActions().get(rowIndex);
		switch (columnIndex) {
		case 0:
			// The first column is built from the "action" label, the action identifier and its
			// location name in parentheses.
			return Resource.getLabel("action") + " " + action.getIdentifier() + " (" + ActionTableModel.getLocationName(action) + ")";
		case 1:
			return ActionTableModel.getLoadName(situationProvider.get(), action);
		case 2:
			return action.getGammaSup();
		case 3:
			return action.getGammaInf();
		default:
			return action.getPsi0();
		}
	}

	/**
	 * Chaque modification passe par une édition annulable.
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Text columns and non-numeric values are ignored without any change or event.
		if (columnIndex < 2 || !(value instanceof Number)) {
			return;
		}
		WallAction action = getActions().get(rowIndex);
		ToDoubleFunction<WallAction> getter;
		ObjDoubleConsumer<WallAction> setter;
		if (columnIndex == 2) {
			getter = WallAction::getGammaSup;
			setter = WallAction::setGammaSup;
		} else if (columnIndex == 3) {
			getter = WallAction::getGammaInf;
			setter = WallAction::setGammaInf;
		} else {
			getter = WallAction::getPsi0;
			setter = WallAction::setPsi0;
		}
		MainFrame.getMainFrame().getUndoManager().addEdit(new DoubleEdit<>(action, ((Number) value).doubleValue(), getter, setter,
				Resource.getLabel("modification_de") + " \"" + headers[columnIndex] + "\"").doo());
		MainFrame.getMainFrame().updateAll();
		// Only the edited cell is reported: rows from rowIndex to rowIndex in columnIndex.
		fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
	}

	@Override
	public String[] getTooltips() {
		return tooltips;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// The same two-decimal formatter is used for every numeric column.
		return GUIFactory.DECIMAL_FORMATTER_00;
	}
}
