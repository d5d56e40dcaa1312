package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Le caractère d'une combinaison d'actions (pour les états limites de service) ; NONE n'affiche rien.
 */
public enum CombinationCharacter implements XMLExportableEnum<CombinationCharacter> {

    NONE("vide"),

    CHARACTERISTIC("combinaison_caracteristique"),

    FREQUENT("combinaison_frequente"),

    QUASI_PERMANENT("combinaison_quasi_permanente");

    /** La clé du libellé affiché. */
    private final String labelKey;

    CombinationCharacter(String labelKey) {
        this.labelKey = labelKey;
    }

    @Override
    public String toString() {
        return Resource.getLabel(labelKey);
    }
}
