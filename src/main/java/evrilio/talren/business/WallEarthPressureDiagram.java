package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.Sequence;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.talren.business.result.FailureSpiral;

/**
 * Un diagramme de pression des terres modifiable : ses tronçons peuvent être calculés (avec les
 * spirales de rupture étudiées) ou saisis à la main.
 */
public interface WallEarthPressureDiagram extends ReadOnlyWallEarthPressureDiagram, XMLExportablePrototype {

    /**
     * Ajoute un tronçon à la fin du diagramme.
     *
     * @param topPoint
     *            le point haut
     * @param bottomPoint
     *            le point bas
     * @param topQ
     *            la pression en haut
     * @param bottomQ
     *            la pression en bas
     * @param inclination
     *            l'inclinaison, en degrés
     */
    void addLeg(Point2D topPoint, Point2D bottomPoint, double topQ, double bottomQ, double inclination);

    void setManualTopX(int legIndex, double x);

    void setManualTopY(int legIndex, double y);

    void setManualBottomX(int legIndex, double x);

    void setManualBottomY(int legIndex, double y);

    void setManualTopQ(int legIndex, double q);

    void setManualBottomQ(int legIndex, double q);

    void setManualInclination(int legIndex, double inclination);

    /**
     * Retourne les spirales de rupture étudiées pour le tronçon.
     *
     * @param legIndex
     *            l'indice du tronçon
     * @return les spirales, ou null si le tronçon n'a pas été calculé
     */
    Sequence<FailureSpiral> getFailureSpirals(int legIndex);

    /**
     * Retourne l'indice de la spirale critique du tronçon dans {@link #getFailureSpirals(int)}.
     *
     * @param legIndex
     *            l'indice du tronçon
     * @return l'indice, ou -1 s'il n'y en a pas
     */
    int getCriticalFailureSpiralIndex(int legIndex);

    /**
     * Définit les spirales de rupture étudiées pour le tronçon et l'indice de la critique.
     *
     * @param legIndex
     *            l'indice du tronçon
     * @param failureSpirals
     *            les spirales
     * @param criticalFailureSpiralIndex
     *            l'indice de la spirale critique
     */
    void setFailureSpirals(int legIndex, Sequence<FailureSpiral> failureSpirals, int criticalFailureSpiralIndex);
}
