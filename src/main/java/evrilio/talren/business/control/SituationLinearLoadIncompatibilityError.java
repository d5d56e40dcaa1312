package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CalculationMethod;
import evrilio.talren.business.CompiledLinearLoad;
import evrilio.talren.business.CompiledMoment;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

/**
 * Defines the control that warns from possible incompatibility between a non circular 
 * surface, the choosen calculation method and the included linear loads and moments. 
 * 
 * This control is verified only if:
 *   - calculation is not a local external wall calculation
 *   - situation method is not perturbation
 *   - situation method is not a yield design method
 *   - situation surface is not circular 
 *   
 * If at least one enabled load has a null spread angle and a null spread base width, 
 * or at least one enabled moment is not null, then the control fails.
 *
 */
public class SituationLinearLoadIncompatibilityError
extends AbstractCachedControl<ReadOnlySituation> {
  
  public SituationLinearLoadIncompatibilityError(ReadOnlySituation situation) {
    super(situation);
  }

  /**
   * Returning true means passed or not applicable. The wall test comes first, so a local external
   * wall situation passes whatever its method or surface. Perturbations, yield design and circular
   * surfaces are then excluded in turn.
   */
  @Override
  protected boolean isPassedImpl() {
    boolean wallPossible = controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION;
    boolean wallCalculation = wallPossible 
        && controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION;
    if (wallCalculation) {
      return true;
    }
    
    if (controllable.getCalculationMethod() == CalculationMethod.PERTURBATIONS
        ||controllable.getCalculationMethod().isYieldDesign()) {
      return true;
    }
    if (controllable.getFailureSurfaceType().isCircular()) {
      return true;
    }

    // from here, calculation is not a local external wall one, method is LE and failure surface is not circular

    for (CompiledLinearLoad compiledLinearLoad : controllable.getStage().getProject().getCompiledLoads(CompiledLinearLoad.class)) {
      // A load that belongs to a group is enabled through its group signature rather than its own,
      // so the group's state decides whether the load counts.
      if (controllable.getStage().isLoadEnabled(
          compiledLinearLoad.getGroup() == null
        ? compiledLinearLoad.getSignature()
        : compiledLinearLoad.getGroup().getSignature())) {
        // Both spread values are compared exactly to 0. Any non-zero angle or width, however
        // small, counts as spread and lets the load pass.
        if (compiledLinearLoad.getSpreadAngle() == 0d && compiledLinearLoad.getSpreadBaseWidth() == 0d) {
          // one load has no spread: control fails
          return false;
        }
      }
    }
    
    // Moments are checked only after every linear load has passed. Either one unspread load or one
    // non-zero moment is enough to fail.
    for (CompiledMoment compiledMoment : controllable.getStage().getProject().getCompiledLoads(CompiledMoment.class)) {
      if (controllable.getStage().isLoadEnabled(
          compiledMoment.getGroup() == null 
        ? compiledMoment.getSignature() 
        : compiledMoment.getGroup().getSignature())) {
        // Exact comparison, so a negative moment fails just as a positive one does.
        if (compiledMoment.getM() != 0d) {
          // one moment with non zero moment: control fails 
          return false;
        }
      }
    }
    
    // no enabled load without spread and no enabled non zero moment: no problem here
    return true;
  }

  @Override
  public ControlGravity getGravity() {
    return ControlGravity.ERROR;
  }

  @Override
  public String getMessage() {
    return Resource.getLabel("dans_le_cas_des_surface_quelconques_methodes_bishop_et_fellenius_sont_incompatibles_avec_surcharges_sans_diffusion_et_moments");
  }
}
