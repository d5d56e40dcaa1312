/*
 * Orders a chain of segments into vertices by walking it from its start end, so edge i runs from
 * vertex i to vertex i + 1. Point membership tests every edge within a fixed tolerance.
 */
package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Enveloppe formée d'un chemin de segments consécutifs allant de Xmin à Xmax.
 */
public class DefaultEnvelope<P extends Point, S extends Segment> implements Envelope<P, S> {

    /**
     * Distance maximale d'un point à l'enveloppe pour qu'il soit jugé dessus.
     */
    private static final double ON_ENVELOPE_TOLERANCE = 1e-3;

    private final List2<S> edges;
    /**
     * Empty when edges is empty, otherwise one element longer than edges.
     */
    private final List2<P> vertices;

    public DefaultEnvelope(final ReadOnlyProject project, final Sequence<S> path) {
        this(path, project.getXMin());
    }

    public DefaultEnvelope(final PolygonizableProject project, final Sequence<S> path) {
        this(path, project.getXMin());
    }

    /**
     * Les sommets sont pris dans l'ordre du chemin, en partant de l'extrémité du premier segment la
     * plus proche de Xmin.
     */
    @SuppressWarnings("unchecked")
    private DefaultEnvelope(final Sequence<S> path, final double xMin) {
        this.edges = new SmartList<>(path);
        this.vertices = new SmartList<>();
        if (!edges.isEmpty()) {
            final S first = edges.getFirst();
            P current;
            if (edges.size() > 1) {
                final S second = edges.get(1);
                // The start is the end of the first segment not shared with the second, compared
                // by identity, not by coordinates. First A–B and second B–C give A, and so does
                // first B–A.
                current = (P) (((first.getPoint2() == second.getPoint1()) || (first.getPoint2() == second.getPoint2())) ? first.getPoint1() : first.getPoint2());
            } else {
                // A single segment starts at the end whose X is nearest Xmin, point1 on a tie;
                // with Xmin 0 and ends at X 5 and X 2, it starts at the X 2 end.
                current = (P) ((Math.abs(first.getPoint1().getX() - xMin) <= Math.abs(first.getPoint2().getX() - xMin)) ? first.getPoint1() : first.getPoint2());
            }
            vertices.add(current);
            for (final S edge : edges) {
                // Each step crosses one edge to its other end, so consecutive edges must share the
                // current point for the walk to follow the chain.
                current = (P) edge.getOtherPoint(current);
                vertices.add(current);
            }
        }
    }

    @Override
    public Sequence<S> getEnvelopeEdges() {
        return edges;
    }

    @Override
    public Sequence<P> getEnvelopeVertices() {
        return vertices;
    }

    @Override
    public EnvelopeVertex<P> getInputtingVertexForEdgeAt(final int index) {
        // The index is an edge index: edge i enters at vertices[i] and leaves at vertices[i + 1].
        return new DefaultEnvelopeVertex<>(vertices.get(index));
    }

    @Override
    public EnvelopeVertex<P> getOutputtingVertexForEdgeAt(final int index) {
        return new DefaultEnvelopeVertex<>(vertices.get(index + 1));
    }

    @Override
    public boolean isPointInEnvelope(final Point2D point) {
        for (final S edge : edges) {
            if (edge.isPointOnSegment(point, ON_ENVELOPE_TOLERANCE)) {
                // Returns true at the first edge within 1e-3; an empty envelope contains no point.
                return true;
            }
        }
        return false;
    }

    /**
     * Sommet d'enveloppe réduit à son point.
     */
    private static final class DefaultEnvelopeVertex<P extends Point> implements EnvelopeVertex<P> {

        private final P point;

        private DefaultEnvelopeVertex(final P point) {
            this.point = point;
        }

        @Override
        public Point2D getLocation() {
            return point.getPoint2D();
        }
    }
}
