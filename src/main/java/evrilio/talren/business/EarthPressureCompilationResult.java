package evrilio.talren.business;

import java.util.Map;

import evrilio.common.Sequence;

/**
 * Holds the result of compileEarthPressureProfile. Its sequences and maps are the ones passed in,
 * stored and returned without copying.
 */
public class EarthPressureCompilationResult {
    private final Sequence<ReadOnlySoilLayer> distinctSoilLayers;
    /**
     * Keys are exactly the layers in distinctSoilLayers.
     */
    private final Map<ReadOnlySoilLayer, Double> zTopMap;
    private final Map<ReadOnlySoilLayer, Double> zBottomMap;
    /**
     * startPoints, endPoints and affectedSoilLayers are parallel: index i of each describes the
     * same soil interval.
     */
    private final Sequence<Vertex> startPoints;
    private final Sequence<Vertex> endPoints;
    private final Sequence<ReadOnlySoilLayer> affectedSoilLayers;

    public EarthPressureCompilationResult(final Sequence<ReadOnlySoilLayer> distinctSoilLayers,
            final Map<ReadOnlySoilLayer, Double> zTopMap, final Map<ReadOnlySoilLayer, Double> zBottomMap,
            final Sequence<Vertex> startPoints, final Sequence<Vertex> endPoints,
            final Sequence<ReadOnlySoilLayer> affectedSoilLayers) {
        this.distinctSoilLayers = distinctSoilLayers;
        this.zTopMap = zTopMap;
        this.zBottomMap = zBottomMap;
        this.startPoints = startPoints;
        this.endPoints = endPoints;
        this.affectedSoilLayers = affectedSoilLayers;
    }

    /**
     * Returns the distinct soil layers crossed by the earth pressure range.
     */
    public Sequence<ReadOnlySoilLayer> getDistinctSoilLayers() {
        return distinctSoilLayers;
    }

    /**
     * Returns the z top coordinate of every soil layer crossed by the earth
     * pressure range.
     */
    public Map<ReadOnlySoilLayer, Double> getZTopMap() {
        return zTopMap;
    }

    /**
     * Returns the z bottom coordinate of every soil layer crossed by the earth
     * pressure range.
     */
    public Map<ReadOnlySoilLayer, Double> getZBottomMap() {
        return zBottomMap;
    }

    public Sequence<Vertex> getStartPoints() {
        return startPoints;
    }

    public Sequence<Vertex> getEndPoints() {
        return endPoints;
    }

    public Sequence<ReadOnlySoilLayer> getAffectedSoilLayers() {
        return affectedSoilLayers;
    }
}
