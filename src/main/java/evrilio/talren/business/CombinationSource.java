package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * L'origine des combinaisons d'actions d'une situation de mur.
 */
public enum CombinationSource implements XMLExportableEnum<CombinationSource> {

    FROM_STANDARD("combinaisons_selon_norme"),

    BASED_ON_SAFETY_FACTOR_SET("combinaison_selon_jeu_coefficients");

    /** La clé du libellé affiché. */
    private final String labelKey;

    CombinationSource(String labelKey) {
        this.labelKey = labelKey;
    }

    @Override
    public String toString() {
        return Resource.getLabel(labelKey);
    }
}
