/*
 * Flags an error when a polygonal failure surface has fewer than two points. Local external wall
 * calculations, yield design methods and circular failure surfaces pass early, because none of
 * them reaches the polygonal point count.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationNotEnoughPolygonalSurfacePointError extends AbstractCachedControl<ReadOnlySituation>
{
   public SituationNotEnoughPolygonalSurfacePointError(ReadOnlySituation situation)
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
      // Yield design methods are outside this control, whatever failure surface type is set.
      if (controllable.getCalculationMethod().isYieldDesign())
      {
         return true;
      }
      // Only a non-circular (polygonal) failure surface needs defining points, so a circular one
      // passes here.
      if (controllable.getFailureSurfaceType().isCircular())
      {
         return true;
      }
      // Two points are the minimum; a surface with 0 or 1 point fails, and one with 2 or more
      // passes.
      return controllable.getPolygonalSurfacePointCount() >= 2;
   }

   @Override
   public ControlGravity getGravity()
   {
      return ControlGravity.ERROR;
   }

   @Override
   public String getMessage()
   {
      return Resource.getLabel("polygonal_pas_assez_points_erreur");
   }
}
