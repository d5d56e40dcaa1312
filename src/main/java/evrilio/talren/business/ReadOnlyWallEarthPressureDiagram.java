package evrilio.talren.business;

import java.awt.geom.Point2D;

/**
 * Vue en lecture seule d'un diagramme de pression des terres sur un mur : une suite de tronçons,
 * chacun d'un point haut à un point bas, avec une pression en haut et en bas.
 */
public interface ReadOnlyWallEarthPressureDiagram {

    int getLegCount();

    Point2D getTopPoint(int legIndex);

    Point2D getBottomPoint(int legIndex);

    double getTopQ(int legIndex);

    double getBottomQ(int legIndex);

    /**
     * Retourne l'inclinaison de la pression sur le tronçon, en degrés.
     *
     * @param legIndex
     *            l'indice du tronçon
     * @return l'inclinaison
     */
    double getInclination(int legIndex);
}
