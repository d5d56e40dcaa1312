/*
 * Read-only table of the unweighted actions of a calculated situation. Each call rebuilds its rows
 * from the stability result manager: eight fixed rows (weights, water pressures, earth pressures,
 * base water), then one row per near load torsor and one per far load torsor. Columns 1 to 7 are
 * numbers; the resultant and its angle are derived from the horizontal and vertical components.
 * Headers carry the project's unit strings read at construction. The formatter for a column is
 * chosen by comparing its header text.
 */
package evrilio.talren.gui.tablemodel;

import java.util.function.ToDoubleFunction;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.ImmutablePoint;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.WallActionUtils;
import evrilio.talren.business.result.StabilityResultManager;
import evrilio.talren.business.result.WallLoadTorsor;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

/**
 * Table des actions non pondérées d'une situation calculée : poids, pressions d'eau, poussée et
 * butée, puis les torseurs des surcharges proches et lointaines ; pour chacune ses composantes
 * caractéristiques, son point d'application et sa résultante.
 */
public class AllActionsTableModel extends ReadOnlyDirectTableModel {

	private static final long serialVersionUID = 1L;

	private final Situation situation;

	private final String[] headers;

	private final String[] tooltips;

	public AllActionsTableModel(Situation situation) {
		this.situation = situation;
		// Units are read once here, so the headers keep them until a new model is built.
		String force = situation.getStage().getProject().getUnitSystem().getForceUnitString();
		String length = situation.getStage().getProject().getUnitSystem().getLengthUnitString();
		String angle = situation.getStage().getProject().getUnitSystem().getAngleUnitString();
		// The moment unit is assembled as force "." length. The header order must match the column
		// indices in getValueAt and the header indices compared in getFormatterFor.
		headers = new String[] { Resource.getLabel("action"), Resource.getLabel("v_k", "%u", force), Resource.getLabel("h_k", "%u", force),
				Resource.getLabel("m_k", "%u", force + "." + length), Resource.getLabel("x_application", "%u", length),
				Resource.getLabel("y_application", "%u", length), Resource.getLabel("r_k", "%u", force), Resource.getLabel("angle_r_k", "%u", angle),
				Resource.getLabel("distance_surcharge"), Resource.getLabel("description") };
		// Parallel to headers, in the same order.
		tooltips = new String[] { Resource.getLabel("action_tip"), Resource.getLabel("v_k_tip"), Resource.getLabel("h_k_tip"),
				Resource.getLabel("m_k_tip"), Resource.getLabel("x_application_tip"), Resource.getLabel("y_application_tip"),
				Resource.getLabel("r_k_tip"), Resource.getLabel("angle_r_k_tip"), Resource.getLabel("distance_surcharge_tip"),
				Resource.getLabel("description_tip") };
	}

	/**
	 * Ligne de la table : une action et ses valeurs.
	 */
	private static final class Row {
		final WallAction action;
		final String name;
		final double vk;
		final double hk;
		/**
		 * Moment; NaN for the eight fixed rows, which only have components and a point.
		 */
		final double mk;
		/**
		 * May be null; the coordinate columns then show NaN.
		 */
		final ImmutablePoint point;
		/**
		 * "-" for the fixed rows, otherwise the near or far label.
		 */
		final String distance;
		final String description;

		Row(WallAction action, String name, double vk, double hk, double mk, ImmutablePoint point, String distance, String description) {
			this.action = action;
			this.name = name;
			this.vk = vk;
			this.hk = hk;
			this.mk = mk;
			this.point = point;
			this.distance = distance;
			this.description = description;
		}
	}

	/**
	 * Rebuilt on each call; row indices stay consistent only while the manager's torsor lists are
	 * unchanged.
	 */
	private List2<Row> getRows() {
		StabilityResultManager manager = situation.getStabilityResultManager();
		List2<Row> rows = new SmartList<>();
		// The order here fixes the row indices: rows 0 to 7 are always the fixed actions.
		rows.add(new Row(WallActionUtils.WALL_WEIGHT_ACTION, Resource.getLabel("w_m"), manager.getWmVk(), manager.getWmHk(), Double.NaN,
				manager.getWmApplicationPoint(), "-", Resource.getLabel("wm_poids_mur")));
		rows.add(new Row(WallActionUtils.UPSTREAM_EARTH_WEIGHT_ACTION, Resource.getLabel("w_s"), manager.getWsVk(), manager.getWsHk(), Double.NaN,
				manager.getWsApplicationPoint(), "-", Resource.getLabel("ws_poids_terres_amont")));
		rows.add(new Row(WallActionUtils.DOWNSTREAM_EARTH_WEIGHT_ACTION, Resource.getLabel("w_sa"), manager.getWsaVk(), manager.getWsaHk(), Double.NaN,
				manager.getWsaApplicationPoint(), "-", Resource.getLabel("wsa_poids_terres_aval")));
		rows.add(new Row(WallActionUtils.UPSTREAM_WATER_PRESSURE_ACTION, Resource.getLabel("p_w"), manager.getPwVk(), manager.getPwHk(), Double.NaN,
				manager.getPwApplicationPoint(), "-", Resource.getLabel("pw_pression_eau_amont")));
		rows.add(new Row(WallActionUtils.DOWNSTREAM_WATER_PRESSURE_ACTION, Resource.getLabel("p_wa"), manager.getPwaVk(), manager.getPwaHk(),
				Double.NaN, manager.getPwaApplicationPoint(), "-", Resource.getLabel("pwa_pression_eau_aval")));
		rows.add(new Row(WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION, Resource.getLabel("p_a"), manager.getPaVk(), manager.getPaHk(), Double.NaN,
				manager.getPaApplicationPoint(), "-", Resource.getLabel("pa_poussee_terres")));
		rows.add(new Row(WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION, Resource.getLabel("p_b"), manager.getPbVk(), manager.getPbHk(), Double.NaN,
				manager.getPbApplicationPoint(), "-", Resource.getLabel("pb_butee_terres")));
		rows.add(new Row(WallActionUtils.BASE_WATER_PRESSURE_ACTION, Resource.getLabel("p_w_base"), manager.getPwbaseVk(), manager.getPwbaseHk(),
				Double.NaN, manager.getPwbaseApplicationPoint(), "-", Resource.getLabel("pwbase_pression_eau")));
		// Near torsors start at row 8 and are followed by the far torsors.
		for (WallLoadTorsor torsor : manager.getNearLoadTorsors()) {
			rows.add(toRow(torsor, Resource.getLabel("surcharge_proche")));
		}
		for (WallLoadTorsor torsor : manager.getFarLoadTorsors()) {
			rows.add(toRow(torsor, Resource.getLabel("surcharge_lointaine")));
		}
		return rows;
	}

	private Row toRow(WallLoadTorsor torsor, String distance) {
		WallAction action = torsor.getAction();
		// The name is the action label plus the identifier. The description is the load or group
		// name from ActionTableModel, which is empty if no compiled load matches.
		return new Row(action, Resource.getLabel("action") + " " + action.getIdentifier(), torsor.getVk(), torsor.getHk(), torsor.getMk(),
				torsor.getApplicationPoint(), distance, ActionTableModel.getLoadName(situation, action));
	}

	/**
	 * @return l'action de la ligne
	 */
	public WallAction getAction(int rowIndex) {
		// For the fixed rows this returns the WallActionUtils constant action.
		return getRows().get(rowIndex).action;
	}

	@Override
	public int getRowCount() {
		return getRows().size();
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
		// Columns 0, 8 and 9 are text.
		return (columnIndex >= 1 && columnIndex <= 7) ? Double.class : String.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Row row = getRows().get(rowIndex);
		switch (columnIndex) {
		case 0:
			return row.name;
		case 1:
			return row.vk;
		case 2:
			return row.hk;
		case 3:
			return row.mk;
		case 4:
			return coordinate(row, ImmutablePoint::getX);
		case 5:
			return coordinate(row, ImmutablePoint::getY);
		case 6:
			// Resultant magnitude; for example hk = 3 and vk = 4 give 5.
			return Math.sqrt(row.hk * row.hk + row.vk * row.vk);
		case 7:
			// angle sur l'horizontale, compté comme dans la fiche du diagramme
			return -Math.atan2(row.vk, row.hk) * 180. / Math.PI;
		case 8:
			return row.distance;
		default:
			return row.description;
		}
	}

	private static double coordinate(Row row, ToDoubleFunction<ImmutablePoint> getter) {
		return (row.point == null) ? Double.NaN : getter.applyAsDouble(row.point);
	}

	@Override
	public String[] getTooltips() {
		return tooltips;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// Compared by header text, so it relies on the headers built in the constructor.
		if (columnName.equals(headers[4]) || columnName.equals(headers[5])) {
			return PropertyPanel.METER_FORMATTER;
		}
		if (columnName.equals(headers[7])) {
			return GUIFactory.DECIMAL_FORMATTER_0;
		}
		// All other columns, text ones included, get the unit-dependent formatter.
		return PropertyPanelUtils.getSystemUnitDependantFormatter(situation.getStage().getProject());
	}

	@Override
	public String getStringForRow(int rowIndex) {
		return getRows().get(rowIndex).description;
	}
}
