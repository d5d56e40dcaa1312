package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Grandeur représentée par les isovaleurs du maillage de pressions interstitielles.
 */
public enum InterstitialPressureMeshIsovalueType implements XMLExportableEnum<InterstitialPressureMeshIsovalueType>
{
    INTERSTITIAL_PRESSURE,
    HYDRAULIC_POTENTIAL
}
