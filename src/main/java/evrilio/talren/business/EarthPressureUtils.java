/*
 * Builds the soil-layer profile an earth pressure acts on: the range points are ordered top to
 * bottom and each consecutive pair forms a segment that is intersected with every enabled polygon
 * having an affected soil layer. For each segment, distinct truncated crossing points are sorted
 * by decreasing height, and each interval between neighbours is kept when a point beside its
 * midpoint lies inside one of the crossed polygons. The result gathers the distinct layers with
 * their highest and lowest crossing heights, plus three parallel lists giving each kept interval's
 * start point, end point and soil layer.
 */
package evrilio.talren.business;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

public class EarthPressureUtils {
    private EarthPressureUtils() {
    }

    /**
     * Calculates the cross points, using the given situation.
     * 
     */
    public static EarthPressureCompilationResult compileEarthPressureProfile(
            final ReadOnlySituation situation) {
        // Uses the situation's own earth pressure range points.
        return compileEarthPressureProfile(situation, situation.getEarthPressureRangePoints());
    }

    /**
     * Calculates the cross points, using the given situation, but forcing the
     * given earthPressureRangePoints instead of those of the situation.
     * 
     */
    public static EarthPressureCompilationResult compileEarthPressureProfile(
            final ReadOnlySituation situation,
            final Sequence<? extends Vertex> earthPressureRangePoints) {
        final Sequence<? extends ReadOnlyPolygon> polygons =
                situation.getStage().getProject().getPolygons();
        // Points are sorted by descending Y only when some consecutive pair rises; input already
        // descending keeps its order. Example: Y values 5, 2, 0 stay as they are; 0, 5, 2 become
        // 5, 2, 0.
        final List2<Vertex> sortedPoints = new SmartList(earthPressureRangePoints);
        // Sort by decreasing height if not already so
        if (IntStream.range(1, sortedPoints.size())
                .anyMatch(index -> sortedPoints.get(index - 1).getY() < sortedPoints.get(index).getY()))
            sortedPoints.sort(Comparator.comparingDouble(Vertex::getY).reversed());
        final List2<Vertex> orderedPoints = new SmartList();
        orderedPoints.add(sortedPoints.getFirst());
        for (int i = 1; i < sortedPoints.size(); i++)
            orderedPoints.add(sortedPoints.get(i));
        // Create output structures
        final List2<ReadOnlySoilLayer> distinctSoilLayers = new SmartList();
        final Map<ReadOnlySoilLayer, Double> zTopMap = new HashMap<>();
        final Map<ReadOnlySoilLayer, Double> zBottomMap = new HashMap<>();
        final List2<Vertex> startPoints = new SmartList();
        final List2<Vertex> endPoints = new SmartList();
        final List2<ReadOnlySoilLayer> affectedSoilLayers = new SmartList();

        // Walk on every segment defined by each couple of consecutive
        // earth pressure range points
        for (int i = 1; i < orderedPoints.size(); i++) {
            final Vertex previousPoint = orderedPoints.get(i - 1);
            final Vertex currentPoint = orderedPoints.get(i);
            final LineString lineString =
                    SegmentUtils.createLineString(previousPoint, currentPoint);
            // Map containing all polygons crossed by the segment
            // with their geometries
            final Map<ReadOnlyPolygon, Geometry> crossedPolygons = new HashMap<>();
            // Create list containing all crossing points of polygons and
            // segment.
            final List2<Coordinate> crossedCoordinates = new SmartList();
            // Walk on all situation polygons
            for (final ReadOnlyPolygon polygon : polygons)
                if (situation.getStage().isPolygonEnabled(polygon)) {
                    // Polygons disabled in the stage, or without an affected soil layer, are
                    // ignored.
                    final ReadOnlySoilLayer soilLayer =
                            situation.getStage().getAffectedSoilLayerForPolygon(polygon);
                    // The intersection is taken against a slightly inflated polygon geometry, and
                    // that same inflated geometry is stored for the later midpoint containment
                    // test.
                    if (soilLayer != null) {
                        // Get polygon JTS geometry
                        final Geometry geometry =
                                PolygonUtils.getSlightlyInflatedJTSGeometryFrom(polygon, 9.5e-05);
                        // Get intersection geometry
                        final Geometry intersection = geometry.intersection(lineString);
                        // A crossing needs at least two intersection points, so a segment touching
                        // a polygon at a single point does not count as crossing it.
                        if (!intersection.isEmpty() && intersection.getNumPoints() >= 2) {
                            // Polygon is crossed by the segment
                            crossedPolygons.put(polygon, geometry);
                            // Insert coordinates of intersect list
                            final Coordinate[] coordinates = intersection.getCoordinates();
                            // Each intersection coordinate is truncated to three decimals and
                            // added only if no equal 2D coordinate is already listed, so a
                            // boundary shared by two polygons contributes one crossing point.
                            for (final Coordinate coordinate : coordinates) {
                                // Truncate up to 0.001
                                final Coordinate roundedCoordinate =
                                        new Coordinate(
                                                GUIFactory.DECIMAL_FORMATTER_000.truncate(coordinate.x),
                                                GUIFactory.DECIMAL_FORMATTER_000.truncate(coordinate.y));
                                boolean contains = false;
                                for (final Coordinate crossedCoordinate : crossedCoordinates)
                                    if (crossedCoordinate.equals2D(roundedCoordinate)) {
                                        contains = true;
                                        break;
                                    }
                                if (!contains)
                                    crossedCoordinates.add(roundedCoordinate);
                            }
                            // Update maps and list of distinct soil layers
                            if (!distinctSoilLayers.contains(soilLayer)) {
                                // New distinct soilLayer : insert bounds
                                distinctSoilLayers.add(soilLayer);
                                // zTopMap and zBottomMap keep the highest and lowest untruncated
                                // intersection Y; later crossings of the same layer only widen
                                // that range. The orElse defaults apply only to an empty
                                // coordinate array, which the two-point check above excludes.
                                zTopMap.put(soilLayer,
                                        Arrays.stream(coordinates).mapToDouble(c -> c.y).max()
                                                .orElse(1.0));
                                zBottomMap.put(soilLayer,
                                        Arrays.stream(coordinates).mapToDouble(c -> c.y).min()
                                                .orElse(.0));
                            } else {
                                // Soil layer already present. Update
                                // bounds.
                                zTopMap.put(soilLayer,
                                        Math.max(zTopMap.get(soilLayer), Arrays
                                                .stream(coordinates).mapToDouble(c -> c.y).max()
                                                .orElse(1.0)));
                                zBottomMap.put(soilLayer,
                                        Math.min(zBottomMap.get(soilLayer), Arrays
                                                .stream(coordinates).mapToDouble(c -> c.y).min()
                                                .orElse(.0)));
                            }
                        }
                    }
                }
            // Now, sort crossed coordinates and keep only the intervals which
            // are in polygons
            crossedCoordinates.sort(Comparator.comparingDouble((Coordinate c) -> c.y).reversed());
            // Intervals join neighbours in the descending list, so a start point is never below
            // its end point; an interval is kept only when its probe point lies inside a crossed
            // polygon, which drops gaps between polygons.
            for (int j = 1; j < crossedCoordinates.size(); j++) {
                final Coordinate previousCoordinate = crossedCoordinates.get(j - 1);
                final Coordinate currentCoordinate = crossedCoordinates.get(j);
                // Create a point inside segment from this couple of
                // coordinates
                final double xIncrement =
                        situation.getEarthPressureType() == EarthPressureType.ACTIVE_EARTH_PRESSURE
                                ? -.002 : .002;
                // The probe point is the interval midpoint shifted 0.002 in X, toward negative X
                // for active earth pressure and positive X otherwise, so containment is tested on
                // that side of the segment.
                final com.vividsolutions.jts.geom.Point point =
                        new com.vividsolutions.jts.geom.Point(new CoordinateArraySequence(
                                new Coordinate[] {
                                        new Coordinate(
                                                (previousCoordinate.x + currentCoordinate.x) / 2
                                                        + xIncrement,
                                                (previousCoordinate.y + currentCoordinate.y) / 2) }),
                                ProjectUtils.GEOMETRY_FACTORY);
                // Look for a crossed polygon containing this point
                final ReadOnlyPolygon polygon = crossedPolygons.entrySet().stream()
                        .filter(entry -> entry.getValue().contains(point)).map(Map.Entry::getKey)
                        .findAny().orElse(null);
                // If several crossed polygons contain the point, findAny over the HashMap picks
                // one with no defined order; the three output lists grow together, so index k of
                // each describes the same interval.
                if (polygon != null) {
                    startPoints.add(new VertexPoint(previousCoordinate.x, previousCoordinate.y));
                    endPoints.add(new VertexPoint(currentCoordinate.x, currentCoordinate.y));
                    affectedSoilLayers
                            .add(situation.getStage().getAffectedSoilLayerForPolygon(polygon));
                }
            }
        }
        // Return result
        return new EarthPressureCompilationResult(distinctSoilLayers, zTopMap, zBottomMap,
                startPoints, endPoints, affectedSoilLayers);
    }
}
