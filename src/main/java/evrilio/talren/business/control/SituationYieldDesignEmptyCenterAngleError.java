/*
 * Reports an ERROR when a single spiral scan has no center angle entered. The guards run in order,
 * and each passes early: yield design under the LT version type, then local external wall
 * calculations, then slice methods without an ultra manual circular surface. After those come any
 * scan type other than SINGLE_SPIRAL and the EARTH_PRESSURE analysis. Only when every guard falls
 * through does isCenterAngleEntered decide the result.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.FailureSurfaceType;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.ScanType;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.VersionType;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.gui.Launcher;

public class SituationYieldDesignEmptyCenterAngleError extends AbstractCachedControl<ReadOnlySituation> {

    public SituationYieldDesignEmptyCenterAngleError(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        // The version type is read from Launcher, so the result also depends on state outside the
        // situation. The yield design shortcut applies only when that type is LT.
        if (Launcher.getLastGoodVersionType() == VersionType.LT) {
            if ((controllable.getCalculationMethod().isYieldDesign())) {
                return true;
            }
        }
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        // A slice method with ULTRA_MANUAL_CIRCULAR_SURFACE falls through and is still checked,
        // whereas a slice method with any other surface type passes.
        if ((controllable.getCalculationMethod().isSliceMethod()) && (controllable.getFailureSurfaceType() != FailureSurfaceType.ULTRA_MANUAL_CIRCULAR_SURFACE)) {
            return true;
        }
        if (controllable.getScanType() != ScanType.SINGLE_SPIRAL) {
            return true;
        }
        if (controllable.getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE) {
            return true;
        }
        // Reached only for a single spiral scan outside the exempt cases, so a missing center
        // angle fails here.
        return controllable.isCenterAngleEntered();
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("angle_au_centre_pas_saisie_erreur");
    }

}
