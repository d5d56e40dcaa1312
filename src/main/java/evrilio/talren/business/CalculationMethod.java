package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Méthode de calcul de la stabilité d'une situation.
 */
public enum CalculationMethod implements XMLExportableEnum<CalculationMethod> {
    BISHOP {
        @Override
        public String toString() {
            return Resource.getLabel("methode_bishop");
        }
    },
    FELLENIUS {
        @Override
        public String toString() {
            return Resource.getLabel("methode_fellenius");
        }
    },
    PERTURBATIONS {
        @Override
        public String toString() {
            return Resource.getLabel("methode_perturbations");
        }
    },
    YIELD_DESIGN {
        @Override
        public String toString() {
            return Resource.getLabel("methode_calcul_a_la_rupture");
        }
    };

    /**
     * Indique si la méthode découpe le massif en tranches.
     *
     * @return vrai pour Bishop, Fellenius et perturbations
     */
    public boolean isSliceMethod() {
        return this != YIELD_DESIGN;
    }

    /**
     * Indique si la méthode est le calcul à la rupture.
     *
     * @return vrai pour le calcul à la rupture
     */
    public boolean isYieldDesign() {
        return this == YIELD_DESIGN;
    }
}
