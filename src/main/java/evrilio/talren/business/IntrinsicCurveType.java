/*
 * Says whether a soil layer's intrinsic curve is linear or nonlinear. Each constant overrides
 * toString to return a display label that Resource.getLabel looks up by key.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Type de courbe intrinsèque d'une couche de sol.
 */
public enum IntrinsicCurveType implements XMLExportableEnum<IntrinsicCurveType> {
    LINEAR {
        @Override
        public String toString() {
            return Resource.getLabel("courbe_intrinseque_lineaire");
        }
    },
    NONLINEAR {
        @Override
        public String toString() {
            return Resource.getLabel("courbe_intrinseque_non_lineaire");
        }
    };
}
