/*
 * Flags an error when a situation is set up as a local external wall calculation in a
 * wall-calculation project but has no wall selected. Situations of any other calculation kind pass
 * without further checks.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationNoWallSelectedError extends AbstractCachedControl<ReadOnlySituation>
{
   public SituationNoWallSelectedError(ReadOnlySituation situation)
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
      // Within a wall calculation, the check passes exactly when a wall is selected, that is, when
      // getSelectedWall is not null.
      return controllable.getSelectedWall() != null;
   }

   @Override
   public ControlGravity getGravity()
   {
      return ControlGravity.ERROR;
   }

   @Override
   public String getMessage()
   {
      return Resource.getLabel("mur_non_selectionne");
   }
}
