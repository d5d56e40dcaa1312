package evrilio.talren.business;

/**
 * Polygone modifiable de la géométrie du projet.
 */
public interface Polygon extends ReadOnlyPolygon {
}
