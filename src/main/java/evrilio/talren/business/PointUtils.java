package evrilio.talren.business;

import java.awt.geom.Point2D;

/**
 * Utilitaires sur les points.
 */
public class PointUtils {

    /**
     * Tolérance de comparaison des coordonnées.
     */
    public static final double EQUALITY_TOLERANCE = 1e-6;

    private PointUtils() { // Prevents instantiation
    }

    /**
     * Indique si le point a les coordonnées données (à {@link #EQUALITY_TOLERANCE} près).
     */
    public static boolean equals(final Point2D point, final double x, final double y) {
        return (Math.abs(point.getX() - x) <= EQUALITY_TOLERANCE) && (Math.abs(point.getY() - y) <= EQUALITY_TOLERANCE);
    }
}
