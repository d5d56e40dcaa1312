/*
 * Wraps java.awt.geom.Area so that degenerate geometry is logged instead of thrown. The Shape
 * constructor first rebuilds the outline through sanitize, dropping segments with non-finite
 * coordinates, then adds it to an empty area. Each of the four boolean operations delegates to
 * Area inside a try block that catches RuntimeException and InternalError and logs a warning.
 * Callers therefore get no exception, only the log, when an operation fails.
 */
package evrilio.common;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

/**
 * Aire qui tolère les formes dégénérées : les points non finis sont écartés et une opération qui
 * échoue laisse l'aire inchangée au lieu de lever une erreur.
 */
public class SecureArea extends Area {

    /**
     * Aire vide.
     */
    public SecureArea() {
        super();
    }

    /**
     * Aire couverte par la forme (vide si la forme ne peut être convertie).
     */
    public SecureArea(Shape shape) {
        super();
        if (shape != null) {
            try {
                // Building the Area is where a degenerate outline can fail, so it sits inside the
                // try block; on failure the area simply stays empty.
                super.add(new Area(sanitize(shape)));
            } catch (RuntimeException | InternalError e) {
                Common.getLogger().warn("Degenerate shape ignored in area: " + e);
            }
        }
    }

    /**
     * @return la forme sans les segments dont une coordonnée n'est pas finie.
     */
    private static Shape sanitize(Shape shape) {
        // An Area is handed straight to new Area without being rebuilt segment by segment.
        if (shape instanceof Area) {
            return shape;
        }
        Path2D.Double path = new Path2D.Double();
        double[] coordinates = new double[6];
        boolean started = false;
        for (PathIterator iterator = shape.getPathIterator(null); !iterator.isDone(); iterator.next()) {
            int type = iterator.currentSegment(coordinates);
            // Number of values the segment type actually fills: 2 for MOVETO and LINETO, 4 for
            // QUADTO, 6 for CUBICTO, 0 for CLOSE. Only these are checked, because the array still
            // holds stale values from earlier segments.
            int count = (type == PathIterator.SEG_QUADTO) ? 4 : (type == PathIterator.SEG_CUBICTO) ? 6 : (type == PathIterator.SEG_CLOSE) ? 0 : 2;
            boolean finite = true;
            for (int i = 0; i < count; i++) {
                finite &= Double.isFinite(coordinates[i]);
            }
            // A dropped segment makes the next kept one start from the last kept point, e.g.
            // move(0,0), line(NaN,1), line(2,0) becomes move(0,0), line(2,0).
            if (!finite) {
                continue;
            }
            // The first kept drawing segment becomes a moveTo to its end point, the last two
            // values, because a path must start with one; e.g. if the initial MOVETO was dropped,
            // a line to (3,4) turns into moveTo(3,4).
            if (type == PathIterator.SEG_MOVETO || (!started && type != PathIterator.SEG_CLOSE)) {
                path.moveTo(coordinates[count - 2], coordinates[count - 1]);
                started = true;
            } else if (type == PathIterator.SEG_LINETO) {
                path.lineTo(coordinates[0], coordinates[1]);
            } else if (type == PathIterator.SEG_QUADTO) {
                path.quadTo(coordinates[0], coordinates[1], coordinates[2], coordinates[3]);
            } else if (type == PathIterator.SEG_CUBICTO) {
                path.curveTo(coordinates[0], coordinates[1], coordinates[2], coordinates[3], coordinates[4], coordinates[5]);
            } else if (type == PathIterator.SEG_CLOSE && started) {
                path.closePath();
            }
        }
        // Copies the source's winding rule, which decides how self-intersecting or nested outlines
        // are filled.
        path.setWindingRule(shape.getPathIterator(null).getWindingRule());
        return path;
    }

    @Override
    public void add(Area area) {
        try {
            super.add(area);
        } catch (RuntimeException | InternalError e) {
            Common.getLogger().warn("Area addition failed: " + e);
        }
    }

    @Override
    public void subtract(Area area) {
        try {
            super.subtract(area);
        } catch (RuntimeException | InternalError e) {
            Common.getLogger().warn("Area subtraction failed: " + e);
        }
    }

    @Override
    public void intersect(Area area) {
        try {
            super.intersect(area);
        } catch (RuntimeException | InternalError e) {
            Common.getLogger().warn("Area intersection failed: " + e);
        }
    }

    @Override
    public void exclusiveOr(Area area) {
        try {
            super.exclusiveOr(area);
        } catch (RuntimeException | InternalError e) {
            Common.getLogger().warn("Area exclusive or failed: " + e);
        }
    }
}
