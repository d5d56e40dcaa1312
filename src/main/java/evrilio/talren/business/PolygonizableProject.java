package evrilio.talren.business;

import evrilio.common.Sequence;

/**
 * Projet dont on peut reconstruire les polygones à partir des points et des segments.
 */
public interface PolygonizableProject {

    Sequence<Point> getPoints();

    Sequence<Segment> getSegments();

    Sequence<? extends ReadOnlyPolygon> getPolygons();

    double getXMin();

    double getXMax();

    /**
     * Cote du fond du modèle.
     */
    double getSubstratumBottomCotation();

    void addPolygon(Polygon polygon);

    void addPolygons(Sequence<Polygon> polygons);

    void removePolygon(ReadOnlyPolygon polygon);

    /**
     * Reporte sur les nouveaux polygones les réglages des polygones qu'ils remplacent.
     */
    void synchronizePolygons(PolygonReplacementDescriptor polygonReplacementDescriptor);

    /**
     * Projet réel derrière cet objet, ou null.
     */
    Project getProjectInstance();
}
