package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Mode de dessin des polygones : en couleur ou en noir et blanc hachuré.
 */
public enum PaintMode implements XMLExportableEnum<PaintMode>
{
    COLOR,
    BLACK_AND_WHITE
}
