/*
 * Distinguishes active from passive earth pressure. Each constant overrides toString to return a
 * label looked up by key through Resource.getLabel, so the text shown differs from the constant
 * name.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Type de pression des terres : poussée (active) ou butée (passive).
 */
public enum EarthPressureType implements XMLExportableEnum<EarthPressureType> {
    ACTIVE_EARTH_PRESSURE {
        @Override
        public String toString() {
            return Resource.getLabel("poussee");
        }
    },
    PASSIVE_EARTH_PRESSURE {
        @Override
        public String toString() {
            return Resource.getLabel("butee");
        }
    };
}
