/*
 * Supplies the rows of the nail head stress panel for one situation: nail name, head stress
 * process type and axial head stress. Every method looks a row up through
 * NailHeadStressPropertyPanel.constructNailArray(situation), which is called again each time, so
 * row count and contents follow the situation's current nails. The process type column is always
 * editable. The axial stress column is editable only under manual entry, where the typed text is
 * parsed and stored on the situation. For other types that column shows the value from the
 * reference situation's stability results, or a label saying why there is none.
 */
package evrilio.talren.gui.propertypanel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.talren.business.CompiledNail;
import evrilio.talren.business.NailHeadStressProcessType;
import evrilio.talren.business.Situation;
import evrilio.talren.business.XTProcessStatus;
import evrilio.talren.business.result.StabilityResultManager;
import evrilio.talren.gui.GraphicalPanel;
import evrilio.talren.gui.MainFrame;

/**
 * Table des clous pour le panel des efforts en tête de clou.
 */
public class NailHeadStressForReinforcementsTableModel extends PassiveDirectTableModel {

	/** 
	 * Situation associée.
	 */
	private final Situation situation;

	/** 
	 * Propriétés de la table.
	 */
	private final String[] columnNames;
	/**
	 * Tooltips match columnNames index for index.
	 */
	private final String[] toolTips;

	/**
	 * Constructeur.
	 * @param situation situation associée
	 */
	public NailHeadStressForReinforcementsTableModel(Situation situation) {
		super();

		this.situation = situation;
		// The project's force unit replaces "%u" in the axial stress header.
		this.columnNames = new String[] { Resource.getLabel("colonne_nom_clou"), Resource.getLabel("colonne_type_traitement"), Resource.getLabel("colonne_effort_axial", "%u", situation.getStage().getProject().getUnitSystem().getForceUnitString()) };
		this.toolTips = new String[] { Resource.getLabel("colonne_nom_clou_tip"), Resource.getLabel("colonne_type_traitement_tip"), Resource.getLabel("colonne_effort_axial_tip") };
	}

	@Override
	public int getRowCount() {
		// The nail array is rebuilt on each call rather than cached.
		return NailHeadStressPropertyPanel.constructNailArray(situation).length;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		// Récupération du clou
		CompiledNail nail = NailHeadStressPropertyPanel.constructNailArray(situation)[rowIndex];

		// 1er cas : nom
		if (columnIndex == 0) {
			return nail.getName();
		}

		// 2ème cas : type de traitement
		else if (columnIndex == 1) {
			return situation.getHeadStressProcessTypeForNail(nail.getSignature());
		}

		// 3ème cas : effort axial
		else if (columnIndex == 2) {

			// Affichage d'une valeur réelle
			if (situation.getHeadStressProcessTypeForNail(nail.getSignature()) == NailHeadStressProcessType.MANUAL_ENTRY) {
				// Manual entry shows the stress stored on this situation.
				return GUIFactory.DECIMAL_FORMATTER_00.format(situation.getAxialHeadStressForNail(nail.getSignature()));
			}

			// Pas de valeur significative
			else if (situation.getHeadStressProcessTypeForNail(nail.getSignature()) == NailHeadStressProcessType.AUTOMATIC_ADJUSTMENT) {
				// Automatic adjustment has no meaningful value to show, so an en dash is
				// displayed.
				return "\u2013";
			}

			// Recherche de l'état de la situation de référence
			else {

				// Pas de situation de réf associée
				Situation referenceSituation = situation.getReferenceSituation();
				// Any other process type goes through these checks in order: no reference
				// situation, nail not enabled in the reference stage, results not loaded, no
				// status for the nail, divergent status. Only after all of them is a computed
				// value shown.
				if (referenceSituation == null) {
					return Resource.getLabel("pas_de_situation_de_reference_associee");
				}

				// Clou non activé dans la phase de référence
				if (!referenceSituation.getStage().isReinforcementEnabled(nail.getSignature())) {
					return Resource.getLabel("clou_non_active_dans_phase_de_reference");
				}

				StabilityResultManager stabilityResultManager = referenceSituation.getStabilityResultManager();
				if (!stabilityResultManager.areResultsLoaded()) {
					return Resource.getLabel("situation_de_reference_non_calculee");
				}
				XTProcessStatus xtProcessStatus = stabilityResultManager.getXTProcessStatusForNail(nail.getSignature());

				// Valeur d'effort
				if (xtProcessStatus == null) {
					return Resource.getLabel("valeur_non_disponible");
				} else if (xtProcessStatus == XTProcessStatus.DIVERGENT_CALCULATION) {
					return Resource.getLabel("precedent_calcul_divergent");
				} else {
					// Valeur réelle
					double axialStress = stabilityResultManager.getNailHeadStressValueForNail(nail.getSignature());
					return GUIFactory.DECIMAL_FORMATTER_00.format(axialStress);
				}
			}

		}

		// Reached only for a column index outside 0 to 2.
		return 0.0;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		CompiledNail nail = NailHeadStressPropertyPanel.constructNailArray(situation)[row];
		// Example: a MANUAL_ENTRY nail has columns 1 and 2 editable, while an AUTOMATIC_ADJUSTMENT
		// nail has only column 1.
		return (col == 1 || (col == 2 && situation.getHeadStressProcessTypeForNail(nail.getSignature()) == NailHeadStressProcessType.MANUAL_ENTRY));
	}

	@Override
	public void setValueAt(Object value, int row, int col) {

		CompiledNail nail = NailHeadStressPropertyPanel.constructNailArray(situation)[row];

		if (col == 1) {
			situation.setHeadStressProcessTypeForNail(nail.getSignature(), (NailHeadStressProcessType) value);

		} else if (col == 2) {
			// Column 2 is declared as String, so the edited value arrives as text and is parsed
			// with smartParseDouble.
			situation.setAxialHeadStressForNail(nail.getSignature(), GraphicalPanel.smartParseDouble((String) value));
		}

		// The whole main frame is refreshed before this table is notified.
		MainFrame.getMainFrame().updateAll();

		// The array passes the changed row twice (first and last) and then the column.
		fireTableModelChanged(new int[] { row, row, col });
	}

	@Override
	public String[] getTooltips() {
		return toolTips;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// No formatters, no per-row text and no sorters are supplied.
		return null;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		return "";
	}

	@Override
	public evrilio.common.model.DirectTableModel.Sorter<?>[] getAvailableSorters() {
		return new evrilio.common.model.DirectTableModel.Sorter<?>[0];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column 2 is String because it holds formatted numbers or message labels. Column 1
		// reports the enum class, so the table can pick its renderer and editor by class.
		if (columnIndex == 0 || columnIndex == 2) {
			return String.class;
		} else {
			return NailHeadStressProcessType.class;
		}
	}
}
