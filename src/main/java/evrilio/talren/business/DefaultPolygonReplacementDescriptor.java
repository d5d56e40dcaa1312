package evrilio.talren.business;

import java.util.AbstractMap;
import java.util.Map;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Remplacements de polygones enregistrés dans l'ordre de la polygonisation.
 */
public class DefaultPolygonReplacementDescriptor implements PolygonReplacementDescriptor {

    private final List2<Map.Entry<ReadOnlyPolygon, List2<Polygon>>> polygonReplacements = new SmartList<>();

    /**
     * Enregistre les polygones qui remplacent l'ancien polygone (null : nouveaux polygones sans ancêtre).
     */
    public void addPolygonReplacement(final ReadOnlyPolygon oldPolygon, final List2<Polygon> newPolygons) {
        polygonReplacements.add(new AbstractMap.SimpleEntry<>(oldPolygon, new SmartList<>(newPolygons)));
    }

    @Override
    public Sequence<Map.Entry<ReadOnlyPolygon, List2<Polygon>>> getPolygonReplacements() {
        return polygonReplacements;
    }
}
