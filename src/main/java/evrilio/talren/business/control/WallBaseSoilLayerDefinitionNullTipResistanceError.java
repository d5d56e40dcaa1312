/*
 * Error control on a wall base soil layer definition. It applies only to a wall calculation using
 * the local external calculation with the penetrometrical subsoil method, and only to a layer
 * among those built for the situation's wall base. In that case the tip resistance must be
 * strictly positive.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlyWallBaseSoilLayerDefinition;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.SubsoilDimensioningMethod;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.gui.tablemodel.WallBaseSoilLayerDataBuilder;

/**
 * Vérifie que la résistance de pointe est nulle (méthode pénétrométrique).
 */
public class WallBaseSoilLayerDefinitionNullTipResistanceError extends AbstractCachedControl<ReadOnlyWallBaseSoilLayerDefinition> {

    public WallBaseSoilLayerDefinitionNullTipResistanceError(final ReadOnlyWallBaseSoilLayerDefinition soilLayerDefinition) {
        super(soilLayerDefinition);
    }

    @Override
    protected boolean isPassedImpl() {
        if (controllable.getSituation().getStage().getProject().getStabilityCalculationType() != StabilityCalculationType.WALL_CALCULATION) return true;
        if (controllable.getSituation().getWallStabilityCalculationType() != WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION) return true;
        // Unlike the net volumic weight control, this tests for exactly one method by equality
        // instead of asking whether the method is instrumentation-based.
        if (controllable.getSituation().getWallSubsoilDimensioningMethod() != SubsoilDimensioningMethod.PENETROMETRICAL) return true;
        if (!WallBaseSoilLayerDataBuilder.builder(controllable.getSituation()).build().getSoilLayers().contains2(controllable.getSoilLayer())) return true;
        // A value of 0 or NaN fails, and any positive value passes.
        return (controllable.getTipResistance() > 0);
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("resistance_pointe_nulle_erreur");
    }
}
