/*
 * Error control on a wall base soil layer definition. It passes trivially unless the project is a
 * wall calculation, the situation uses the local external calculation, its subsoil method is
 * instrumentation-based, and the layer belongs to the base soil layer data built for that
 * situation. Only then must the net volumic weight be strictly positive.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlyWallBaseSoilLayerDefinition;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.gui.tablemodel.WallBaseSoilLayerDataBuilder;

/**
 * Vérifie que le poids volumique net est nul (méthodes pressiométrique et pénétrométrique).
 */
public class WallBaseSoilLayerDefinitionNullNetVolumicWeightError extends AbstractCachedControl<ReadOnlyWallBaseSoilLayerDefinition> {

    public WallBaseSoilLayerDefinitionNullNetVolumicWeightError(final ReadOnlyWallBaseSoilLayerDefinition soilLayerDefinition) {
        super(soilLayerDefinition);
    }

    @Override
    protected boolean isPassedImpl() {
        // Each guard returns true to exempt the layer. The layer data is built last, so it is only
        // built when the three cheaper conditions hold.
        if (controllable.getSituation().getStage().getProject().getStabilityCalculationType() != StabilityCalculationType.WALL_CALCULATION) return true;
        if (controllable.getSituation().getWallStabilityCalculationType() != WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION) return true;
        if (!controllable.getSituation().getWallSubsoilDimensioningMethod().isFromInstrumentation()) return true;
        // Layers that the builder does not return for this situation's wall base are not checked
        // at all.
        if (!WallBaseSoilLayerDataBuilder.builder(controllable.getSituation()).build().getSoilLayers().contains2(controllable.getSoilLayer())) return true;
        // Zero fails and 0.5 passes. NaN also fails, because any comparison with NaN is false.
        return (controllable.getNetVolumicWeight() > 0);
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("poids_volumique_net_nul_erreur");
    }
}
