package evrilio.talren.business;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Utilitaires sur les segments et les lignes.
 */
public class SegmentUtils {

    /**
     * Finesse de l'aplatissement des courbes.
     */
    private static final double FLATNESS = 1e-3;

    private SegmentUtils() { // Prevents instantiation
    }

    /**
     * Ligne JTS reliant deux sommets.
     */
    public static LineString createLineString(final Vertex vertex1, final Vertex vertex2) {
        return createLineString(vertex1.getX(), vertex1.getY(), vertex2.getX(), vertex2.getY());
    }

    /**
     * Ligne JTS reliant deux points donnés par leurs coordonnées.
     */
    public static LineString createLineString(final double x1, final double y1, final double x2, final double y2) {
        return new LineString(new CoordinateArraySequence(new Coordinate[] {new Coordinate(x1, y1), new Coordinate(x2, y2)}), ProjectUtils.GEOMETRY_FACTORY);
    }

    /**
     * Coordonnées JTS des sommets successifs d'un chemin (courbes aplaties ; une fermeture répète
     * le premier sommet du sous-chemin).
     */
    public static Sequence<Coordinate> getJTSCoordinatesFrom(final Path2D path) {
        final List2<Coordinate> coordinates = new SmartList<>();
        final double[] values = new double[6];
        Coordinate subpathStart = null;
        for (final PathIterator iterator = path.getPathIterator(null, FLATNESS); !iterator.isDone(); iterator.next()) {
            final int type = iterator.currentSegment(values);
            if (type == PathIterator.SEG_MOVETO) {
                subpathStart = new Coordinate(values[0], values[1]);
                coordinates.add(subpathStart);
            } else if (type == PathIterator.SEG_LINETO) {
                coordinates.add(new Coordinate(values[0], values[1]));
            } else if ((type == PathIterator.SEG_CLOSE) && (subpathStart != null)) {
                coordinates.add(new Coordinate(subpathStart));
            }
        }
        return coordinates;
    }

    /**
     * Indique si le sommet est à moins de threshold de la ligne.
     */
    public static boolean isPointOnSegment(final Vertex point, final Line2D line, final double threshold) {
        return line.ptSegDist(point.getX(), point.getY()) <= threshold;
    }
}
