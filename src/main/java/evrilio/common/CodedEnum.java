package evrilio.common;

/**
 * Énumération dont chaque constante porte un code entier (celui que lisent et écrivent les fichiers).
 */
public interface CodedEnum {

    /**
     * @return le code de la constante.
     */
    int getCode();
}
