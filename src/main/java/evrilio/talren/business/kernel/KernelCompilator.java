/*
 * Turns a stage's slope envelope into generic points and segments detached from the model objects,
 * for use as kernel input. EnvelopeGenerator first builds the envelope from the stage's project.
 * The coordinates of each vertex are then copied into new points, and consecutive points are
 * linked into segments wrapped in a private envelope type.
 */
package evrilio.talren.business.kernel;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.talren.business.Envelope;
import evrilio.talren.business.EnvelopeGenerator;
import evrilio.talren.business.Point;
import evrilio.talren.business.Segment;
import evrilio.talren.business.Stage;
import evrilio.talren.business.generic.GenericEnvelope;
import evrilio.talren.business.generic.GenericPoint;
import evrilio.talren.business.generic.GenericSegment;

/**
 * Compile une phase en un problème pour le noyau : géométrie détachée du modèle (enveloppe du talus).
 */
public class KernelCompilator {

    private final Stage stage;

    public KernelCompilator(final Stage stage) {
        this.stage = stage;
    }

    /**
     * Enveloppe du talus de la phase, copiée en points et segments génériques ; null si la phase
     * n'a pas d'enveloppe.
     */
    public GenericEnvelope<GenericPoint, ? extends GenericSegment<GenericPoint>> getProducedSlopeEnvelope() {
        // A null envelope means the stage has no slope envelope, and it is passed on as null to
        // the caller.
        final Envelope<Point, Segment> envelope = new EnvelopeGenerator(stage.getProject()).getSlopeEnvelope(stage);
        if (envelope == null) {
            return null;
        }
        // Only the coordinate values are copied, so later changes to the model points do not
        // affect the compiled geometry.
        final List2<GenericPoint> vertices = new SmartList<>();
        for (final Point point : envelope.getEnvelopeVertices()) {
            vertices.add(new CompiledPoint(point.getX(), point.getY()));
        }
        final List2<CompiledSegment> edges = new SmartList<>();
        // n vertices give n-1 chained edges. For example, (0,0), (5,2), (10,2) gives (0,0)-(5,2)
        // and (5,2)-(10,2). One vertex or none gives no edges.
        for (int i = 1; i < vertices.size(); i++) {
            edges.add(new CompiledSegment(vertices.get(i - 1), vertices.get(i)));
        }
        return new CompiledEnvelope(edges);
    }

    /**
     * Point compilé.
     */
    private static final class CompiledPoint implements GenericPoint {

        private final double x;
        private final double y;

        private CompiledPoint(final double x, final double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }
    }

    /**
     * Segment compilé.
     */
    private static final class CompiledSegment implements GenericSegment<GenericPoint> {

        private final GenericPoint vertex1;
        private final GenericPoint vertex2;

        /**
         * Adjacent segments share the same point object at their common end.
         */
        private CompiledSegment(final GenericPoint vertex1, final GenericPoint vertex2) {
            this.vertex1 = vertex1;
            this.vertex2 = vertex2;
        }

        @Override
        public GenericPoint getVertex1() {
            return vertex1;
        }

        @Override
        public GenericPoint getVertex2() {
            return vertex2;
        }
    }

    /**
     * Enveloppe compilée.
     */
    private static final class CompiledEnvelope implements GenericEnvelope<GenericPoint, CompiledSegment> {

        private final Sequence<CompiledSegment> edges;

        /**
         * The given list is kept as is; it is not copied.
         */
        private CompiledEnvelope(final Sequence<CompiledSegment> edges) {
            this.edges = edges;
        }

        @Override
        public Sequence<CompiledSegment> getEnvelopeEdges() {
            return edges;
        }
    }
}
