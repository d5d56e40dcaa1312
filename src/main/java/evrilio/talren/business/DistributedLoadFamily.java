/*
 * Gives every distributed load family a default set of validation checks. The checks are added to
 * the set the caller passes in, and that same set is returned. An implementer inherits these five
 * checks unless it overrides getControls.
 */
package evrilio.talren.business;

import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.Controllable;
import evrilio.talren.business.control.DistributedLoadFamilyNegativeAngleError;
import evrilio.talren.business.control.DistributedLoadFamilyPoint1XOutsideXMinError;
import evrilio.talren.business.control.DistributedLoadFamilyPoint1XOutsideXMaxError;
import evrilio.talren.business.control.DistributedLoadFamilyPoint2XOutsideXMinError;
import evrilio.talren.business.control.DistributedLoadFamilyPoint2XOutsideXMaxError;

/**
 * Une famille de charges réparties : une charge du projet qui donne plusieurs charges compilées, parcourues
 * par l'itérateur.
 */
public interface DistributedLoadFamily extends ReadOnlyLoad, Iterable<CompiledDistributedLoad>, Controllable {

    /** Contrôles de la famille. */
    @Override
    default ControlSet getControls(ControlSet controlSet) {
        // Controls are appended to the caller's set rather than to a new one, so a single set can
        // gather checks from several controllables. The order of addition is the angle check
        // first, then the Xmin and Xmax bounds for point 1, then for point 2.
        controlSet.addControl(new DistributedLoadFamilyNegativeAngleError(this));
        controlSet.addControl(new DistributedLoadFamilyPoint1XOutsideXMinError(this));
        controlSet.addControl(new DistributedLoadFamilyPoint1XOutsideXMaxError(this));
        controlSet.addControl(new DistributedLoadFamilyPoint2XOutsideXMinError(this));
        controlSet.addControl(new DistributedLoadFamilyPoint2XOutsideXMaxError(this));
        return controlSet;
    }
}
