package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Profil vertical de pressions interstitielles d'une phase : des couples (cote, pression) à une abscisse.
 */
public interface ReadOnlyInterstitialPressureProfile extends XMLExportablePrototype {

    String getName();

    boolean isEnabled();

    /**
     * Abscisse du profil.
     */
    double getX();

    int getValueCount();

    /**
     * Cote de la valeur d'indice donné.
     */
    double getY(int index);

    /**
     * Pression interstitielle de la valeur d'indice donné.
     */
    double getPressure(int index);
}
