package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.Tools;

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
        return Tools.areApproximatelyEqual(point.getX(), x, EQUALITY_TOLERANCE) && Tools.areApproximatelyEqual(point.getY(), y, EQUALITY_TOLERANCE);
    }
}
