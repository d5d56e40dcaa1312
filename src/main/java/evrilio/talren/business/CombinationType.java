package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Le type d'une combinaison d'actions (situation de projet).
 */
public enum CombinationType implements XMLExportableEnum<CombinationType> {

    DURABLE_AND_TRANSIENT("combinaison_durable_transitoire"),

    ACCIDENTAL("combinaison_accidentelle"),

    SEISMIC("combinaison_sismique");

    /** La clé du libellé affiché. */
    private final String labelKey;

    CombinationType(String labelKey) {
        this.labelKey = labelKey;
    }

    @Override
    public String toString() {
        return Resource.getLabel(labelKey);
    }
}
