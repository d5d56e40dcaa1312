package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;

import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.Sequence;

/**
 * Point de la géométrie du projet.
 */
public interface Point extends Vertex, Paintable, XMLExportablePrototype {

    /**
     * Coordonnées du point sous forme d'un nouveau Point2D.
     */
    Point2D getPoint2D();

    /**
     * Distance à un point.
     */
    double distance(Point2D point);

    /**
     * Segments, parmi ceux que fournit le fournisseur, dont ce point est une extrémité.
     */
    Sequence<Segment> getLinkedSegments(Supplier<Sequence<Segment>> segmentsSupplier);
}
