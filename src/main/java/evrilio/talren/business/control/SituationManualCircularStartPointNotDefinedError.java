package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.FailureSurfaceType;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

/**
 * Defines an error control that fails if either or both coordinates of 
 * the start point are not defined.
 * 
 * This control is verified only if the situation surface is a manual circular surface
 * for a stability calculation.
 */
public class SituationManualCircularStartPointNotDefinedError
extends AbstractCachedControl<ReadOnlySituation> {

  public SituationManualCircularStartPointNotDefinedError(ReadOnlySituation situation) {
    super(situation);
  }

  /**
   * Local external wall and yield design situations pass first, then any surface other than manual
   * circular. Only a manual circular surface reaches the coordinate test.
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
    // Both coordinates must be entered. One missing is enough to fail, and the single message does
    // not say which one.
    return controllable.isStartPointXEntered() && controllable.isStartPointYEntered();
  }

  @Override
  public ControlGravity getGravity() {
    return ControlGravity.ERROR;
  }

  @Override
  public String getMessage() {
    return Resource.getLabel("zone_recherche_pas_saisie_erreur");
  }

}
