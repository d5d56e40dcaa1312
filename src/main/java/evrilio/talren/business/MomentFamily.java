package evrilio.talren.business;

import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.Controllable;
import evrilio.talren.business.control.MomentFamilyPointXOutsideXMinError;
import evrilio.talren.business.control.MomentFamilyPointXOutsideXMaxError;

/**
 * Une famille de moments : une charge du projet qui donne plusieurs charges compilées, parcourues
 * par l'itérateur.
 */
public interface MomentFamily extends ReadOnlyLoad, Iterable<CompiledMoment>, Controllable {

    /** Contrôles de la famille. */
    @Override
    default ControlSet getControls(ControlSet controlSet) {
        controlSet.addControl(new MomentFamilyPointXOutsideXMinError(this));
        controlSet.addControl(new MomentFamilyPointXOutsideXMaxError(this));
        return controlSet;
    }
}
