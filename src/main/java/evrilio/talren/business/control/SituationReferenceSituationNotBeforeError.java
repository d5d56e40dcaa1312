package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;

/**
 * Vérifie que la situation de référence d'une analyse de tension en tête des clous précède la situation.
 */
public class SituationReferenceSituationNotBeforeError extends AbstractCachedControl<ReadOnlySituation> {

	public SituationReferenceSituationNotBeforeError(ReadOnlySituation situation) {
		super(situation);
	}

	/**
	 * Indique si la situation first précède la situation second (phase antérieure, ou même phase et rang inférieur).
	 */
	public static boolean isBefore(ReadOnlySituation first, ReadOnlySituation second) {
		if ((first == null) || (second == null)) {
			return false;
		}
		int firstStageIndex = second.getStage().getProject().getStages().indexOf2(first.getStage());
		int secondStageIndex = second.getStage().getProject().getStages().indexOf2(second.getStage());
		if (firstStageIndex != secondStageIndex) {
			return firstStageIndex < secondStageIndex;
		}
		return second.getStage().getSituations().indexOf2(first) < second.getStage().getSituations().indexOf2(second);
	}

	@Override
	protected boolean isPassedImpl() {
		if (controllable.getParametricalAnalysis() != ParametricalAnalysis.NAIL_HEAD_STRESS) {
			return true;
		}
		if (controllable.getReferenceSituation() == null) {
			return true;
		}
		return isBefore(controllable.getReferenceSituation(), controllable);
	}

	@Override
	public ControlGravity getGravity() {
		return ControlGravity.ERROR;
	}

	@Override
	public String getMessage() {
		return Resource.getLabel("situation_reference_non_anterieure_erreur");
	}
}
