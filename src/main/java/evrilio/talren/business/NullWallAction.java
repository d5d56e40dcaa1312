package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.talren.business.control.ControlSet;

/**
 * Une action nulle : elle ne porte sur aucune charge d'aucune situation et n'est jamais active.
 * {@link WallActionUtils} en crée une par action interne (poids, poussées, pressions d'eau), que
 * l'on reconnaît par identité.
 */
public class NullWallAction implements WallAction {

    @Override
    public int getIdentifier() {
        // Before every real action, whose identifiers start at 1.
        return 0;
    }

    @Override
    public LoadSignature getLoad() {
        return null;
    }

    @Override
    public Situation getSituation() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public ActionNature getActionNature() {
        return ActionNature.PERMANENT;
    }

    @Override
    public void setActionNature(ActionNature actionNature) {
        throw new UnsupportedOperationException("Une action nulle ne se modifie pas");
    }

    @Override
    public void setEnabled(boolean enabled) {
        throw new UnsupportedOperationException("Une action nulle ne se modifie pas");
    }

    @Override
    public double getGammaSup() {
        return 1.;
    }

    @Override
    public void setGammaSup(double gammaSup) {
        throw new UnsupportedOperationException("Une action nulle ne se modifie pas");
    }

    @Override
    public double getGammaInf() {
        return 1.;
    }

    @Override
    public void setGammaInf(double gammaInf) {
        throw new UnsupportedOperationException("Une action nulle ne se modifie pas");
    }

    @Override
    public double getPsi0() {
        return 1.;
    }

    @Override
    public void setPsi0(double psi0) {
        throw new UnsupportedOperationException("Une action nulle ne se modifie pas");
    }

    @Override
    public ControlSet getControls(ControlSet controlSet) {
        return controlSet;
    }

    @Override
    public ReadOnlyProject getProject() {
        return ProjectUtils.getProject();
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getClassName() {
        return Resource.getLabel("action");
    }

    @Override
    public SmartElement exportToXML(String elementName) {
        // Only the type: a null action has no state.
        return new DefaultSmartElement(elementName).setAttribute2("type", getClass().getSimpleName());
    }
}
