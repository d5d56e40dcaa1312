/*
 * Reports an ERROR when no shear soil layer has been selected for the wall. The check applies only
 * to a local external wall stability calculation whose wall subsoil dimensioning method is from
 * shear properties. Every other configuration passes.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationWallBaseSoilLayerNotSelectedError extends AbstractCachedControl<ReadOnlySituation> {

    public SituationWallBaseSoilLayerNotSelectedError(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        // This check runs only in the local external wall mode, the reverse of most sibling
        // controls.
        if (!isWallLocalExternalStabilityControlled) {
            return true;
        }
        // Only a method whose isFromShearProperties() returns true requires the layer selection;
        // any other method passes.
        if (!controllable.getWallSubsoilDimensioningMethod().isFromShearProperties()) {
            return true;
        }
        // A null selected shear layer is the failing case.
        return (controllable.getWallSelectedShearSoilLayer() != null);
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("situation_couche_non_choisie_cisaillement_erreur");
    }

}
