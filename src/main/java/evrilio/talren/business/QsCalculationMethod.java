package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Façon d'obtenir le frottement latéral unitaire qs des courbes (voir QsCurve).
 */
public enum QsCalculationMethod implements XMLExportableEnum<QsCalculationMethod>
{
    HISTORICAL_FORMULA,
    FITTED_CURVES
}
