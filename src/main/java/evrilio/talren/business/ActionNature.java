package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * La nature d'une action extérieure sur un mur : permanente ou variable.
 */
public enum ActionNature implements XMLExportableEnum<ActionNature> {

    PERMANENT("action_permanente"),

    VARIABLE("action_variable");

    /** La clé du libellé affiché. */
    private final String labelKey;

    ActionNature(String labelKey) {
        this.labelKey = labelKey;
    }

    @Override
    public String toString() {
        return Resource.getLabel(labelKey);
    }
}
