/*
 * Sheet for the serviceability overturning check. It lists base width, eccentricity, limit
 * eccentricity and the overturning rate, then a verification line for the eccentricity condition.
 * Lines are filled from the superclass constructor, so they only use the inherited situation and
 * result fields.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanel;

/**
 * Fiche de la vérification du non-renversement à l'état limite de service : excentricité de la
 * charge et excentricité limite.
 *
 * @see CombinationResult
 */
public class CombinationResult10TableModel extends AbstractCombinationResultTableModel {

	private static final long serialVersionUID = 1L;

	public CombinationResult10TableModel(Situation situation, CombinationResult combinationResult) {
		super(situation, combinationResult);
	}

	@Override
	protected void supplyLines() {
		// Lines appear in the order they are added. Values are passed as method references on the
		// result rather than as numbers.
		this.lines.add(new ResultLine(Resource.getLabel("b"),
				this.combinationResult::getB,
				PropertyPanel.METER_FORMATTER,
				this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
				Resource.getLabel("largeur_base_mur")));
		// The three length lines share the metre formatter and the project's length unit.
		this.lines.add(new ResultLine(Resource.getLabel("e_b"),
				this.combinationResult::getEb,
				PropertyPanel.METER_FORMATTER,
				this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
				Resource.getLabel("excentricite")));
		this.lines.add(new ResultLine(Resource.getLabel("e_lim"),
				this.combinationResult::getElim,
				PropertyPanel.METER_FORMATTER,
				this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
				Resource.getLabel("excentricite_limite")));
		// The rate is formatted with two decimals and given a literal "%" unit.
		this.lines.add(new ResultLine(Resource.getLabel("uf"),
				this.combinationResult::getUfReversal,
				GUIFactory.DECIMAL_FORMATTER_00,
				"%",
				Resource.getLabel("taux_mobilisation")));
		// The last line is a verification line showing whether the eccentricity check holds.
		this.lines.add(new VerificationLine(this.combinationResult::isEccentricityLimitationNonReversalCheck,
				Resource.getLabel("e_elim")));
	}
}
