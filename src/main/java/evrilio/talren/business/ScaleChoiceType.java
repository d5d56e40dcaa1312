package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Manière de choisir l'échelle des dessins imprimés.
 */
public enum ScaleChoiceType implements XMLExportableEnum<ScaleChoiceType>
{
    AUTOMATIC,
    KUTCH,
    MANUAL
}
