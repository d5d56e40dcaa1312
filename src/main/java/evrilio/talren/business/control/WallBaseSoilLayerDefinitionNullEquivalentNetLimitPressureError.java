/*
 * Applies only when the project uses wall calculation, the situation uses the local external
 * calculation with the pressiometrical subsoil dimensioning method, and the definition's soil
 * layer belongs to the wall base soil layers built from the situation. In every other case the
 * control passes. When it does apply, the equivalent net limit pressure must be strictly positive,
 * and a failure is reported as an error.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlyWallBaseSoilLayerDefinition;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.SubsoilDimensioningMethod;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.gui.tablemodel.WallBaseSoilLayerDataBuilder;

/**
 * Checks whether the equivalent net limit pressure is zero.
 */
public class WallBaseSoilLayerDefinitionNullEquivalentNetLimitPressureError extends AbstractCachedControl<ReadOnlyWallBaseSoilLayerDefinition> {
    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    public WallBaseSoilLayerDefinitionNullEquivalentNetLimitPressureError(final ReadOnlyWallBaseSoilLayerDefinition soilLayerDefinition) {
        super(soilLayerDefinition);
    }

    //----------------------------------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {

        // Control applies only for wall calculation method.
        if (controllable.getSituation().getStage().getProject().getStabilityCalculationType() != StabilityCalculationType.WALL_CALCULATION) return true;
        // Both the project-level and situation-level calculation types must match; either mismatch
        // alone skips the control.
        if (controllable.getSituation().getWallStabilityCalculationType() != WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION) return true;

        // Control applies only when pressiometric calculations are possible.
        if (controllable.getSituation().getWallSubsoilDimensioningMethod() != SubsoilDimensioningMethod.PRESSIOMETRICAL) return true;

        // Control applies only to the wall base soil layers.
        if (!WallBaseSoilLayerDataBuilder.builder(controllable.getSituation()).build().getSoilLayers().contains2(controllable.getSoilLayer())) return true;

        // The comparison is strict: a pressure of exactly 0 fails, and so does any negative value.
        return (controllable.getEquivalentNetLimitPressure() > 0);
    }


    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("pression_limite_nette_equivalente_nulle_erreur");
    }
}
