package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.SecureArea;
import evrilio.common.Sequence;
import evrilio.talren.business.control.Controllable;

/**
 * Polygone de la géométrie du projet, bordé de segments, avec d'éventuels trous.
 */
public interface ReadOnlyPolygon extends Controllable, Paintable, XMLExportablePrototype {

    /**
     * Numéro du polygone dans le projet.
     */
    int getNumber();

    /**
     * Segments du contour extérieur, dans l'ordre du contour.
     */
    Sequence<Segment> getSegments();

    /**
     * Contours des trous.
     */
    Sequence<Sequence<Segment>> getHoles();

    /**
     * Surface du polygone (trous déduits), dans une nouvelle aire.
     */
    SecureArea getPolygonArea();

    /**
     * Indique si le polygone est celui du substratum (bordé par le fond du modèle).
     */
    boolean isSubstratumPolygon();
}
