package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.Sequence;

/**
 * Enveloppe (du talus ou du substratum) : chemin de segments allant de Xmin à Xmax.
 */
public interface Envelope<P extends Point, S extends Segment> {

    /**
     * Segments de l'enveloppe, de Xmin vers Xmax.
     */
    Sequence<S> getEnvelopeEdges();

    /**
     * Sommets de l'enveloppe, de Xmin vers Xmax (un de plus que de segments).
     */
    Sequence<P> getEnvelopeVertices();

    /**
     * Sommet par lequel on entre dans le segment d'indice donné (côté Xmin).
     */
    EnvelopeVertex<P> getInputtingVertexForEdgeAt(int index);

    /**
     * Sommet par lequel on sort du segment d'indice donné (côté Xmax).
     */
    EnvelopeVertex<P> getOutputtingVertexForEdgeAt(int index);

    /**
     * Indique si le point est sur l'enveloppe (à 1e-3 près).
     */
    boolean isPointInEnvelope(Point2D point);

    /**
     * Sommet d'enveloppe.
     */
    interface EnvelopeVertex<P extends Point> {

        Point2D getLocation();
    }
}
