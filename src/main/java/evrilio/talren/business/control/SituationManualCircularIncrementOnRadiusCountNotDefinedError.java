package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.FailureSurfaceType;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

/**
 * Defines an error control that is passed if the number of increment on radius 
 * of the surfaces centers is defined in manual circular failure surface 
 * for stability calculation.
 * 
 * This control is verified only if the situation is a circular manual surface.
 */
public class SituationManualCircularIncrementOnRadiusCountNotDefinedError
extends AbstractCachedControl<ReadOnlySituation> {

  public SituationManualCircularIncrementOnRadiusCountNotDefinedError(ReadOnlySituation situation) {
    super(situation);
  }
  
  /**
   * The wall and yield design exits come before the surface test. Unlike the linear load control,
   * a perturbation method does not exit here and is still checked.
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
    // Only entry is tested, so an entered count of 0 passes here. That case is reported by
    // SituationManualCircularNullIncrementOnRadiusCountError instead.
    return controllable.isIncrementOnRadiusCountEntered();
  }

  @Override
  public ControlGravity getGravity() {
    return ControlGravity.ERROR;
  }

  @Override
  public String getMessage() {
    return Resource.getLabel("nombre_increment_pas_saisi_erreur");
  }

}
