package evrilio.talren.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;

/**
 * Fiche de résultats d'une combinaison : une ligne par grandeur (nom, valeur, unité, description),
 * les lignes étant fournies par {@link #supplyLines()}.
 */
public abstract class AbstractCombinationResultTableModel extends ReadOnlyDirectTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] HEADERS = { Resource.getLabel("grandeur"), Resource.getLabel("valeur"), Resource.getLabel("unite"),
			Resource.getLabel("description") };

	private static final String[] TOOLTIPS = { Resource.getLabel("grandeur_tip"), Resource.getLabel("valeur_tip"), Resource.getLabel("unite_tip"),
			Resource.getLabel("description_tip") };

	/** Situation calculée. */
	protected final Situation situation;

	/** Résultat de la combinaison affichée. */
	protected final CombinationResult combinationResult;

	/** Lignes de la fiche, dans l'ordre d'affichage. */
	protected final List2<ResultLine> lines = new SmartList<>();

	protected AbstractCombinationResultTableModel(Situation situation, CombinationResult combinationResult) {
		this.situation = situation;
		this.combinationResult = combinationResult;
		supplyLines();
	}

	/**
	 * Remplit {@link #lines}.
	 */
	protected abstract void supplyLines();

	@Override
	public int getRowCount() {
		return lines.size();
	}

	@Override
	public int getColumnCount() {
		return HEADERS.length;
	}

	@Override
	public String getColumnName(int column) {
		return HEADERS[column];
	}

	/**
	 * Toutes les colonnes sont du texte : chaque ligne a son propre format.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ResultLine line = lines.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return line.getName();
		case 1:
			return line.getValue();
		case 2:
			return line.getUnit();
		default:
			return line.getDescription();
		}
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return null;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		return lines.get(rowIndex).getDescription();
	}
}
