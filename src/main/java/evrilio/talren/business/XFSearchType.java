package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Recherche du coefficient XF en calcul à la rupture : automatique ou valeur saisie.
 */
public enum XFSearchType implements XMLExportableEnum<XFSearchType> {
    AUTOMATIC {
        @Override
        public String toString() {
            return Resource.getLabel("recherche_xf_automatique");
        }
    },
    MANUAL {
        @Override
        public String toString() {
            return Resource.getLabel("recherche_xf_manuelle");
        }
    };

    /**
     * Indique si XF est recherché par le noyau.
     *
     * @return vrai pour la recherche automatique
     */
    public boolean isAutomatic() {
        return this == AUTOMATIC;
    }
}
