package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.Envelope;
import evrilio.talren.business.EnvelopeGenerator;
import evrilio.talren.business.FailureSurfaceType;
import evrilio.talren.business.IntervalType;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.Point;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.Segment;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.VersionType;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.gui.Launcher;

/**
 * Checks whether the right output interval point is inside the slope envelope.
 *
 */
public class SituationYieldDesignRightOutputIntervalPointNotOnEnvelopeError extends AbstractCachedControl<ReadOnlySituation> {
    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    public SituationYieldDesignRightOutputIntervalPointNotOnEnvelopeError(final ReadOnlySituation situation) {
        super(situation);
    }

    //----------------------------------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {
        // Does not apply in LT mode for yield design.
        if ((Launcher.getLastGoodVersionType() == VersionType.LT) && controllable.getCalculationMethod().isYieldDesign()) {
            return true;
        }

        // Does not apply for local external wall calculations.
        boolean wallPossible = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION);
        // The wall stability type only matters when the project itself is a wall calculation. The
        // same combined test appears in every yield design interval control.
        boolean wallCalculation = wallPossible && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (wallCalculation) {
            return true;
        }

        // For slice-based methods, check applies only for ultra-manual circular surfaces.
        if (controllable.getCalculationMethod().isSliceMethod() && controllable.getFailureSurfaceType() != FailureSurfaceType.ULTRA_MANUAL_CIRCULAR_SURFACE) return true;

        // Verification applies only if both coordinates are entered.
        if (!controllable.isRightOutputIntervalPointXEntered() || !controllable.isRightOutputIntervalPointYEntered()) return true;

        // Punctual analyses do not apply.
        if (controllable.getOutputIntervalType() == IntervalType.PUNCTUAL) return true;

        // This control does NOT apply for earth pressure.
        if (controllable.getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE) return true;

        // The slope envelope is rebuilt from the project for the situation's stage on every
        // evaluation.
        final Envelope<Point, Segment> envelope = new EnvelopeGenerator(controllable.getStage().getProject()).getSlopeEnvelope(controllable.getStage());
        // When no envelope can be produced, the point cannot be judged, so the control passes
        // instead of failing.
        if (envelope == null) return true;
        // The whole right output point (x and y) is tested here, which is why both coordinates
        // must have been entered before reaching this line.
        return envelope.isPointInEnvelope(controllable.getRightOutputIntervalPoint());
    }


    @Override
    public ControlGravity getGravity() {
        // Reported as an error, so a point outside the envelope is blocking.
        return ControlGravity.ERROR;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("point_droit_intervalle_sortie_dehors_enveloppe_erreur");
    }
}
