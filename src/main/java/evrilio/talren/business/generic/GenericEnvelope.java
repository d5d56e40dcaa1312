package evrilio.talren.business.generic;

import evrilio.common.Sequence;

/**
 * Enveloppe générique : chemin de segments de Xmin à Xmax.
 */
public interface GenericEnvelope<P extends GenericPoint, S extends GenericSegment<P>> {

    Sequence<S> getEnvelopeEdges();
}
