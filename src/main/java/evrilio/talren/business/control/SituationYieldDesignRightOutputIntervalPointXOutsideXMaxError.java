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
 * Checks whether the horizontal coordinate of the right output interval point is larger than project's xMax.
 *
 */
public class SituationYieldDesignRightOutputIntervalPointXOutsideXMaxError extends AbstractCachedControl<ReadOnlySituation> {
    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    public SituationYieldDesignRightOutputIntervalPointXOutsideXMaxError(final ReadOnlySituation situation) {
        super(situation);
    }

    //----------------------------------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {
        // Does not apply in LT mode for yield design.
        if ((Launcher.getLastGoodVersionType() == VersionType.LT) && controllable.getCalculationMethod().isYieldDesign()) {
            // This depends on the launcher's global version type, not only on the situation, so
            // the result can change with the running mode.
            return true;
        }

        // Does not apply for local external wall calculations.
        boolean wallPossible = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION);
        // Short-circuit: the situation's wall stability type is read only when the project is a
        // wall calculation.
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

        // A point exactly on xMax passes; only a strictly larger x fails. For example, with xMax =
        // 50, x = 50 passes and x = 50.1 fails.
        return (controllable.getRightOutputIntervalPointX() <= controllable.getStage().getProject().getXMax());
    }


    @Override
    public ControlGravity getGravity() {
        // Reported as an error, so a right output point beyond the model's right edge is blocking.
        return ControlGravity.ERROR;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("x_droite_intervalle_sortie_superieur_xmax_erreur");
    }
}
