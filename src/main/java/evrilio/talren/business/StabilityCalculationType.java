package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Nature du calcul d'un projet : stabilité de pente seule, ou calcul de mur.
 */
public enum StabilityCalculationType implements XMLExportableEnum<StabilityCalculationType>
{
    SLOPE_CALCULATION,
    WALL_CALCULATION
}
