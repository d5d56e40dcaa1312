/*
 * Flags an error when a fully manual passive earth pressure diagram of a local external wall
 * calculation is not contiguous. After the early passes (not a wall calculation, no selected wall,
 * passive earth pressure disabled, a determination type other than fully manual entry), it first
 * checks the diagram requested with a null action. It then checks the diagram of each wall action
 * that is linked to a load or load group enabled in this stage, is itself enabled, and lies
 * downstream of the wall. The first non-contiguous diagram fails the check.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.EarthPressureDeterminationType;
import evrilio.talren.business.ReadOnlyLoadGroup;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.ReadOnlyWallAction;
import evrilio.talren.business.ReadOnlyWallEarthPressureDiagram;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallRelativeLocationCalculator;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationPassiveEarthPressureDiagramNotContiguousError extends AbstractCachedControl<ReadOnlySituation>
{
   public SituationPassiveEarthPressureDiagramNotContiguousError(ReadOnlySituation situation)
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
      // Diagrams are entered by hand only under FULLY_MANUAL_ENTRY; any other determination type
      // passes here.
      if (controllable.getWallPassiveEarthPressureDeterminationType() != EarthPressureDeterminationType.FULLY_MANUAL_ENTRY)
      {
         return true;
      }
      // The diagram fetched with a null action is checked before any per-action diagram, and a gap
      // there fails immediately.
      if (!isDiagramContiguous(controllable.getWallPassiveEarthPressureDiagramForAction(null)))
      {
         return false;
      }
      // The filter resolves each action's load signature in two steps: first as an ungrouped
      // compiled load, then as the group of a grouped load. The action is kept only if the
      // resolved load or group is enabled in this stage, and an action matching neither is
      // dropped.
      for (ReadOnlyWallAction theAction : controllable.getWallActions().stream()
            .filter(anAction ->
                    {
                       CompiledLoad load = controllable.getStage().getProject().getCompiledLoads().stream()
                             .filter(aLoad -> aLoad.getSignature().equals(anAction.getLoad()))
                             .filter(aLoad -> aLoad.getGroup() == null)
                             .findAny().orElse(null);
                       if (load != null)
                       {
                          return controllable.getStage().isLoadEnabled(load.getSignature());
                       }
                       ReadOnlyLoadGroup group = controllable.getStage().getProject().getCompiledLoads().stream()
                             .filter(aLoad -> aLoad.getGroup() != null)
                             .map(CompiledLoad::getGroup)
                             .filter(aGroup -> aGroup.getSignature().equals(anAction.getLoad()))
                             .findAny().orElse(null);
                       if (group != null)
                       {
                          return controllable.getStage().isLoadEnabled(group.getSignature());
                       }
                       return false;
                    })
            .filter(ReadOnlyWallAction::isEnabled)
            .filter(anAction -> new WallRelativeLocationCalculator(anAction).compute().isDownstream())
            .toArray(ReadOnlyWallAction[]::new))
      {
         // Fails at the first action whose own diagram has a gap, so later actions are not
         // examined.
         if (!isDiagramContiguous(controllable.getWallPassiveEarthPressureDiagramForAction(theAction)))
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
      return Resource.getLabel("diagramme_non_contigu");
   }

   /**
    * A diagram is contiguous when the top point of each leg equals, by equals, the bottom point of
    * the leg before it. Example: leg 0 ends at bottom point P and leg 1 starts at top point P,
    * which passes; if leg 1 starts at any other point Q, the check fails. A diagram with 0 or 1
    * leg has no joint to test and passes.
    */
   private boolean isDiagramContiguous(ReadOnlyWallEarthPressureDiagram diagram)
   {
      for (int i = 1; i < diagram.getLegCount(); ++i)
      {
         if (!diagram.getTopPoint(i).equals(diagram.getBottomPoint(i - 1)))
         {
            return false;
         }
      }
      return true;
   }
}
