package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Nuance d'acier des clous (valeurs Eurocode par défaut du projet).
 */
public enum NailSteelType implements XMLExportableEnum<NailSteelType>
{
    S235,
    S355,
    S500
}
