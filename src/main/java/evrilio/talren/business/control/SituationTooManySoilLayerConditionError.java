/*
 * Checks that a situation defines at most two soil layer conditions, and reports an ERROR when it
 * defines more. The check is skipped, and the control passes, when the project runs a wall
 * calculation whose wall stability type is the local external one.
 */
package evrilio.talren.business.control;

import evrilio.common.Resource;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;

public class SituationTooManySoilLayerConditionError extends AbstractCachedControl<ReadOnlySituation> {

    public SituationTooManySoilLayerConditionError(ReadOnlySituation controlledElement) {
        super(controlledElement);
    }

    @Override
    protected boolean isPassedImpl() {
        // The bypass needs both conditions: the project-level type must be a wall calculation and
        // the situation's own wall type must be local external. A wall calculation with any other
        // wall type is still checked.
        boolean isWallLocalExternalStabilityControlled = (controllable.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION)
                && (controllable.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION);
        if (isWallLocalExternalStabilityControlled) {
            return true;
        }
        // The bound is inclusive: 2 conditions pass, 3 fail, and 0 also passes.
        return controllable.getSoilLayerConditionCount() <= 2;
    }

    @Override
    public ControlGravity getGravity() {
        return ControlGravity.ERROR;
    }

    @Override
    public String getMessage() {
        return Resource.getLabel("version_actuelle_supporte_deux_conditions");
    }

}
