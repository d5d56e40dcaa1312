package evrilio.talren.business;

import java.awt.Color;

/**
 * Vue en lecture seule d'une couche de sol et de ses caractéristiques mécaniques.
 */
public interface ReadOnlySoilLayer {

    String getName();

    Color getColor();

    /**
     * Poids volumique (dans l'unité du projet).
     */
    double getVolumicWeight();

    double getCohesion();

    /**
     * Angle de frottement interne, en degrés.
     */
    double getFrictionAngle();

    /**
     * Pression limite pressiométrique.
     */
    double getLimitPressure();

    IntrinsicCurveType getIntrinsicCurveType();
}
