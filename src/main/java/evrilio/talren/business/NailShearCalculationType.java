package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Façon de prendre en compte le cisaillement des clous dans une phase.
 */
public enum NailShearCalculationType implements XMLExportableEnum<NailShearCalculationType>
{
    NO_SHEAR,
    MULTICRITERIA
}
