/*
 * Read-only table with one row per combination result of the situation, indexed in the result
 * manager's order and read live on each call. Each row shows the combination's identifier with a
 * checked or not-checked icon, its limit state, its name, and its bearing, overturning and sliding
 * mobilisation rates as percentages.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.talren.business.ReadOnlyWallCombination;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;

/**
 * Table de toutes les combinaisons calculées d'une situation, dans l'ordre des résultats : numéro
 * (avec l'icône de la vérification d'ensemble), état limite, nom, puis les taux de mobilisation en
 * portance, renversement et glissement.
 */
public class AllCombinationsTableModel extends ReadOnlyDirectTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] HEADERS = { Resource.getLabel("numero"), Resource.getLabel("etat_limite"), Resource.getLabel("combinaison"),
			Resource.getLabel("portance"), Resource.getLabel("renversement"), Resource.getLabel("glissement") };

	private static final String[] TOOLTIPS = { Resource.getLabel("numero_combinaison_tip"), Resource.getLabel("etat_limite_tip"),
			Resource.getLabel("combinaison_tip"), Resource.getLabel("portance_tip"), Resource.getLabel("renversement_tip"),
			Resource.getLabel("glissement_tip") };

	private final Situation situation;

	public AllCombinationsTableModel(Situation situation) {
		this.situation = situation;
	}

	@Override
	public int getRowCount() {
		// The row count follows the manager, so a recalculation changes it without rebuilding the
		// model.
		return situation.getStabilityResultManager().getCombinationResults().size();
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
		switch (columnIndex) {
		case 0:
			// The number column carries an icon; the three rate columns are percentages.
			return IconedInteger.class;
		case 1:
		case 2:
			return String.class;
		default:
			return IconedPercentage.class;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row index is the index into the manager's combination results.
		CombinationResult result = situation.getStabilityResultManager().getCombinationResult(rowIndex);
		ReadOnlyWallCombination combination = result.getCombination();
		switch (columnIndex) {
		case 0:
			// The icon reflects the result's overall check flag, reusing VerificationLine's icons.
			return new IconedInteger(combination.getIdentifier(), result.isCheck() ? VerificationLine.CHECKED_ICON : VerificationLine.NOT_CHECKED_ICON);
		case 1:
			return combination.getLimitState().toString();
		case 2:
			return combination.getName();
		case 3:
			// Each rate column wraps its rate with two-decimal formatting; the third argument is
			// passed as null.
			return new IconedPercentage(result.getUfLifting(), GUIFactory.DECIMAL_FORMATTER_00, null);
		case 4:
			return new IconedPercentage(result.getUfReversal(), GUIFactory.DECIMAL_FORMATTER_00, null);
		default:
			return new IconedPercentage(result.getUfSliding(), GUIFactory.DECIMAL_FORMATTER_00, null);
		}
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// The same two-decimal formatter is returned for every column name.
		return GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		// The row's text is the combination name.
		return situation.getStabilityResultManager().getCombinationResult(rowIndex).getCombination().getName();
	}
}
