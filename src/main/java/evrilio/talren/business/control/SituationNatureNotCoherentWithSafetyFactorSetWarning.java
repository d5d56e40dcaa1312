/*
 * Warns when a local external wall calculation uses a safety factor set of the NFP94281 kind whose
 * conventional situation nature differs from the nature chosen for the situation. Every other case
 * passes early: a situation that is not a wall calculation, a situation with no safety factor set,
 * or a set type that is not NFP94281.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationNatureNotCoherentWithSafetyFactorSetWarning extends AbstractCachedControl<ReadOnlySituation>
{
   public SituationNatureNotCoherentWithSafetyFactorSetWarning(ReadOnlySituation situation)
   {
      super(situation);
   }

   @Override
   protected boolean isPassedImpl()
   {
      var wallPossible = controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION;
      var wallCalculation = wallPossible && controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION;
      // Inverse of the other situation controls: only wall calculations are checked here, and all
      // other situations pass.
      if (!wallCalculation)
      {
         return true;
      }
      // A missing safety factor set passes here, so this control never dereferences a null set.
      if (controllable.getSafetyFactorSet() == null)
      {
         return true;
      }
      if (!controllable.getSafetyFactorSet().getSafetyFactorSetType().isNFP94281())
      {
         return true;
      }
      // Natures are enum-like values compared by identity; equal natures pass, and any mismatch
      // falls through to the warning.
      if (controllable.getSafetyFactorSet().getSafetyFactorSetType().getConventionalSituationNature() == controllable.getSituationNature())
         return true;
      return false;
   }

   @Override
   public ControlGravity getGravity()
   {
      return ControlGravity.WARNING;
   }

   @Override
   public String getMessage()
   {
      return Resource.getLabel("nature_situation_pas_coherent_avec_jeux_coefs_avertissement");
   }
}
