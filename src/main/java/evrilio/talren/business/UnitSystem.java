package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Système d'unités d'un projet ; donne les unités affichées pour chaque grandeur.
 */
public enum UnitSystem implements XMLExportableEnum<UnitSystem>
{
    /**
     * Kilonewtons et mètres.
     */
    KN_M("kN", "m", "kPa", "kN/m³", "m²", "kN/m", "m²/m"),
    /**
     * Tonnes-force et mètres.
     */
    T_M("t", "m", "t/m²", "t/m³", "m²", "t/m", "m²/m");

    private final String forceUnit;
    private final String lengthUnit;
    private final String pressureUnit;
    private final String volumicWeightUnit;
    private final String surfaceUnit;
    private final String forcePerLinearLengthUnit;
    private final String surfacePerMeterUnit;

    UnitSystem(String forceUnit, String lengthUnit, String pressureUnit, String volumicWeightUnit, String surfaceUnit, String forcePerLinearLengthUnit, String surfacePerMeterUnit)
    {
        this.forceUnit = forceUnit;
        this.lengthUnit = lengthUnit;
        this.pressureUnit = pressureUnit;
        this.volumicWeightUnit = volumicWeightUnit;
        this.surfaceUnit = surfaceUnit;
        this.forcePerLinearLengthUnit = forcePerLinearLengthUnit;
        this.surfacePerMeterUnit = surfacePerMeterUnit;
    }

    public String getForceUnitString()
    {
        return forceUnit;
    }

    public String getLengthUnitString()
    {
        return lengthUnit;
    }

    public String getPressureUnitString()
    {
        return pressureUnit;
    }

    public String getVolumicWeightUnitString()
    {
        return volumicWeightUnit;
    }

    public String getSurfaceUnitString()
    {
        return surfaceUnit;
    }

    public String getForcePerLinearLengthUnitString()
    {
        return forcePerLinearLengthUnit;
    }

    /**
     * Force par mètre d'ouvrage (même unité que la force par longueur linéaire).
     */
    public String getForcePerLengthUnitString()
    {
        return forcePerLinearLengthUnit;
    }

    /**
     * Force par surface (même unité que la pression).
     */
    public String getForcePerSquareLengthUnitString()
    {
        return pressureUnit;
    }

    /**
     * Surface par mètre d'ouvrage.
     */
    public String getSurfacePerMeterUnitString()
    {
        return surfacePerMeterUnit;
    }

    /**
     * Les angles sont toujours en degrés.
     */
    public String getAngleUnitString()
    {
        return "°";
    }
}
