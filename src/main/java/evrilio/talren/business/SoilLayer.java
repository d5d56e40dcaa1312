package evrilio.talren.business;

import java.awt.Color;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.talren.business.modification.ModificationSource;

/**
 * Couche de sol modifiable ; chaque changement marque le projet comme modifié.
 */
public interface SoilLayer extends ReadOnlySoilLayer, XMLExportablePrototype, ModificationSource {

    void setName(String name);

    void setColor(Color color);

    void setVolumicWeight(double volumicWeight);

    void setCohesion(double cohesion);

    void setFrictionAngle(double frictionAngle);

    void setLimitPressure(double limitPressure);

    void setIntrinsicCurveType(IntrinsicCurveType intrinsicCurveType);
}
