/*
 * Gives the four conventional situation natures, each displayed through a localized Resource
 * label.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Nature conventionnelle d'une situation de calcul de mur (norme NF P 94-281).
 */
public enum SituationNature implements XMLExportableEnum<SituationNature> {
    /**
     * Each constant is the conventional nature of one NFP94281 safety factor set type;
     * SafetyFactorSetCombination maps ACCIDENTAL and SEISMIC to their own combination types and
     * every other nature to DURABLE_AND_TRANSIENT.
     */
    PERSISTENT {
        @Override
        public String toString() {
            return Resource.getLabel("situation_durable");
        }
    },
    TRANSIENT {
        @Override
        public String toString() {
            return Resource.getLabel("situation_transitoire");
        }
    },
    ACCIDENTAL {
        @Override
        public String toString() {
            return Resource.getLabel("situation_accidentelle");
        }
    },
    SEISMIC {
        @Override
        public String toString() {
            return Resource.getLabel("situation_sismique");
        }
    };
}
