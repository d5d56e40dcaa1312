/*
 * Builds the five-line result sheet for an eccentric combined load: the horizontal and vertical
 * design loads, the design moment, and the abscissa and ordinate of the application point.
 * supplyLines fills the inherited lines list. Each ResultLine holds a method reference into the
 * combination result, so values are read each time the line is shown rather than copied here. Unit
 * strings are read from the project's unit system when supplyLines runs.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

/**
 * Fiche du torseur combiné excentré : efforts de calcul de la combinaison au point d'application excentré.
 *
 * @see CombinationResult
 */
public class CombinationResult12TableModel extends AbstractCombinationResultTableModel {

	private static final long serialVersionUID = 1L;

	public CombinationResult12TableModel(Situation situation, CombinationResult combinationResult) {
		super(situation, combinationResult);
	}

	@Override
	protected void supplyLines() {
		// Loads are per unit length, and the value formatter is chosen from the project's unit
		// system.
		this.lines.add(new ResultLine(Resource.getLabel("h_de"),
				this.combinationResult::getHde,
				PropertyPanelUtils.getSystemUnitDependantFormatter(this.situation.getStage().getProject()),
				this.situation.getStage().getProject().getUnitSystem().getForcePerLengthUnitString(),
				Resource.getLabel("valeur_calcul_charge_horizontale")));
		this.lines.add(new ResultLine(Resource.getLabel("v_de"),
				this.combinationResult::getVde,
				PropertyPanelUtils.getSystemUnitDependantFormatter(this.situation.getStage().getProject()),
				this.situation.getStage().getProject().getUnitSystem().getForcePerLengthUnitString(),
				Resource.getLabel("valeur_calcul_charge_verticale")));
		// The moment unit is built as force.length/length; for example, a force unit kN and a
		// length unit m give "kN.m/m".
		this.lines.add(new ResultLine(Resource.getLabel("m_de"),
				this.combinationResult::getMde,
				PropertyPanelUtils.getSystemUnitDependantFormatter(this.situation.getStage().getProject()),
				this.situation.getStage().getProject().getUnitSystem().getForceUnitString() + "."
						+ this.situation.getStage().getProject().getUnitSystem().getLengthUnitString() + "/"
						+ this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
				Resource.getLabel("valeur_calcul_moment")));
		// Both coordinates use the fixed METER_FORMATTER instead of the unit-dependent formatter,
		// while their unit string still comes from the unit system.
		this.lines.add(new ResultLine(Resource.getLabel("x_e"),
				this.combinationResult::getXe,
				PropertyPanel.METER_FORMATTER,
				this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
				Resource.getLabel("abscisse_point_application")));
		this.lines.add(new ResultLine(Resource.getLabel("y_e"),
				this.combinationResult::getYe,
				PropertyPanel.METER_FORMATTER,
				this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
				Resource.getLabel("ordonnee_point_application")));
	}
}
