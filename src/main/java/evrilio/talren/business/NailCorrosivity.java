package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Corrosivité du sol vis-à-vis des clous (valeurs Eurocode par défaut du projet).
 */
public enum NailCorrosivity implements XMLExportableEnum<NailCorrosivity>
{
    LOW,
    MEDIUM,
    HIGH,
    VERY_HIGH
}
