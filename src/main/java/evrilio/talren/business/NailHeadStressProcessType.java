/*
 * Lists three ways to obtain the force at a nail head: automatic adjustment, manual entry, or
 * reuse of the value from a reference situation. Each constant's toString returns a label fetched
 * by key through Resource.getLabel on every call.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Manière d'obtenir l'effort en tête d'un clou.
 */
public enum NailHeadStressProcessType implements XMLExportableEnum<NailHeadStressProcessType> {
    AUTOMATIC_ADJUSTMENT {
        @Override
        public String toString() {
            return Resource.getLabel("effort_tete_ajustement_automatique");
        }
    },
    MANUAL_ENTRY {
        @Override
        public String toString() {
            return Resource.getLabel("effort_tete_saisie_manuelle");
        }
    },
    VALUE_FROM_A_REFERENCE_SITUATION {
        @Override
        public String toString() {
            return Resource.getLabel("effort_tete_situation_reference");
        }
    };
}
