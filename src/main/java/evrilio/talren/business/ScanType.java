/*
 * Lists the two spiral scan modes for failure calculations; each constant's toString returns a
 * localized label read from Resource.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Balayage des spirales en calcul à la rupture.
 */
public enum ScanType implements XMLExportableEnum<ScanType> {
    SINGLE_SPIRAL {
        @Override
        public String toString() {
            return Resource.getLabel("balayage_spirale_unique");
        }
    },
    MULTIPLE_SPIRALS {
        @Override
        public String toString() {
            return Resource.getLabel("balayage_spirales_multiples");
        }
    };
}
