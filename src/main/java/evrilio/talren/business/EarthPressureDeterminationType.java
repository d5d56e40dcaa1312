/*
 * Lists three ways to obtain an earth pressure diagram on the wall. Each constant's toString
 * returns a label looked up by key through Resource.getLabel. The constants are XML-exportable.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Manière de déterminer un diagramme de poussée ou de butée sur le mur.
 */
public enum EarthPressureDeterminationType implements XMLExportableEnum<EarthPressureDeterminationType> {
    /**
     * toString gives the display label, not the constant name, so use name() wherever a stable
     * identifier is needed.
     */
    DIRECT_CALCULATION {
        @Override
        public String toString() {
            return Resource.getLabel("determination_calcul_direct");
        }
    },
    GUIDED_MANUAL_ENTRY {
        @Override
        public String toString() {
            return Resource.getLabel("determination_saisie_manuelle_guidee");
        }
    },
    FULLY_MANUAL_ENTRY {
        @Override
        public String toString() {
            return Resource.getLabel("determination_saisie_entierement_manuelle");
        }
    };
}
