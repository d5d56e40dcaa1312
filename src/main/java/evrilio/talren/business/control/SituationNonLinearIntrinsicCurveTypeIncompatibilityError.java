/*
 * Flags an error when a situation that is not a local external wall calculation uses a calculation
 * method that is not a slice method while any soil layer of the project has a NONLINEAR intrinsic
 * curve. Wall calculations and slice methods pass early. Otherwise the project's soil layers are
 * scanned in order.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.IntrinsicCurveType;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.ReadOnlySoilLayer;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationNonLinearIntrinsicCurveTypeIncompatibilityError extends AbstractCachedControl<ReadOnlySituation>
{
   public SituationNonLinearIntrinsicCurveTypeIncompatibilityError(ReadOnlySituation situation)
   {
      super(situation);
   }

   @Override
   protected boolean isPassedImpl()
   {
      var wallPossible = controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION;
      var wallCalculation = wallPossible && controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION;
      if (wallCalculation)
      {
         return true;
      }
      // Slice methods accept nonlinear intrinsic curves, so they pass without looking at the soil
      // layers.
      if (controllable.getCalculationMethod().isSliceMethod())
      {
         return true;
      }
      // Stops and fails at the first NONLINEAR layer; if no layer is nonlinear, including when the
      // project has no layers, the loop ends and the check passes.
      for (ReadOnlySoilLayer soilLayer : controllable.getStage().getProject().getSoilLayers())
      {
         if (soilLayer.getIntrinsicCurveType() == IntrinsicCurveType.NONLINEAR)
         {
            return false;
         }
      }
      return true;
   }

   @Override
   public ControlGravity getGravity()
   {
      return ControlGravity.ERROR;
   }

   @Override
   public String getMessage()
   {
      return Resource.getLabel("dans_le_cas_spirales_logarithmiques_la_courbe_non_lineaire_est_incompatible");
   }
}
