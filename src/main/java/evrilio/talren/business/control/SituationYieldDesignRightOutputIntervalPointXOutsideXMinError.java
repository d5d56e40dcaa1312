package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.FailureSurfaceType;
import evrilio.talren.business.IntervalType;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.VersionType;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.gui.Launcher;

/**
 * Checks whether the horizontal coordinate of the right output interval point is larger than project's xMin.
 *
 */
public class SituationYieldDesignRightOutputIntervalPointXOutsideXMinError extends AbstractCachedControl<ReadOnlySituation> {
    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    public SituationYieldDesignRightOutputIntervalPointXOutsideXMinError(final ReadOnlySituation situation) {
        super(situation);
    }

    //----------------------------------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {
        // Does not apply in LT mode for yield design.
        if ((Launcher.getLastGoodVersionType() == VersionType.LT) && controllable.getCalculationMethod().isYieldDesign()) {
            // This exit reads the launcher's global version type, so the outcome also depends on
            // the running mode.
            return true;
        }

        // Does not apply for local external wall calculations.
        boolean wallPossible = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION);
        // Short-circuit: the wall stability type is consulted only for wall calculation projects.
        boolean wallCalculation = wallPossible && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (wallCalculation) {
            return true;
        }

        // For slice-based methods, check applies only for ultra-manual circular surfaces.
        if (controllable.getCalculationMethod().isSliceMethod() && controllable.getFailureSurfaceType() != FailureSurfaceType.ULTRA_MANUAL_CIRCULAR_SURFACE) return true;

        // Application condition: right output interval point has been entered.
        if (!controllable.isRightOutputIntervalPointXEntered()) return true;

        // Punctual analyses do not apply.
        if (controllable.getOutputIntervalType() == IntervalType.PUNCTUAL) return true;

        // This control does NOT apply for earth pressure.
        if (controllable.getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE) return true;

        // Equality with xMin passes; only a strictly smaller x fails. For example, with xMin = 0,
        // x = 0 passes and x = -0.1 fails. This control and the xMax one bound the right output x
        // on both sides.
        return (controllable.getRightOutputIntervalPointX() >= controllable.getStage().getProject().getXMin());
    }


    @Override
    public ControlGravity getGravity() {
        // Reported as an error, making an out-of-range right output point blocking.
        return ControlGravity.ERROR;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("x_droite_intervalle_sortie_inferieur_xmin_erreur");
    }
}
