/*
 * Two ways of setting a wall base, automatic or manual. Each constant overrides toString to return
 * the label that Resource gives for its own key, so this text is what gets displayed.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Manière de déterminer la base d'un mur.
 */
public enum WallBaseDeterminationType implements XMLExportableEnum<WallBaseDeterminationType> {
    AUTOMATIC_BASE {
        @Override
        public String toString() {
            return Resource.getLabel("base_mur_automatique");
        }
    },
    MANUAL_BASE {
        @Override
        public String toString() {
            return Resource.getLabel("base_mur_manuelle");
        }
    };
}
