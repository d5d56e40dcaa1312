package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledNail;
import evrilio.talren.business.ReadOnlyStage;

/**
 * Checks whether the table for selecting a set of safety factors is shown and a set selected. This
 * check says, that table with factors is shown only if there are active reinforcements which can be
 * calculated by using the table with safety factor sets; in other words if at least one
 * compiled nail whose calculation rule calculates shear with the wizard is active.
 */
public class StageSafetyFactorSetNotSelectedError extends AbstractCachedControl<ReadOnlyStage> {
    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    public StageSafetyFactorSetNotSelectedError(final ReadOnlyStage stage) {
        // The controllable is the stage whose enabled reinforcements and selected set are
        // inspected.
        super(stage);
    }

    //----------------------------------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {
        // Retrieves the subset of compiled nails that are calculated using the table of safety factors, and check whether at least one of them is enabled.
        final boolean nailWizardVisible = controllable.getProject().getCompiledReinforcements(CompiledNail.class)
            .stream()
            .filter(n -> n.getCalculationRule().isShearCalculatedWithWizard())
            .anyMatch(n -> controllable.isReinforcementEnabled(n.getSignature()));
        // When no enabled nail computes shear with the wizard, the safety factor table is not
        // shown and no selection is required. This includes projects with no compiled nails at
        // all. anyMatch stops at the first enabled match.
        if (!nailWizardVisible) return true;

        // Otherwise, returns true iff a set of safety factors is selected.
        return controllable.getSelectedSafetyFactorSet() != null;
    }


    @Override
    public ControlGravity getGravity() {
        // An error: a shown but unselected safety factor table is blocking.
        return ControlGravity.ERROR;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("jeu_coefficients_doit_etre_selectionne");
    }
}
