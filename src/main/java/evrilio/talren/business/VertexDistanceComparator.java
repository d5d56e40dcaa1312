/*
 * Orders vertices by increasing Euclidean distance from a reference point given at construction,
 * and vertices at equal distance compare as equal.
 */
package evrilio.talren.business;

import java.awt.geom.Point2D;
import java.util.Comparator;

/**
 * Range les sommets par distance croissante à un point de référence.
 */
public class VertexDistanceComparator implements Comparator<Vertex> {

    private final Vertex reference;

    /**
     * The Point is stored in a Vertex field, so Point must itself be a Vertex.
     */
    public VertexDistanceComparator(final Point reference) {
        this.reference = reference;
    }

    @Override
    public int compare(final Vertex vertex1, final Vertex vertex2) {
        // Both distances are recomputed on every call. Example: with reference (0,0), the vertex
        // (1,1) at about 1.41 sorts before (3,4) at 5.
        return Double.compare(Point2D.distance(reference.getX(), reference.getY(), vertex1.getX(), vertex1.getY()),
                Point2D.distance(reference.getX(), reference.getY(), vertex2.getX(), vertex2.getY()));
    }
}
