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
 * Checks whether the horizontal coordinate of the right input interval point is larger than project's xMin.
 *
 */
public class SituationYieldDesignRightInputIntervalPointXOutsideXMinError extends AbstractCachedControl<ReadOnlySituation> {
    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    public SituationYieldDesignRightInputIntervalPointXOutsideXMinError(final ReadOnlySituation situation) {
        super(situation);
    }

    //----------------------------------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {
        // Does not apply in LT mode for yield design.
        if ((Launcher.getLastGoodVersionType() == VersionType.LT) && controllable.getCalculationMethod().isYieldDesign()) {
            // This exit depends on the launcher's last good version type as well as the situation,
            // so the same situation can pass or fail depending on the mode the application runs
            // in.
            return true;
        }

        // Does not apply for local external wall calculations.
        boolean wallPossible = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION);
        // The situation's wall stability type is only consulted for wall calculation projects. In
        // any other project this control never exits here, whatever that type holds.
        boolean wallCalculation = wallPossible && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (wallCalculation) {
            return true;
        }

        // For slice-based methods, check applies only for ultra-manual circular surfaces.
        if (controllable.getCalculationMethod().isSliceMethod() && controllable.getFailureSurfaceType() != FailureSurfaceType.ULTRA_MANUAL_CIRCULAR_SURFACE) return true;

        // Application condition: right input interval point has been entered.
        if (!controllable.isRightInputIntervalPointXEntered()) return true;

        // Punctual analyses do not apply.
        if (controllable.getInputIntervalType() == IntervalType.PUNCTUAL) return true;

        // This control does NOT apply for earth pressure.
        if (controllable.getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE) return true;

        // A point exactly on xMin passes; only a strictly smaller x fails. For example, with xMin
        // = -10, x = -10 passes and x = -10.5 fails.
        return (controllable.getRightInputIntervalPointX() >= controllable.getStage().getProject().getXMin());
    }


    @Override
    public ControlGravity getGravity() {
        // An error rather than a warning, so an input point left of the model is reported as
        // blocking.
        return ControlGravity.ERROR;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("x_droite_intervalle_entree_inferieur_xmin_erreur");
    }
}
