package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.talren.business.modification.ModificationSource;

/**
 * The Interface WallBaseSoilLayerDefinition.
 */
public interface WallBaseSoilLayerDefinition extends ReadOnlyWallBaseSoilLayerDefinition, XMLExportablePrototype, ModificationSource {

    /**
     * Gets the situation in which the {@link WallBaseSoilLayerDefinition} is located.
     *
     * @return la situation
     */
    @Override
    public Situation getSituation();

    /**
     * Gets the soil layer in which belongs this {@link WallBaseSoilLayerDefinition}.
     *
     * @return la couche de terrain correspondante
     */
    @Override
    public SoilLayer getSoilLayer();

    /**
     * Sets the pressiometrical modulus.
     *
     * @param pressiometricalModulus
     *            the new pressiometrical modulus
     */
    public void setPressiometricalModulus(double pressiometricalModulus);

    /**
     * Sets the equivalent net limit pressure.
     *
     * @param equivalentNetLimitPressure
     *            the new equivalent net limit pressure
     */
    public void setEquivalentNetLimitPressure(double equivalentNetLimitPressure);

    /**
     * Sets the rheological coefficient.
     *
     * @param rheologicalCoefficient
     *            the new rheological coefficient
     */
    public void setRheologicalCoefficient(double rheologicalCoefficient);

    /**
     * Sets the tip resistance.
     *
     * @param tipResistance
     *            the new tip resistance
     */
    public void setTipResistance(double tipResistance);

    /**
     * Sets the net volumic weight.
     *
     * @param netVolumicWeight
     *            the new net volumic weight
     */
    public void setNetVolumicWeight(double netVolumicWeight);

    /**
     * Sets the cohesion.
     *
     * @param cohesion
     *            the new cohesion
     */
    public void setCohesion(double cohesion);

    /**
     * Sets the friction angle.
     *
     * @param frictionAngle
     *            the new friction angle
     */
    public void setFrictionAngle(double frictionAngle);

    /**
     * Sets the undrained cohesion.
     *
     * @param undrainedCohesion
     *            the new undrained cohesion
     */
    public void setUndrainedCohesion(double undrainedCohesion);

    /**
     * Clone wall base soil layer definition.
     *
     * @param situation
     *            the situation
     * @return a copy of the {@link WallBaseSoilLayerDefinition} (for copy/paste in another situation)
     */
    public WallBaseSoilLayerDefinition cloneWallBaseSoilLayerDefinition(Situation situation);

}
