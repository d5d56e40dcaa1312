package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledNail;
import evrilio.talren.business.NailHeadStressProcessType;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.ReinforcementSignature;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.business.XTProcessStatus;

/**
 * Defines an error control that is passed if a nail that calculates its head stress as a value from
 * a reference situation has not diverged for this nail in the referenced situation.
 * 
 * This control is verified only if the results are already loaded and if the parametrical analysis
 * ia nail head stresses.
 * 
 * If the reference situation is not before this situation, then taken the divergence status of
 * the reference situation is unpredictable.
 */
public class SituationNailCalculatedDivergentlyInReferenceSituationError 
extends AbstractCachedControl<ReadOnlySituation> {

  /**
   * Signature of the single nail this control reports on, so one instance is needed per nail. It
   * is also used in the message.
   */
  private final ReinforcementSignature nail;
  
  public SituationNailCalculatedDivergentlyInReferenceSituationError(ReadOnlySituation situation, ReinforcementSignature nail) {
    super(situation);
    this.nail = nail;
  }

  /**
   * Each exit below returns passed. The divergence status is read only when every precondition
   * holds and the reference results are loaded.
   */
  @Override
  protected boolean isPassedImpl() {
    boolean wallPossible = controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION;
    boolean wallCalculation = wallPossible 
        && controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION;
    if (wallCalculation) {
      return true;
    }
    
    if (controllable.getParametricalAnalysis() != ParametricalAnalysis.NAIL_HEAD_STRESS) {
      return true;
    }
    // Only a nail taking its head stress from the reference situation can be affected by a
    // divergence there.
    if (controllable.getHeadStressProcessTypeForNail(nail) != NailHeadStressProcessType.VALUE_FROM_A_REFERENCE_SITUATION) {
      return true;
    }
    // no nail has head stress value as a value from a reference situation
    if (controllable.getStage().getProject().getCompiledReinforcements(CompiledNail.class).stream()
        .filter(aNail -> controllable.getStage().isReinforcementEnabled(aNail.getSignature()))
        .noneMatch(aNail -> controllable.getHeadStressProcessTypeForNail(aNail.getSignature()) == NailHeadStressProcessType.VALUE_FROM_A_REFERENCE_SITUATION)) {
      return true;
    }
    // Without a reference situation there is nothing to compare, so the control passes.
    if (controllable.getReferenceSituation() == null) {
      return true;
    }
    if (!controllable.getReferenceSituation().getStabilityResultManager().areResultsLoaded()) {
      // results are not loaded: nothing to check
      return true;
    }
    // Ordering comes from SituationReferenceSituationNotBeforeError.isBefore, so both controls use
    // the same rule for what counts as before.
    if (!SituationReferenceSituationNotBeforeError.isBefore(controllable.getReferenceSituation(), controllable)) {
      // reference situation is calculated after this situation: control concerns only a calculation done 
      // before
      return true;
    }
    
    // XT process status for this nail in reference situation
    return controllable.getReferenceSituation().getStabilityResultManager().getXTProcessStatusForNail(nail)
      != XTProcessStatus.DIVERGENT_CALCULATION;
  }

  @Override
  public ControlGravity getGravity() {
    return ControlGravity.ERROR;
  }

  @Override
  public String getMessage() {
    // The label's "%n" placeholder is replaced by the nail name.
    return Resource.getLabel("clou_calcul_divergent_dans_situation_reference", new String[] {"%n", nail.getName()});
  }

}
