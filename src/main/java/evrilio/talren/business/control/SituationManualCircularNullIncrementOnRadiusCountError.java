package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.FailureSurfaceType;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

/**
 * Defines an error control that is passed if the number of increment on radius 
 * of the surfaces centers is not null in manual circular failure surface 
 * for stability calculation.
 * 
 * This control is verified only if the situation is a circular manual surfaces.
 */
public class SituationManualCircularNullIncrementOnRadiusCountError
extends AbstractCachedControl<ReadOnlySituation> {

  public SituationManualCircularNullIncrementOnRadiusCountError(ReadOnlySituation situation) {
    super(situation);
  }
  
  /**
   * Same exits as the not-defined control, plus the count must be entered. A missing count
   * therefore raises only that other error, never both.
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
    // Not entered passes here, leaving that case to
    // SituationManualCircularIncrementOnRadiusCountNotDefinedError.
    if (!controllable.isIncrementOnRadiusCountEntered()) {
      return true;
    }
    // Only exactly 0 fails; any other count passes, including a negative one.
    return controllable.getIncrementOnRadiusCount() != 0;
  }

  @Override
  public ControlGravity getGravity() {
    return ControlGravity.ERROR;
  }

  @Override
  public String getMessage() {
    return Resource.getLabel("nombre_increments_egal_zero_erreur");
  }

}
