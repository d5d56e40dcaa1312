package evrilio.talren.business;

import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.Controllable;
import evrilio.talren.business.control.LinearLoadFamilyPointXOutsideXMinError;
import evrilio.talren.business.control.LinearLoadFamilyPointXOutsideXMaxError;

/**
 * Une famille de charges linéiques : une charge du projet qui donne plusieurs charges compilées, parcourues
 * par l'itérateur.
 */
public interface LinearLoadFamily extends ReadOnlyLoad, Iterable<CompiledLinearLoad>, Controllable {

    /** Contrôles de la famille. */
    @Override
    default ControlSet getControls(ControlSet controlSet) {
        controlSet.addControl(new LinearLoadFamilyPointXOutsideXMinError(this));
        controlSet.addControl(new LinearLoadFamilyPointXOutsideXMaxError(this));
        return controlSet;
    }
}
