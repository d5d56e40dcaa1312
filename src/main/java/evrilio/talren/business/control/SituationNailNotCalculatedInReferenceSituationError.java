/*
 * Flags an error for one nail of a situation when that nail's head stress is to be taken from a
 * reference situation, but the reference treats the nail other than by automatic adjustment.
 * isPassedImpl is a chain of early returns: each condition under which the check does not apply
 * returns true (passed). Only a situation that gets through every guard, and whose reference gives
 * this nail a process type other than AUTOMATIC_ADJUSTMENT, returns false. The nail signature
 * given at construction drives both the per-nail queries and the message.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledNail;
import evrilio.talren.business.NailHeadStressProcessType;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.ReinforcementSignature;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationNailNotCalculatedInReferenceSituationError extends AbstractCachedControl<ReadOnlySituation>
{
   /**
    * Signature of the checked nail; it is used to query process types in this situation and in its
    * reference, and its name goes into the message.
    */
   private final ReinforcementSignature nail;

   public SituationNailNotCalculatedInReferenceSituationError(ReadOnlySituation situation, ReinforcementSignature nail)
   {
      super(situation);
      this.nail = nail;
   }

   @Override
   protected boolean isPassedImpl()
   {
      // A wall calculation means the project type is WALL_CALCULATION and this situation uses
      // LOCAL_EXTERNAL_CALCULATION; such situations are outside this control and pass at once.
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
      if (controllable.getHeadStressProcessTypeForNail(nail) != NailHeadStressProcessType.VALUE_FROM_A_REFERENCE_SITUATION)
      {
         return true;
      }
      // Passes when no enabled compiled nail of the project takes its value from a reference
      // situation here; noneMatch on an empty stream is true, so a project with no enabled nails
      // passes too.
      if (controllable.getStage().getProject().getCompiledReinforcements(CompiledNail.class).stream()
            .filter(aNail -> controllable.getStage().isReinforcementEnabled(aNail.getSignature()))
            .noneMatch(aNail -> controllable.getHeadStressProcessTypeForNail(aNail.getSignature()) == NailHeadStressProcessType.VALUE_FROM_A_REFERENCE_SITUATION))
      {
         return true;
      }
      if (controllable.getReferenceSituation() == null)
      {
         return true;
      }
      if (controllable.getReferenceSituation().getParametricalAnalysis() != ParametricalAnalysis.NAIL_HEAD_STRESS)
      {
         return true;
      }
      // The reference situation's results must already be loaded before this nail can be judged
      // against it.
      if (!controllable.getReferenceSituation().getStabilityResultManager().areResultsLoaded())
      {
         return true;
      }
      // Passes when the shared ordering test of SituationReferenceSituationNotBeforeError says the
      // reference is not before this situation, so only a reference ordered earlier reaches the
      // last test.
      if (!SituationReferenceSituationNotBeforeError.isBefore(controllable.getReferenceSituation(), controllable))
      {
         return true;
      }
      // Final test: the check passes only if the reference situation computes this nail's head
      // stress by AUTOMATIC_ADJUSTMENT; any other process type there fails.
      if (controllable.getReferenceSituation().getHeadStressProcessTypeForNail(nail) == NailHeadStressProcessType.AUTOMATIC_ADJUSTMENT)
      {
         return true;
      }
      return false;
   }

   @Override
   public ControlGravity getGravity()
   {
      return ControlGravity.ERROR;
   }

   @Override
   public String getMessage()
   {
      // The label arguments are an array holding the text "%n" and the nail's name, so the message
      // identifies which nail failed.
      return Resource.getLabel("clou_non_calcule_dans_situation_reference", new String[]{"%n", nail.getName()});
   }
}
