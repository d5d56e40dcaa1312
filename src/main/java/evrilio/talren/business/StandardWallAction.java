package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.WallActionIncorrectLocationError;
import evrilio.talren.business.modification.Modification;
import evrilio.talren.business.modification.ModificationSource;

/**
 * Une action extérieure sur un mur dans une situation : une charge ou un groupe de charges du
 * projet, de nature permanente ou variable. Une modification retire les résultats, les
 * combinaisons et les diagrammes de pression de sa situation.
 */
public class StandardWallAction implements WallAction, ModificationSource,
        XMLExportable<StandardWallAction, StandardWallAction.StandardWallActionImporter> {

    private final Situation situation;

    /** L'identifiant de l'action, unique dans sa situation. */
    private final int identifier;

    private String name;

    private ActionNature actionNature = ActionNature.PERMANENT;

    /** La signature de la charge ou du groupe de charges. */
    private LoadSignature load;

    private boolean enabled = true;

    /** γ de l'action défavorable : 1,35 pour une action permanente, 1,5 pour une variable. */
    private double gammaSup = 1.35;

    /** γ de l'action favorable : 1 pour une action permanente, 0 pour une variable. */
    private double gammaInf = 1.;

    /** ψ0 d'une action variable. */
    private double psi0 = 0.7;

    /**
     * Initialise une action active, permanente et sans charge.
     *
     * @param situation
     *            la situation
     * @param identifier
     *            l'identifiant de l'action
     */
    public StandardWallAction(Situation situation, int identifier) {
        this.situation = situation;
        this.identifier = identifier;
        this.name = Resource.getLabel("action") + " " + identifier;
    }

    @Override
    public int getIdentifier() {
        return identifier;
    }

    @Override
    public Situation getSituation() {
        return situation;
    }

    @Override
    public ReadOnlyProject getProject() {
        return situation.getStage().getProject();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getClassName() {
        return Resource.getLabel("action");
    }

    @Override
    public ActionNature getActionNature() {
        return actionNature;
    }

    @Override
    public void setActionNature(ActionNature actionNature) {
        // A change of nature brings back the default factors of the new nature.
        if (actionNature != this.actionNature) {
            gammaSup = actionNature == ActionNature.PERMANENT ? 1.35 : 1.5;
            gammaInf = actionNature == ActionNature.PERMANENT ? 1. : 0.;
        }
        this.actionNature = actionNature;
        situation.setAsModified(this, null);
    }

    @Override
    public LoadSignature getLoad() {
        return load;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        situation.setAsModified(this, null);
    }

    @Override
    public double getGammaSup() {
        return gammaSup;
    }

    @Override
    public void setGammaSup(double gammaSup) {
        this.gammaSup = gammaSup;
        situation.setAsModified(this, null);
    }

    @Override
    public double getGammaInf() {
        return gammaInf;
    }

    @Override
    public void setGammaInf(double gammaInf) {
        this.gammaInf = gammaInf;
        situation.setAsModified(this, null);
    }

    @Override
    public double getPsi0() {
        return psi0;
    }

    @Override
    public void setPsi0(double psi0) {
        this.psi0 = psi0;
        situation.setAsModified(this, null);
    }

    @Override
    public ControlSet getControls(ControlSet controlSet) {
        controlSet.addControl(new WallActionIncorrectLocationError(this));
        return controlSet;
    }

    @Override
    public boolean shouldResultFilesBeRemovedFor(Situation situation, Modification modification) {
        return situation == this.situation;
    }

    @Override
    public boolean shouldCombinationsBeClearedIn(Situation situation, Modification modification) {
        return situation == this.situation;
    }

    @Override
    public boolean shouldWallEarthPressureDiagramsBeClearedIn(Situation situation, Modification modification) {
        return situation == this.situation;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public SmartElement exportToXML(String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", this.getClass().getSimpleName());
        element.setAttribute2("identifier", Integer.valueOf(identifier));
        element.setAttribute2("name", name);
        element.setAttribute2("actionNature", actionNature.name());
        // The load is saved by its reference in the project (compiled load or group index).
        element.setAttribute2("load", LoadSignature.toReference(load, getProject()));
        element.setAttribute2("enabled", Boolean.valueOf(enabled));
        element.setAttribute2("gammaSup", Double.valueOf(gammaSup));
        element.setAttribute2("gammaInf", Double.valueOf(gammaInf));
        element.setAttribute2("psi0", Double.valueOf(psi0));
        return element;
    }

    /**
     * Relit une {@link StandardWallAction} ; la référence "situation" doit être la situation lue,
     * et les charges du projet doivent déjà être lues.
     */
    public static class StandardWallActionImporter implements XMLImporter<StandardWallAction> {

        @Override
        public StandardWallAction importFromXML(SmartElement element, ReferenceContainer referenceContainer)
                throws ReferenceNotFoundException, Exception {
            final Situation situation = (Situation) referenceContainer.getReference("situation");
            final StandardWallAction action = new StandardWallAction(situation,
                    element.getAttributeValue2(XMLExportablePrototype.INTEGER, "identifier"));
            action.name = element.getAttributeValue2("name");
            action.actionNature = element.getEnumAttributeValue2(ActionNature.class, "actionNature");
            action.load = LoadSignature.fromReference(element.getAttributeValue2("load"), situation.getStage().getProject());
            action.enabled = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "enabled");
            action.gammaSup = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaSup");
            action.gammaInf = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaInf");
            action.psi0 = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "psi0");
            return action;
        }
    }
}
