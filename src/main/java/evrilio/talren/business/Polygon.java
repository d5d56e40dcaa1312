package evrilio.talren.business;

import evrilio.common.SecureArea;

/**
 * Polygone modifiable de la géométrie du projet.
 */
public interface Polygon extends ReadOnlyPolygon {

    @Override
    SecureArea getPolygonArea();
}
