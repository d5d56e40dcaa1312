package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * La règle de calcul d'un clou : ce qui est mobilisé (traction, cisaillement) et d'où vient le
 * cisaillement.
 */
public enum NailCalculationRule implements XMLExportableEnum<NailCalculationRule> {

    /** Traction seule. */
    TENSILE_ONLY("traction_seule", true, false),

    /** Traction et cisaillement, le cisaillement étant calculé par l'assistant. */
    TENSILE_AND_SHEAR_WITH_WIZARD("traction_et_cisaillement_assistant", true, true),

    /** Cisaillement seul, calculé par l'assistant. */
    SHEAR_ONLY_WITH_WIZARD("cisaillement_seul_assistant", false, true);

    private final String labelKey;

    private final boolean tensileCalculated;

    private final boolean shearCalculatedWithWizard;

    NailCalculationRule(String labelKey, boolean tensileCalculated, boolean shearCalculatedWithWizard) {
        this.labelKey = labelKey;
        this.tensileCalculated = tensileCalculated;
        this.shearCalculatedWithWizard = shearCalculatedWithWizard;
    }

    /**
     * @return vrai si la traction du clou est calculée
     */
    public boolean isTensileCalculated() {
        return tensileCalculated;
    }

    /**
     * @return vrai si le cisaillement du clou est calculé avec l'assistant
     */
    public boolean isShearCalculatedWithWizard() {
        return shearCalculatedWithWizard;
    }

    @Override
    public String toString() {
        return Resource.getLabel(labelKey);
    }
}
