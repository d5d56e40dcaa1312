package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.FailureSurfaceType;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

/**
 * Defines an error control that is passed if the number of x-center 
 * of the surfaces is not null in manual circular failure surface 
 * for stability calculation.
 * 
 * This control is verified only if the situation is a circular manual surface.
 */
public class SituationManualCircularNullXCenterCountError
extends AbstractCachedControl<ReadOnlySituation> {

  public SituationManualCircularNullXCenterCountError(ReadOnlySituation situation) {
    super(situation);
  }
  
  /**
   * Runs the same exits as the other manual circular controls: local external wall, yield design,
   * then any surface type other than manual circular.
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
    // Not entered passes here, so a missing count is reported only by
    // SituationManualCircularXCenterCountNotDefinedError.
    if (!controllable.isXCenterCountEntered()) {
      return true;
    }
    // Unlike the radius increment count, the center count must be strictly positive: both 0 and
    // negative counts fail.
    return controllable.getXCenterCount() > 0;
  }

  @Override
  public ControlGravity getGravity() {
    return ControlGravity.ERROR;
  }

  @Override
  public String getMessage() {
    return Resource.getLabel("nombre_centre_x_null_erreur");
  }

}
