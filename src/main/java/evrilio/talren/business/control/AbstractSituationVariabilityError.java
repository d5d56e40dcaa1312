package evrilio.talren.business.control;

import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.variability.VariableParameter;

/**
 * Contrôle d'une situation portant sur un paramètre variable de l'analyse de variabilité.
 */
public abstract class AbstractSituationVariabilityError extends AbstractCachedControl<ReadOnlySituation> {

	/**
	 * Paramètre variable contrôlé.
	 */
	protected final VariableParameter variableParameter;

	protected AbstractSituationVariabilityError(ReadOnlySituation situation, VariableParameter variableParameter) {
		super(situation);
		this.variableParameter = variableParameter;
	}
}
