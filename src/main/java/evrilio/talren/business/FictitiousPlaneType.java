/*
 * Chooses whether the fictitious plane used for the thrust calculation is vertical or inclined.
 * Each constant's toString returns the label found through Resource.getLabel rather than the enum
 * name.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Type de l'écran fictif sur lequel la poussée est calculée.
 */
public enum FictitiousPlaneType implements XMLExportableEnum<FictitiousPlaneType> {
    VERTICAL {
        @Override
        public String toString() {
            return Resource.getLabel("ecran_fictif_vertical");
        }
    },
    INCLINED {
        @Override
        public String toString() {
            return Resource.getLabel("ecran_fictif_incline");
        }
    };
}
