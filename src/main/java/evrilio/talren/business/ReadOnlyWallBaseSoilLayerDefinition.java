package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

/**
 * Vue en lecture seule des paramètres d'une couche de sol sous la base d'un mur, dans une
 * situation.
 */
public interface ReadOnlyWallBaseSoilLayerDefinition extends Controllable {

    ReadOnlySituation getSituation();

    ReadOnlySoilLayer getSoilLayer();

    double getPressiometricalModulus();

    double getEquivalentNetLimitPressure();

    double getRheologicalCoefficient();

    double getTipResistance();

    double getNetVolumicWeight();

    double getCohesion();

    double getFrictionAngle();

    double getUndrainedCohesion();
}
