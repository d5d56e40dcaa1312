/*
 * Two tensile calculation modes for a nail, each showing a resource label through toString. They
 * are saved by constant name, so renaming a constant breaks reading stored files.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Mode de calcul en traction d'un clou.
 */
public enum CalculationMode implements XMLExportableEnum<CalculationMode> {
    EXTERNAL {
        @Override
        public String toString() {
            return Resource.getLabel("mode_calcul_externe");
        }
    },
    INTERNAL_AND_EXTERNAL {
        @Override
        public String toString() {
            return Resource.getLabel("mode_calcul_interne_et_externe");
        }
    };
}
