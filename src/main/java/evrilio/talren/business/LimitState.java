package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * L'état limite d'une combinaison d'actions sur un mur.
 */
public enum LimitState implements XMLExportableEnum<LimitState> {

    ULTIMATE_LIMIT_STATE("elu"),

    SERVICEABILITY_LIMIT_STATE("els");

    /** La clé du libellé affiché. */
    private final String labelKey;

    LimitState(String labelKey) {
        this.labelKey = labelKey;
    }

    @Override
    public String toString() {
        return Resource.getLabel(labelKey);
    }
}
