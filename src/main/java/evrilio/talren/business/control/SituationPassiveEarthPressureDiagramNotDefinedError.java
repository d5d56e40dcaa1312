/*
 * Flags an error when a fully manual passive earth pressure diagram of a local external wall
 * calculation has no legs. The early passes and the order of checks are the same as for the
 * contiguity control: situations that are not wall calculations, have no selected wall, have
 * passive earth pressure disabled or use a determination type other than fully manual entry pass
 * early. The diagram requested with a null action is checked first, then the diagram of each
 * relevant wall action. An action is relevant when it is linked to a load or load group enabled in
 * this stage, is itself enabled and is downstream of the wall.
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

public class SituationPassiveEarthPressureDiagramNotDefinedError extends AbstractCachedControl<ReadOnlySituation>
{
   public SituationPassiveEarthPressureDiagramNotDefinedError(ReadOnlySituation situation)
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
      // Only FULLY_MANUAL_ENTRY relies on a user-entered diagram; any other determination type
      // passes.
      if (controllable.getWallPassiveEarthPressureDeterminationType() != EarthPressureDeterminationType.FULLY_MANUAL_ENTRY)
      {
         return true;
      }
      // An empty diagram for the null action fails before any action is looked at.
      if (!isDiagramDefined(controllable.getWallPassiveEarthPressureDiagramForAction(null)))
      {
         return false;
      }
      // The action's load signature is matched first against ungrouped compiled loads, then
      // against the groups of grouped loads; the matched load or group must be enabled in this
      // stage, and an unmatched action is dropped.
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
         // The first downstream action with an empty diagram fails the check; if every diagram has
         // legs, including when no action qualifies, the loop ends and the check passes.
         if (!isDiagramDefined(controllable.getWallPassiveEarthPressureDiagramForAction(theAction)))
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
      return Resource.getLabel("plan_fictif_butee_non_defini");
   }

   /**
    * A diagram counts as defined when it has at least one leg; its points are not inspected here,
    * since contiguity is checked by a separate control.
    */
   private boolean isDiagramDefined(ReadOnlyWallEarthPressureDiagram diagram)
   {
      return (diagram.getLegCount() > 0);
   }
}
