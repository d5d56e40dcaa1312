/*
 * Reports, as information, that a polygonal failure surface with hydraulic data given along the
 * surface has a mix of zero and non-zero pore pressures at its points. After the usual early
 * passes (wall calculation, yield design, circular surface, another hydraulic condition type), it
 * counts the points whose pore pressure equals zero. It passes when every point or no point is
 * zero, and it raises the notice only for a partial mix.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.HydraulicConditionType;
import evrilio.talren.business.ReadOnlyPolygonalSurfacePoint;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationNullInterstitialPressureInformation extends AbstractCachedControl<ReadOnlySituation>
{
   public SituationNullInterstitialPressureInformation(ReadOnlySituation situation)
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
      if (controllable.getCalculationMethod().isYieldDesign())
      {
         return true;
      }
      if (controllable.getFailureSurfaceType().isCircular())
      {
         return true;
      }
      // Pore pressures are entered per point only under
      // GIVEN_HYDRAULIC_DATA_ALONG_FAILURE_SURFACE; under any other hydraulic condition the
      // points' values are not checked.
      if (controllable.getStage().getHydraulicConditionType() != HydraulicConditionType.GIVEN_HYDRAULIC_DATA_ALONG_FAILURE_SURFACE)
      {
         return true;
      }
      // Counts points whose pore pressure is exactly 0 by == comparison, so a tiny non-zero value
      // counts as non-zero.
      int nullPorePressureCount = 0;
      for (ReadOnlyPolygonalSurfacePoint polygonalSurfacePoint : controllable.getPolygonalSurfacePoints())
      {
         if (polygonalSurfacePoint.getPorePressure() == 0)
         {
            ++nullPorePressureCount;
         }
      }
      // All points zero passes; with no points, the count 0 equals a point count of 0 and the
      // check also passes.
      if (nullPorePressureCount == controllable.getPolygonalSurfacePointCount())
      {
         return true;
      }
      if (nullPorePressureCount == 0)
      {
         return true;
      }
      // Example: four points with pressures 0, 0, 12, 0 give a count of 3, which is neither 4 nor
      // 0, so the notice is raised.
      return false;
   }

   @Override
   public ControlGravity getGravity()
   {
      return ControlGravity.INFORMATION;
   }

   @Override
   public String getMessage()
   {
      return Resource.getLabel("il_reste_pressions_interstitielles_nulles_info");
   }
}
