/*
 * Flags an error when a local external wall calculation with passive earth pressure enabled,
 * determined by direct calculation or guided manual entry, yields a fictitious passive earth
 * pressure plane of zero height. Situations that are not wall calculations pass early, as do those
 * with no selected wall, with passive earth pressure disabled, or with another determination type.
 * The plane is then built from the selected wall's type, using soil information assembled for
 * passive earth pressure, and its geometry decides the result.
 */
package evrilio.talren.business.control;

import java.awt.geom.Path2D;

import evrilio.common.Resource;
import evrilio.talren.business.EarthPressureDeterminationType;
import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallSoilInfoBuilder;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationNullLengthPassiveEarthPressurePlaneError extends AbstractCachedControl<ReadOnlySituation>
{
   public SituationNullLengthPassiveEarthPressurePlaneError(ReadOnlySituation situation)
   {
      super(situation);
   }

   @Override
   protected boolean isPassedImpl()
   {
      var wallPossible = controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION;
      var wallCalculation = wallPossible && controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION;
      if (!wallCalculation)
      {
         return true;
      }
      if (controllable.getSelectedWall() == null)
      {
         return true;
      }
      if (!controllable.isWallPassiveEarthPressureEnabled())
      {
         return true;
      }
      // Only DIRECT_CALCULATION and GUIDED_MANUAL_ENTRY derive the fictitious plane; any other
      // determination type passes here.
      if ((controllable.getWallPassiveEarthPressureDeterminationType() != EarthPressureDeterminationType.DIRECT_CALCULATION) &&
            (controllable.getWallPassiveEarthPressureDeterminationType() != EarthPressureDeterminationType.GUIDED_MANUAL_ENTRY))
      {
         return true;
      }
      // The wall type computes the plane from the selected wall, this situation and a
      // WallSoilInfoBuilder built for PASSIVE_EARTH_PRESSURE from the wall, project and stage.
      Path2D path = controllable.getSelectedWall().getWallType().getPassiveEarthPressureFictitiousPlane(
            controllable.getSelectedWall(),
            controllable,
            new WallSoilInfoBuilder(controllable.getSelectedWall(), controllable.getStage().getProject(), controllable.getStage(), EarthPressureType.PASSIVE_EARTH_PRESSURE).build());
      // Passes only for a non-null path that has a current point (java.awt.geom.Path2D gives null
      // when no segment was added) and a bounding box taller than zero; a single point or a
      // horizontal segment has height 0 and fails.
      return (path != null) && (path.getCurrentPoint() != null) && (path.getBounds2D().getHeight() > 0);
   }

   @Override
   public ControlGravity getGravity()
   {
      return ControlGravity.ERROR;
   }

   @Override
   public String getMessage()
   {
      return Resource.getLabel("plan_fictif_butee_inexistant");
   }
}
