package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Type d'interface entre la semelle du mur et le sol de fondation.
 */
public enum SubsoilInterfaceType implements XMLExportableEnum<SubsoilInterfaceType> {
    RUBBING {
        @Override
        public String toString() {
            return Resource.getLabel("interface_frottante");
        }
    },
    STICKING {
        @Override
        public String toString() {
            return Resource.getLabel("interface_collante");
        }
    };
}
