package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Exposant appliqué à tg(alpha) dans la méthode des tranches.
 */
public enum TgAlphaExponent implements XMLExportableEnum<TgAlphaExponent>
{
    ONE,
    TWO
}
