package evrilio.talren.business;

import evrilio.common.Tools;

/**
 * Bord du modèle le long duquel la polygonisation crée des points et segments fictifs.
 */
public enum DummyLocation {
    X_MIN,
    X_MAX,
    BOTTOM;

    /**
     * Bord sur lequel se trouve le point (à 0,001 près), ou null pour un point intérieur. Un point
     * fictif garde son propre bord.
     */
    public static DummyLocation getDummyLocation(final Point point, final PolygonizableProject project) {
        if (point instanceof DummyPoint) {
            return ((DummyPoint) point).getLocation();
        }
        if (Tools.areApproximatelyEqual(point.getX(), project.getXMin(), ProjectUtils.GLOBAL_GEOMETRY_PRECISION)) {
            return X_MIN;
        }
        if (Tools.areApproximatelyEqual(point.getX(), project.getXMax(), ProjectUtils.GLOBAL_GEOMETRY_PRECISION)) {
            return X_MAX;
        }
        if (Tools.areApproximatelyEqual(point.getY(), project.getSubstratumBottomCotation(), ProjectUtils.GLOBAL_GEOMETRY_PRECISION)) {
            return BOTTOM;
        }
        return null;
    }
}
