/*
 * Shows a fixed list of local partial safety coefficients for wall actions of the supplied
 * situation: a name, a favorable or unfavorable label, upper and lower gamma values, and the
 * action concerned. Each row is a DefaultLocalActionCoefficientTableRow wired to ReadOnlySituation
 * getters and Situation setters through method references. getTableRows rebuilds the rows on every
 * access, so values are read from and written to the situation. Only the two gamma columns are
 * editable, and listeners are notified after the situation has been updated.
 */
package evrilio.talren.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.Situation;

/**
 * TableModel of the local partial safety coefficients applied to the wall actions
 */
public class LocalActionCoefficientTableModel extends PassiveDirectTableModel {

	/**
	 * Queried on every call so the table follows the currently supplied situation.
	 */
	private final Supplier<Situation> situationProvider;

	private static final String[] HEADERS = { Resource.getLabel("nom_coefficient"), Resource.getLabel("caractere"), Resource.getLabel("gamma__g_sup"), Resource.getLabel("gamma__g_inf"),
			Resource.getLabel("action_sur_laquelle_applique_coefficient") };

	/**
	 * The last column, the concerned action, has a null tooltip.
	 */
	private static final String[] TOOLTIPS = { Resource.getLabel("nom_coefficient_tip"), Resource.getLabel("caractere_tip"), Resource.getLabel("gamma__g_sup_tip"),
			Resource.getLabel("gamma__g_inf_tip"), null };

	public LocalActionCoefficientTableModel(Supplier<Situation> situationProvider) {
		this.situationProvider = situationProvider;
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public Formatter getFormatterFor(String ColumnName) {
		// Every column gets the same formatter whatever its name.
		return GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		return "";
	}

	@Override
	public DirectTableModel.Sorter<?>[] getAvailableSorters() {
		return new DirectTableModel.Sorter[0];
	}

	@Override
	public int getRowCount() {
		// No situation gives an empty table; otherwise the count is the size of the list built by
		// getTableRows, which is eight.
		Situation situation = situationProvider.get();
		if (situation == null) {
			return 0;
		}
		return getTableRows(situation).size();
	}

	@Override
	public int getColumnCount() {
		return HEADERS.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return HEADERS[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Columns 2 and 3 are typed Double so they are edited as numbers, matching the Double cast
		// in setValueAt.
		if ((columnIndex == 2) || (columnIndex == 3)) {
			return Double.class;
		} else {
			return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return (columnIndex == 2) || (columnIndex == 3);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Assumes a non-null situation, since getRowCount yields no rows without one. A fresh row
		// list is built for each cell, and the row index follows the order set in getTableRows.
		Situation situation = situationProvider.get();
		if (columnIndex == 0) {
			return getTableRows(situation).get(rowIndex).getCoefficientName();
		} else if (columnIndex == 1) {
			return getTableRows(situation).get(rowIndex).getCharacter();
		} else if (columnIndex == 2) {
			return getTableRows(situation).get(rowIndex).getSupValue();
		} else if (columnIndex == 3) {
			return getTableRows(situation).get(rowIndex).getInfValue();
		} else if (columnIndex == 4) {
			return getTableRows(situation).get(rowIndex).getConcernedActionDescription();
		} else {
			return "";
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		Situation situation = situationProvider.get();
		// Any column other than 2 writes the lower value; since isCellEditable allows only columns
		// 2 and 3, that branch serves column 3.
		if (columnIndex == 2) {
			getTableRows(situation).get(rowIndex).setSupValue((Double) aValue);
		} else {
			getTableRows(situation).get(rowIndex).setInfValue((Double) aValue);
		}
		// Listeners receive the edited row twice and the column, after the situation already holds
		// the new value.
		fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
	}

	/**
	 * The order of the add2 calls fixes which coefficient each row index reads and edits, so
	 * reordering them changes what a row edits. Each row gets the situation and getter/setter
	 * method references for its upper and lower values.
	 */
	private static Sequence<LocalActionCoefficientTableRow> getTableRows(Situation situation) {
		LocalActionCoefficientTableRow gammawm = new DefaultLocalActionCoefficientTableRow(situation, Resource.getLabel("gamma_w_m"), Resource.getLabel("favorable"),
				ReadOnlySituation::getWallGammaWmSup, Situation::setWallGammaWmSup, ReadOnlySituation::getWallGammaWmInf, Situation::setWallGammaWmInf,
				Resource.getLabel("wm_poids_mur"));

		LocalActionCoefficientTableRow gammaws = new DefaultLocalActionCoefficientTableRow(situation, Resource.getLabel("gamma_w_s"), Resource.getLabel("favorable"),
				ReadOnlySituation::getWallGammaWsSup, Situation::setWallGammaWsSup, ReadOnlySituation::getWallGammaWsInf, Situation::setWallGammaWsInf,
				Resource.getLabel("ws_poids_terres_amont"));

		LocalActionCoefficientTableRow gammawsa = new DefaultLocalActionCoefficientTableRow(situation, Resource.getLabel("gamma_w_sa"), Resource.getLabel("defavorable"),
				ReadOnlySituation::getWallGammaWsaSup, Situation::setWallGammaWsaSup, ReadOnlySituation::getWallGammaWsaInf, Situation::setWallGammaWsaInf,
				Resource.getLabel("wsa_poids_terres_aval"));

		LocalActionCoefficientTableRow gammapw = new DefaultLocalActionCoefficientTableRow(situation, Resource.getLabel("gamma_p_w"), Resource.getLabel("defavorable"),
				ReadOnlySituation::getWallGammaPwSup, Situation::setWallGammaPwSup, ReadOnlySituation::getWallGammaPwInf, Situation::setWallGammaPwInf,
				Resource.getLabel("pw_pression_eau_amont"));

		LocalActionCoefficientTableRow gammapwa = new DefaultLocalActionCoefficientTableRow(situation, Resource.getLabel("gamma_p_wa"), Resource.getLabel("defavorable"),
				ReadOnlySituation::getWallGammaPwaSup, Situation::setWallGammaPwaSup, ReadOnlySituation::getWallGammaPwaInf, Situation::setWallGammaPwaInf,
				Resource.getLabel("pwa_pression_eau_aval"));

		LocalActionCoefficientTableRow gammapa = new DefaultLocalActionCoefficientTableRow(situation, Resource.getLabel("gamma_p_a"), Resource.getLabel("favorable"),
				ReadOnlySituation::getWallGammaPaSup, Situation::setWallGammaPaSup, ReadOnlySituation::getWallGammaPaInf, Situation::setWallGammaPaInf,
				Resource.getLabel("pa_poussee_terres"));

		LocalActionCoefficientTableRow gammapb = new DefaultLocalActionCoefficientTableRow(situation, Resource.getLabel("gamma_p_b"), Resource.getLabel("defavorable"),
				ReadOnlySituation::getWallGammaPbSup, Situation::setWallGammaPbSup, ReadOnlySituation::getWallGammaPbInf, Situation::setWallGammaPbInf,
				Resource.getLabel("pb_butee_terres"));

		LocalActionCoefficientTableRow gammapwbase = new DefaultLocalActionCoefficientTableRow(situation, Resource.getLabel("gamma_p_w_base"), Resource.getLabel("defavorable"),
				ReadOnlySituation::getWallGammaPwbaseSup, Situation::setWallGammaPwbaseSup, ReadOnlySituation::getWallGammaPwbaseInf, Situation::setWallGammaPwbaseInf,
				Resource.getLabel("pwbase_pression_eau"));

		return new SmartList<LocalActionCoefficientTableRow>().add2(gammawm).add2(gammaws).add2(gammawsa).add2(gammapw).add2(gammapwa).add2(gammapa).add2(gammapb).add2(gammapwbase);
	}
}
