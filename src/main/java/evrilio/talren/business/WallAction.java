package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Une action extérieure modifiable sur un mur.
 */
public interface WallAction extends ReadOnlyWallAction, XMLExportablePrototype {

    @Override
    Situation getSituation();

    /**
     * Retourne la nature de l'action : permanente ou variable.
     *
     * @return la nature
     */
    ActionNature getActionNature();

    void setActionNature(ActionNature actionNature);

    void setEnabled(boolean enabled);

    /**
     * Retourne le coefficient γ de l'action quand elle est défavorable.
     *
     * @return γ sup
     */
    double getGammaSup();

    void setGammaSup(double gammaSup);

    /**
     * Retourne le coefficient γ de l'action quand elle est favorable.
     *
     * @return γ inf
     */
    double getGammaInf();

    void setGammaInf(double gammaInf);

    /**
     * Retourne le coefficient de combinaison ψ0 d'une action variable.
     *
     * @return ψ0
     */
    double getPsi0();

    void setPsi0(double psi0);
}
