package evrilio.talren.business;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.Comparator;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import evrilio.common.List2;
import evrilio.common.SecureArea;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Utilitaires sur les polygones du projet et leurs équivalents JTS.
 */
public class PolygonUtils {

    /**
     * Range les polygones par surface croissante.
     */
    public static final Comparator<ReadOnlyPolygon> SURFACE_COMPARATOR = Comparator.comparingDouble(polygon -> getSurface(polygon.getPolygonArea()));

    /**
     * Écart de surface relatif toléré entre deux aires jugées égales par la polygonisation.
     */
    private static final double RELATIVE_POLYGONIZATION_TOLERANCE = 1e-4;

    /**
     * Écart de surface absolu (m²) toléré entre deux aires jugées égales par la polygonisation.
     */
    private static final double ABSOLUTE_POLYGONIZATION_TOLERANCE = 1e-6;

    /**
     * Finesse de l'aplatissement des courbes.
     */
    private static final double FLATNESS = 1e-3;

    private PolygonUtils() { // Prevents instantiation
    }

    /**
     * Surface d'une forme (somme des surfaces de ses sous-chemins aplatis).
     */
    public static double getSurface(final Shape shape) {
        double surface = 0;
        double subpathSurface = 0;
        double startX = 0;
        double startY = 0;
        double lastX = 0;
        double lastY = 0;
        final double[] values = new double[6];
        for (final PathIterator iterator = shape.getPathIterator(null, FLATNESS); !iterator.isDone(); iterator.next()) {
            final int type = iterator.currentSegment(values);
            if (type == PathIterator.SEG_MOVETO) {
                surface += Math.abs(subpathSurface) / 2;
                subpathSurface = 0;
                startX = lastX = values[0];
                startY = lastY = values[1];
            } else if (type == PathIterator.SEG_LINETO) {
                subpathSurface += lastX * values[1] - values[0] * lastY;
                lastX = values[0];
                lastY = values[1];
            } else if (type == PathIterator.SEG_CLOSE) {
                subpathSurface += lastX * startY - startX * lastY;
                lastX = startX;
                lastY = startY;
            }
        }
        return surface + Math.abs(subpathSurface) / 2;
    }

    /**
     * Indique si deux aires sont égales à la tolérance de la polygonisation près (surface de leur
     * différence symétrique).
     */
    public static boolean areApproximatelyEqualForPolygonization(final SecureArea area1, final SecureArea area2) {
        final Area difference = new Area(area1);
        difference.exclusiveOr(area2);
        final double tolerance = RELATIVE_POLYGONIZATION_TOLERANCE * Math.max(getSurface(area1), getSurface(area2)) + ABSOLUTE_POLYGONIZATION_TOLERANCE;
        return getSurface(difference) <= tolerance;
    }

    /**
     * Indique si le polygone part est contenu dans le polygone whole (à la tolérance de la polygonisation près).
     */
    public static boolean isPolygonPartOf(final ReadOnlyPolygon whole, final evrilio.talren.business.Polygon part) {
        final SecureArea partArea = part.getPolygonArea();
        final SecureArea intersection = new SecureArea(partArea);
        intersection.intersect(whole.getPolygonArea());
        return areApproximatelyEqualForPolygonization(intersection, partArea);
    }

    /**
     * Géométrie JTS du polygone (contour extérieur et trous).
     */
    public static Geometry getJTSGeometryFrom(final ReadOnlyPolygon polygon) {
        final LinearRing shell = createLinearRing(getRingVertices(polygon.getSegments()));
        final List2<LinearRing> holes = new SmartList<>();
        for (final Sequence<Segment> hole : polygon.getHoles()) {
            holes.add(createLinearRing(getRingVertices(hole)));
        }
        return new Polygon(shell, holes.toArray(new LinearRing[holes.size()]), ProjectUtils.GEOMETRY_FACTORY);
    }

    /**
     * Géométrie JTS du polygone, gonflée de la distance donnée.
     */
    public static Geometry getSlightlyInflatedJTSGeometryFrom(final ReadOnlyPolygon polygon, final double distance) {
        return getSlightlyInflatedJTSGeometryFrom(getJTSGeometryFrom(polygon), distance);
    }

    /**
     * Géométrie JTS gonflée de la distance donnée.
     */
    public static Geometry getSlightlyInflatedJTSGeometryFrom(final Geometry geometry, final double distance) {
        return geometry.buffer(distance);
    }

    /**
     * Polygone JTS d'une forme : son premier contour fermé est l'extérieur, les suivants les trous.
     */
    public static Polygon getJTSPolygonFrom(final Shape shape) {
        final Sequence<LinearRing> rings = getLinearRingsFrom(shape, false);
        final List2<LinearRing> holes = new SmartList<>();
        for (int i = 1; i < rings.size(); i++) {
            holes.add(rings.get(i));
        }
        return new Polygon(rings.getFirst(), holes.toArray(new LinearRing[holes.size()]), ProjectUtils.GEOMETRY_FACTORY);
    }

    /**
     * Contours fermés (d'au moins trois sommets) d'une forme ; si negateY, les ordonnées sont
     * inversées (forme en coordonnées écran).
     */
    public static Sequence<LinearRing> getLinearRingsFrom(final Shape shape, final boolean negateY) {
        final List2<LinearRing> rings = new SmartList<>();
        List2<Coordinate> current = new SmartList<>();
        final double[] values = new double[6];
        for (final PathIterator iterator = shape.getPathIterator(null, FLATNESS); !iterator.isDone(); iterator.next()) {
            final int type = iterator.currentSegment(values);
            if (type == PathIterator.SEG_MOVETO) {
                addRing(current, rings);
                current = new SmartList<>();
                current.add(new Coordinate(values[0], negateY ? -values[1] : values[1]));
            } else if (type == PathIterator.SEG_LINETO) {
                current.add(new Coordinate(values[0], negateY ? -values[1] : values[1]));
            } else if (type == PathIterator.SEG_CLOSE) {
                addRing(current, rings);
                current = new SmartList<>();
            }
        }
        addRing(current, rings);
        return rings;
    }

    private static void addRing(final List2<Coordinate> coordinates, final List2<LinearRing> rings) {
        if (coordinates.size() >= 3) {
            if (!coordinates.getFirst().equals2D(coordinates.getLast())) {
                coordinates.add(new Coordinate(coordinates.getFirst()));
            }
            if (coordinates.size() >= 4) {
                rings.add(new LinearRing(new CoordinateArraySequence(coordinates.toArray(new Coordinate[coordinates.size()])), ProjectUtils.GEOMETRY_FACTORY));
            }
        }
    }

    /**
     * Plus petit numéro de polygone, supérieur à number, qu'aucun polygone du projet n'utilise.
     */
    public static int getNextValidNumber(final int number, final PolygonizableProject project) {
        int nextNumber = number + 1;
        while (isNumberUsed(nextNumber, project)) {
            nextNumber++;
        }
        return nextNumber;
    }

    private static boolean isNumberUsed(final int number, final PolygonizableProject project) {
        for (final ReadOnlyPolygon polygon : project.getPolygons()) {
            if (polygon.getNumber() == number) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sommets successifs d'un contour donné par ses segments consécutifs.
     */
    public static Sequence<Point> getRingVertices(final Sequence<Segment> segments) {
        final List2<Point> vertices = new SmartList<>();
        if (segments.isEmpty()) {
            return vertices;
        }
        final Segment first = segments.getFirst();
        Point current;
        if (segments.size() > 1) {
            final Segment second = segments.get(1);
            // The first vertex is the end of the first segment not shared with the second one.
            current = (first.getPoint2().equals(second.getPoint1()) || first.getPoint2().equals(second.getPoint2())) ? first.getPoint1() : first.getPoint2();
        } else {
            current = first.getPoint1();
        }
        for (final Segment segment : segments) {
            vertices.add(current);
            current = segment.getPoint1().equals(current) ? segment.getPoint2() : segment.getPoint1();
        }
        return vertices;
    }

    /**
     * Chemin fermé passant par les sommets donnés.
     */
    public static Path2D createPath(final Sequence<Point> vertices) {
        final Path2D path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        for (int i = 0; i < vertices.size(); i++) {
            if (i == 0) {
                path.moveTo(vertices.get(i).getX(), vertices.get(i).getY());
            } else {
                path.lineTo(vertices.get(i).getX(), vertices.get(i).getY());
            }
        }
        path.closePath();
        return path;
    }

    private static LinearRing createLinearRing(final Sequence<Point> vertices) {
        final Coordinate[] coordinates = new Coordinate[vertices.size() + 1];
        for (int i = 0; i < vertices.size(); i++) {
            coordinates[i] = new Coordinate(vertices.get(i).getX(), vertices.get(i).getY());
        }
        coordinates[vertices.size()] = new Coordinate(coordinates[0]);
        return new LinearRing(new CoordinateArraySequence(coordinates), ProjectUtils.GEOMETRY_FACTORY);
    }
}
