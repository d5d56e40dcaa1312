package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Finesse du maillage généré pour le calcul des pressions interstitielles.
 */
public enum MeshFineness implements XMLExportableEnum<MeshFineness>
{
    COARSE,
    MEDIUM,
    FINE
}
