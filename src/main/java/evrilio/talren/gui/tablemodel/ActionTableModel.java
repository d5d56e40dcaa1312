/*
 * Table of the wall's external actions, keeping only those whose load is enabled in the current
 * stage. The list is rebuilt from the supplied situation on every row count and cell access, so
 * rows follow the situation without caching. Only the nature and activation columns are editable.
 * An edit writes to the action, marks the situation modified and refreshes the main frame.
 */
package evrilio.talren.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.talren.business.ActionNature;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.ReadOnlyLoadGroup;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.WallActionUtils;
import evrilio.talren.business.WallRelativeLocation;
import evrilio.talren.business.WallRelativeLocationCalculator;
import evrilio.talren.gui.MainFrame;

/**
 * Table des actions extérieures du mur : les actions de la situation dont la surcharge (ou le
 * groupe) est activée dans la phase, avec leur nature et leur activation.
 */
public class ActionTableModel extends PassiveDirectTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] HEADERS = { Resource.getLabel("action"), Resource.getLabel("surcharge"), Resource.getLabel("position_action"),
			Resource.getLabel("nature_action"), Resource.getLabel("action_active") };

	private static final String[] TOOLTIPS = { Resource.getLabel("action_tip"), Resource.getLabel("surcharge_action_tip"),
			Resource.getLabel("position_action_tip"), Resource.getLabel("nature_action_tip"), Resource.getLabel("action_active_tip") };

	/**
	 * Read on every access; a null situation gives an empty table.
	 */
	private final Supplier<Situation> situationProvider;

	public ActionTableModel(Supplier<Situation> situationProvider) {
		this.situationProvider = situationProvider;
	}

	/**
	 * @return les actions de la situation dont la surcharge simple ou le groupe de surcharges est
	 *         activé dans la phase, par identifiant croissant
	 */
	public static Sequence<WallAction> getCurrentActions(Situation situation) {
		SmartList<WallAction> actions = new SmartList<>();
		// For each action, the first ungrouped compiled load whose signature matches the action's
		// load decides. If there is none, the first grouped load whose group signature matches
		// decides. With no match the action is dropped. Every call rescans all compiled loads for
		// each action.
		situation.getWallActions().stream().filter(action -> {
			for (CompiledLoad load : situation.getStage().getProject().getCompiledLoads()) {
				if (load.getGroup() == null && load.getSignature().equals(action.getLoad())) {
					return situation.getStage().isLoadEnabled(load.getSignature());
				}
			}
			for (CompiledLoad load : situation.getStage().getProject().getCompiledLoads()) {
				ReadOnlyLoadGroup group = load.getGroup();
				if (group != null && group.getSignature().equals(action.getLoad())) {
					return situation.getStage().isLoadEnabled(group.getSignature());
				}
			}
			return false;
		}).sorted(WallActionUtils.IDENTIFIER_COMPARATOR).forEach(actions::add);
		return actions;
	}

	/**
	 * @return le nom de la surcharge (ou du groupe) d'une action
	 */
	static String getLoadName(Situation situation, WallAction action) {
		// Unlike getCurrentActions, both cases are tested on each load in turn, so the first
		// matching load in project order decides. If nothing matches the name is empty.
		for (CompiledLoad load : situation.getStage().getProject().getCompiledLoads()) {
			if (load.getGroup() == null && load.getSignature().equals(action.getLoad())) {
				return load.getName();
			}
			if (load.getGroup() != null && load.getGroup().getSignature().equals(action.getLoad())) {
				return load.getGroup().getName();
			}
		}
		return "";
	}

	/**
	 * @return "amont", "aval" ou "?" selon la position de l'action par rapport au mur
	 */
	static String getLocationName(WallAction action) {
		WallRelativeLocation location = new WallRelativeLocationCalculator(action).compute();
		// Upstream is tested first, so a location that reports both is shown as upstream.
		if (location.isUpstream()) {
			return Resource.getLabel("amont");
		} else if (location.isDownstream()) {
			return Resource.getLabel("aval");
		}
		return "?";
	}

	private Sequence<WallAction> getActions() {
		Situation situation = situationProvider.get();
		return (situation == null) ? new SmartList<>() : getCurrentActions(situation);
	}

	@Override
	public int getRowCount() {
		return getActions().size();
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
		// Identifier, nature and activation have their own classes; the load name and location are
		// text.
		switch (columnIndex) {
		case 0:
			return Integer.class;
		case 3:
			return ActionNature.class;
		case 4:
			return Boolean.class;
		default:
			return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 3 || columnIndex == 4;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row index is resolved against a freshly rebuilt list.
		WallAction action = getActions().get(rowIndex);
		switch (columnIndex) {
		case 0:
			return action.getIdentifier();
		case 1:
			return getLoadName(situationProvider.get(), action);
		case 2:
			return getLocationName(action);
		case 3:
			return action.getActionNature();
		default:
			return action.isEnabled();
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		WallAction action = getActions().get(rowIndex);
		// Only a nature in column 3 or a Boolean in column 4 is applied. Any other pair returns
		// early, without marking the situation modified or firing an event.
		if (columnIndex == 3 && value instanceof ActionNature) {
			action.setActionNature((ActionNature) value);
		} else if (columnIndex == 4 && value instanceof Boolean) {
			action.setEnabled((Boolean) value);
		} else {
			return;
		}
		action.getSituation().setAsModified(null, null);
		MainFrame.getMainFrame().updateAll();
		// Fires a change for the edited row and column.
		fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return null;
	}
}
