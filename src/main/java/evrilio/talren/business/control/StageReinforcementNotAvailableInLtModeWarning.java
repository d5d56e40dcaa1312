/*
 * Passes at once outside LT mode. In LT mode it scans every reinforcement of the project and fails
 * at the first enabled one it finds, whether the reinforcement is listed directly as a compiled
 * reinforcement or held inside a compound reinforcement. Reinforcements of any other kind are
 * skipped. A failure is reported as a warning with a localized message.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledReinforcement;
import evrilio.talren.business.CompoundReinforcement;
import evrilio.talren.business.ReadOnlyReinforcement;
import evrilio.talren.business.ReadOnlyStage;
import evrilio.talren.business.VersionType;
import evrilio.talren.gui.Launcher;

/**
 * Warns when reinforcements are enabled in LT mode.
 */
public class StageReinforcementNotAvailableInLtModeWarning extends AbstractCachedControl<ReadOnlyStage> {
    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    public StageReinforcementNotAvailableInLtModeWarning(final ReadOnlyStage stage) {
        super(stage);
    }

    //----------------------------------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {
        // Applies only in LT mode.
        if (Launcher.getLastGoodVersionType() != VersionType.LT) return true;

        // Looks for enabled reinforcements, including those inside compound reinforcements.
        for (final ReadOnlyReinforcement r : controllable.getProject().getReinforcements()) {
            if (r instanceof CompiledReinforcement) {
                // A directly listed compiled reinforcement is checked through its signature
                // against the stage's enabled set; the first match ends the scan with a failure.
                if (controllable.isReinforcementEnabled((((CompiledReinforcement)r).getSignature()))) return false;
            } else if (r instanceof CompoundReinforcement) {
                // The compound is iterated as a collection of compiled reinforcements, so each
                // member is checked the same way as a top-level one.
                for (final CompiledReinforcement compiledReinforcement : ((CompoundReinforcement<CompiledReinforcement>)r)) {
                    if (controllable.isReinforcementEnabled((compiledReinforcement.getSignature()))) return false;
                }
            }
        }

        // Reached when nothing enabled was found, including when the project has no reinforcements
        // at all.
        return true;
    }


    @Override
    public ControlGravity getGravity() {
        return ControlGravity.WARNING;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("renforcements_mode_lt_avertissement");
    }
}
