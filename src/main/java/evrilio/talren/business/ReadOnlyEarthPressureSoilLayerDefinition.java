package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

/**
 * Réglages de poussée et butée d'une couche de sol dans une situation.
 */
public interface ReadOnlyEarthPressureSoilLayerDefinition extends Controllable {

    /** @return la situation */
    ReadOnlySituation getSituation();

    /** @return la couche de sol */
    ReadOnlySoilLayer getSoilLayer();

    /** @return le rapport de l'inclinaison de la poussée à l'angle de frottement */
    double getActiveInclinationFactor();

    /** @return le rapport de l'inclinaison de la butée à l'angle de frottement */
    double getPassiveInclinationFactor();

    /** @return le pas maximal de découpage de la couche */
    double getMaximalStep();
}
