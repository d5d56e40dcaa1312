/*
 * Lists the standard print scales from 1/50 to 1/5000, each constant holding the denominator of
 * its scale.
 */
package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Échelles normalisées proposées pour l'impression des dessins (1/n).
 */
public enum KutchScale implements XMLExportableEnum<KutchScale>
{
    SCALE_1_50(50),
    SCALE_1_100(100),
    SCALE_1_200(200),
    SCALE_1_250(250),
    SCALE_1_500(500),
    SCALE_1_1000(1000),
    SCALE_1_2000(2000),
    SCALE_1_5000(5000);

    /**
     * The denominator is private and read only by toString. For example, SCALE_1_250 displays as
     * "1/250".
     */
    private final int denominator;

    private KutchScale(int denominator)
    {
        this.denominator = denominator;
    }

    @Override
    public String toString()
    {
        return "1/" + denominator;
    }
}
