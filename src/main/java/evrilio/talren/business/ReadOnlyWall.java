package evrilio.talren.business;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;

import evrilio.common.Sequence;
import evrilio.talren.business.control.Controllable;

/**
 * Vue en lecture seule d'un mur de soutènement du projet. Les longueurs sont en mètres, les
 * fruits et l'inclinaison de la base en degrés ; la forme du mur dépend de son
 * {@link WallType}.
 */
public interface ReadOnlyWall extends Controllable, Paintable {

    WallType getWallType();

    Color getColor();

    Pattern getPattern();

    /**
     * Retourne le poids volumique du matériau du mur.
     *
     * @return le poids propre du mur
     */
    double getProperWeight();

    /**
     * Retourne le point de référence du mur (XA, YA).
     *
     * @return le point de référence
     */
    Point2D getReferencePoint();

    double getReferencePointX();

    double getReferencePointY();

    boolean isReferencePointXEntered();

    boolean isReferencePointYEntered();

    double getTotalBaseWidth();

    double getHeelWidth();

    double getSkateWidth();

    double getLowerSpadeWidth();

    double getUpperSpadeWidth();

    double getSpadeHorizontalOffset();

    double getCoverHeight();

    double getVeilHeight();

    double getFooterHeight();

    double getSpadeHeight();

    double getUpstreamVeilBatter();

    double getDownstreamVeilBatter();

    double getBaseSlope();

    /**
     * Indique si le mur est un « mur porteur sensible ».
     *
     * @return vrai si le mur est sensible
     */
    boolean isSensibleWall();

    ReadOnlyBlock getBlock(int index);

    Sequence<? extends ReadOnlyBlock> getBlocks();

    int getBlockCount();

    /**
     * Retourne les formes qui composent le mur, données par son type.
     *
     * @return les formes du mur
     */
    Sequence<Shape> getShapes();

    /**
     * Retourne l'aire de la section du mur.
     *
     * @return la section, en m²
     */
    double getSection();

    /**
     * Retourne le poids du mur par mètre linéaire : section × poids propre.
     *
     * @return le poids du mur
     */
    double getWeight();

    /**
     * Retourne le centre de gravité de la section du mur.
     *
     * @return le centre de gravité, ou null si la section est nulle
     */
    Point2D getGravityCenter();
}
