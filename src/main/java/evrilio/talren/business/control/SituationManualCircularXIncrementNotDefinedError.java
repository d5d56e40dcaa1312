package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.FailureSurfaceType;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

/**
 * Defines an error control that is passed if the abscissa increment 
 * of surfaces centers is entered in manual circular failure surface 
 * for stability calculation.
 * 
 * This control is verified only if the situation is a circular manual surface
 * for a stability calculation.
 */
public class SituationManualCircularXIncrementNotDefinedError
extends AbstractCachedControl<ReadOnlySituation> {

  public SituationManualCircularXIncrementNotDefinedError(ReadOnlySituation situation) {
    super(situation);
  }
  
  /**
   * Exits in order: local external wall, yield design, then a surface type other than manual
   * circular. Each exit counts as passed.
   */
  @Override
  protected boolean isPassedImpl() {
    boolean wallPossible = controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION;
    boolean wallCalculation = wallPossible 
        && controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION;
    if (wallCalculation) {
      return true;
    }
    
    if (controllable.getCalculationMethod().isYieldDesign()) {
      return true;
    }
    if (controllable.getFailureSurfaceType() != FailureSurfaceType.MANUAL_CIRCULAR_SURFACE) {
      return true;
    }
    // Only whether the abscissa increment was entered is tested. Its value is not checked by this
    // control.
    return controllable.isXIncrementEntered();
  }

  @Override
  public ControlGravity getGravity() {
    return ControlGravity.ERROR;
  }

  @Override
  public String getMessage() {
    return Resource.getLabel("increment_x_pas_saisie_erreur");
  }

}
