package evrilio.talren.business;

import java.util.Map;

import evrilio.common.List2;
import evrilio.common.Sequence;

/**
 * Décrit, après une polygonisation, quels nouveaux polygones remplacent chaque ancien polygone
 * (clé null : nouveaux polygones sans ancêtre ; liste vide : polygone supprimé).
 */
public interface PolygonReplacementDescriptor {

    /**
     * Remplacements, dans l'ordre où ils ont été enregistrés.
     */
    Sequence<Map.Entry<ReadOnlyPolygon, List2<Polygon>>> getPolygonReplacements();
}
