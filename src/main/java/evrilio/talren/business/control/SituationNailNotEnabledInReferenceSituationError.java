/*
 * Flags an error when a nail that takes its head stress from the reference situation is disabled
 * in the reference situation's stage. After the same early-pass guards used by the other situation
 * controls (wall calculation, nail head stress analysis, a nail using a reference value, a
 * reference that exists and also analyses nail head stress), it walks the project's compiled
 * nails. It keeps only those enabled in this stage that use VALUE_FROM_A_REFERENCE_SITUATION here,
 * and fails if any of them is disabled in the reference's stage. Unlike the per-nail control, it
 * covers all nails at once and its message names none.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledNail;
import evrilio.talren.business.NailHeadStressProcessType;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationNailNotEnabledInReferenceSituationError extends AbstractCachedControl<ReadOnlySituation>
{
   public SituationNailNotEnabledInReferenceSituationError(ReadOnlySituation situation)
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
      if (controllable.getParametricalAnalysis() != ParametricalAnalysis.NAIL_HEAD_STRESS)
      {
         return true;
      }
      // Passes when no enabled nail of this stage uses a reference value; an empty nail list also
      // passes, since noneMatch on an empty stream is true.
      if (controllable.getStage().getProject().getCompiledReinforcements(CompiledNail.class).stream()
            .filter(nail -> controllable.getStage().isReinforcementEnabled(nail.getSignature()))
            .noneMatch(nail -> controllable.getHeadStressProcessTypeForNail(nail.getSignature()) == NailHeadStressProcessType.VALUE_FROM_A_REFERENCE_SITUATION))
      {
         return true;
      }
      // Without a reference situation there is nothing to compare against, so the check passes.
      if (controllable.getReferenceSituation() == null)
      {
         return true;
      }
      if (controllable.getReferenceSituation().getParametricalAnalysis() != ParametricalAnalysis.NAIL_HEAD_STRESS)
      {
         return true;
      }
      // Example: nails A and B are enabled in this stage; A uses a reference value, B does not. If
      // the reference stage disables A, the noneMatch sees A and returns false; if only B is
      // disabled there, B was filtered out and the check passes.
      return controllable.getStage().getProject().getCompiledReinforcements(CompiledNail.class).stream()
            .filter(nail -> controllable.getStage().isReinforcementEnabled(nail.getSignature()))
            .filter(nail -> controllable.getHeadStressProcessTypeForNail(nail.getSignature()) == NailHeadStressProcessType.VALUE_FROM_A_REFERENCE_SITUATION)
            .noneMatch(nail -> !controllable.getReferenceSituation().getStage().isReinforcementEnabled(nail.getSignature()));
   }

   @Override
   public ControlGravity getGravity()
   {
      return ControlGravity.ERROR;
   }

   @Override
   public String getMessage()
   {
      return Resource.getLabel("clou_non_active_dans_phase_de_reference");
   }
}
