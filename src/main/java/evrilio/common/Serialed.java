package evrilio.common;

/**
 * Objet doté d'un numéro de série.
 */
public interface Serialed {

    /**
     * @return le numéro de série de l'objet (identifiant texte unique).
     */
    String getSerial();
}
