package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Exposant appliqué à tg(alpha) dans la méthode des tranches.
 */
public enum TgAlphaExponent implements XMLExportableEnum<TgAlphaExponent>
{
    ONE(1),
    TWO(2);

    private final int exponent;

    TgAlphaExponent(int exponent)
    {
        this.exponent = exponent;
    }

    public int getExponent()
    {
        return exponent;
    }
}
