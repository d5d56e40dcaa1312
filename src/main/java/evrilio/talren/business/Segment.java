package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;
import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.Sequence;

/**
 * Segment de la géométrie du projet, reliant deux points.
 */
public interface Segment extends Paintable, XMLExportablePrototype {

    /**
     * Projet du segment (null pour un segment de calcul interne).
     */
    Project getProject();

    Point getPoint1();

    Point getPoint2();

    /**
     * Extrémité opposée au point donné.
     */
    Point getOtherPoint(Point point);

    double getLength();

    /**
     * Aire comprise entre le segment et l'horizontale d'ordonnée referenceY ; above indique que
     * l'horizontale est au-dessus du segment.
     */
    double getDifferentialArea(double referenceY, boolean above);

    /**
     * Polygones, parmi ceux que fournit le fournisseur, dont le segment est un côté ; les polygones
     * de substratum ne sont retenus que si acceptSubstratum.
     */
    Sequence<ReadOnlyPolygon> getLinkedPolygons(Supplier<Sequence<? extends ReadOnlyPolygon>> polygonsSupplier, boolean acceptSubstratum);

    /**
     * Comme {@link #getLinkedPolygons(Supplier, boolean)}, en ne gardant que les polygones actifs dans la phase.
     */
    Sequence<ReadOnlyPolygon> getLinkedEnabledPolygons(ReadOnlyStage stage, Supplier<Sequence<? extends ReadOnlyPolygon>> polygonsSupplier, boolean acceptSubstratum);

    /**
     * Indique si le point est sur le segment (à 1e-6 près).
     */
    boolean isPointOnSegment(Point2D point);

    /**
     * Indique si le point est à moins de threshold du segment.
     */
    boolean isPointOnSegment(Point2D point, double threshold);
}
