package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Point d'une surface de rupture polygonale saisie, avec sa pression interstitielle.
 */
public interface ReadOnlyPolygonalSurfacePoint extends Vertex, XMLExportablePrototype {

    double getPorePressure();
}
