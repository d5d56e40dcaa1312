package evrilio.talren.business.control;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.CalculationMode;
import evrilio.talren.business.CompiledNail;
import evrilio.talren.business.NailHeadStressProcessType;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.ReinforcementSignature;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.business.XTProcessStatus;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * Defines an information control that gives the head stress
 * value for the given nail under certain conditions.
 * 
 * The conditions to activate this control are:
 *   - calculation is not a local external wall calculation
 *   - parametrical analysis corresponds to nail head stresses
 *   - the given nail is enabled in the situation stage
 *   - the given nail's calculation rule has tensile calculation enabled
 *   - the given nail's tensile calculation mode is INTERNAL_AND_EXTERNAL
 * 
 * The control is passed (ie. not concerned / not applicable) either if one of the conditions
 * above is not validated or if the head stress is neither entered manually nor available
 * from the loaded results of a reference situation.
 * 
 * The control contains the nail name and head stress value (in situation's project
 * force unit).
 */
public class SituationNailHeadStressInformation 
extends AbstractCachedControl<ReadOnlySituation> {

  private final ReinforcementSignature nail;
  
  /**
   * Head stress shown in the message. It is set only as a side effect of isPassedImpl and keeps
   * its last value, 0 at first, until an evaluation sets it again.
   */
  private double xt;
  
  public SituationNailHeadStressInformation(ReadOnlySituation situation, ReinforcementSignature nail) {
    super(situation);
    this.nail = nail;
    this.xt = 0;
  }

  /**
   * For this information control the sense is inverted: false means a head stress is available and
   * the message applies, while true means nothing to show.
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
    if (!controllable.getStage().isReinforcementEnabled(nail)) {
      return true;
    }
    
    // The signature must belong to a CompiledNail. If it matches another kind of reinforcement,
    // the cast in map throws ClassCastException; an unmatched signature gives null.
    CompiledNail compiledNail = controllable.getStage().getProject().getCompiledReinforcements().stream()
      .filter(reinforcement -> reinforcement.getSignature().equals(nail))
      .findAny()
      .map(CompiledNail.class::cast)
      .orElse(null);
    if (compiledNail == null) {
      // nail is not compiled: nothing to report
      return true;
    }
    // from here, nail is compiled: safe to call getter on calculation rule, tensile calculation enabled and tensile calculation mode
    if (!compiledNail.getCalculationRule().isTensileCalculated()) {
      return true;
    }
    if (compiledNail.getTensileCalculationMode() != CalculationMode.INTERNAL_AND_EXTERNAL) {
      return true;
    }
    
    NailHeadStressProcessType nailHeadStressProcessType = controllable.getHeadStressProcessTypeForNail(nail);
    if (nailHeadStressProcessType == NailHeadStressProcessType.MANUAL_ENTRY) {
      // xt is the value entered in the situation for this nail
      xt = controllable.getAxialHeadStressForNail(nail);
      // Returning false right after setting xt means getMessage has to run after this evaluation
      // to show the entered value.
      return false;
    } 
    
    if (nailHeadStressProcessType == NailHeadStressProcessType.VALUE_FROM_A_REFERENCE_SITUATION) {
      ReadOnlySituation referenceSituation = controllable.getReferenceSituation();
      if (referenceSituation != null) {
        StabilityResultManager stabilityResultManager = referenceSituation.getStabilityResultManager();
        // Values are read only from loaded results. Unloaded results leave the control passed and
        // xt unchanged.
        if (stabilityResultManager.areResultsLoaded()) {
          XTProcessStatus xtProcessStatus = stabilityResultManager.getXTProcessStatusForNail(nail);
          // Any non-null status yields a value, including a divergent calculation. Divergence
          // itself is reported by SituationNailCalculatedDivergentlyInReferenceSituationError.
          if (xtProcessStatus != null) {
            // xt is the stability results of the reference situation for this situation nail
            xt = stabilityResultManager.getNailHeadStressValueForNail(nail);
            return false;
          }
        }
      }
    }
    
    // Any other process type, or a reference value that cannot be read, leaves nothing to report.
    return true;
  }

  @Override
  public ControlGravity getGravity() {
    return ControlGravity.INFORMATION;
  }

  @Override
  public String getMessage() {
    // "%n", "%v" and "%u" are replaced by the nail name, the formatted xt and the project force
    // unit.
    return Resource.getLabel2("clou_effort_tete_avec_valeur").withString("%n").replacedBy(nail.getName())
        .withString("%v").replacedBy(GUIFactory.DECIMAL_FORMATTER_00.format(xt)).withString("%u")
        .replacedBy(controllable.getStage().getProject().getUnitSystem().getForceUnitString()).compiled();
  }

}
