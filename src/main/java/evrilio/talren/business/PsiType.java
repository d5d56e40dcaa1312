package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Le type de coefficient de combinaison psi appliqué à une action variable.
 */
public enum PsiType implements XMLExportableEnum<PsiType> {

    PSI_0("psi_grec_0"),

    PSI_1("psi_grec_1"),

    PSI_2("psi_grec_2");

    /** La clé du libellé affiché. */
    private final String labelKey;

    PsiType(String labelKey) {
        this.labelKey = labelKey;
    }

    @Override
    public String toString() {
        return Resource.getLabel(labelKey);
    }
}
