package evrilio.common.mesh;

import java.awt.geom.Rectangle2D;

import evrilio.common.Sequence;

/**
 * Triangle d'un champ scalaire triangulé : trois sommets (coordonnées réelles, y vers le haut) et
 * la valeur du champ en chacun ; le champ varie linéairement dans le triangle.
 */
public class IsovalueTriangle {

    private final double x1;
    private final double y1;
    private final double value1;
    private final double x2;
    private final double y2;
    private final double value2;
    private final double x3;
    private final double y3;
    private final double value3;

    /** Double de l'aire signée, pour les coordonnées barycentriques. */
    private final double doubleArea;

    public IsovalueTriangle(final double x1, final double y1, final double value1, final double x2, final double y2, final double value2, final double x3, final double y3, final double value3) {
        this.x1 = x1;
        this.y1 = y1;
        this.value1 = value1;
        this.x2 = x2;
        this.y2 = y2;
        this.value2 = value2;
        this.x3 = x3;
        this.y3 = y3;
        this.value3 = value3;
        this.doubleArea = (x2 - x1) * (y3 - y1) - (x3 - x1) * (y2 - y1);
    }

    public double getX1() {
        return x1;
    }

    public double getY1() {
        return y1;
    }

    public double getValue1() {
        return value1;
    }

    public double getX2() {
        return x2;
    }

    public double getY2() {
        return y2;
    }

    public double getValue2() {
        return value2;
    }

    public double getX3() {
        return x3;
    }

    public double getY3() {
        return y3;
    }

    public double getValue3() {
        return value3;
    }

    /**
     * @return rectangle englobant, en coordonnées réelles
     */
    public Rectangle2D getBounds() {
        double minX = Math.min(x1, Math.min(x2, x3));
        double minY = Math.min(y1, Math.min(y2, y3));
        return new Rectangle2D.Double(minX, minY, Math.max(x1, Math.max(x2, x3)) - minX, Math.max(y1, Math.max(y2, y3)) - minY);
    }

    /**
     * Coordonnées barycentriques du point (poids des sommets 1, 2, 3), ou null pour un triangle
     * aplati.
     */
    private double[] getBarycentricCoordinates(final double x, final double y) {
        if(doubleArea == 0.0) {
            return null;
        }
        double weight2 = ((x - x1) * (y3 - y1) - (x3 - x1) * (y - y1)) / doubleArea;
        double weight3 = ((x2 - x1) * (y - y1) - (x - x1) * (y2 - y1)) / doubleArea;
        return new double[]{1.0 - weight2 - weight3, weight2, weight3};
    }

    /**
     * @return vrai si le point (réel) est dans le triangle ou sur son bord
     */
    public boolean contains(final double x, final double y) {
        double[] weights = getBarycentricCoordinates(x, y);
        return weights != null && weights[0] >= -1E-9 && weights[1] >= -1E-9 && weights[2] >= -1E-9;
    }

    /**
     * Valeur du champ au point (réel), interpolée linéairement.
     * 
     * @return valeur, NaN pour un triangle aplati
     */
    public double getValue(final double x, final double y) {
        double[] weights = getBarycentricCoordinates(x, y);
        if(weights == null) {
            return Double.NaN;
        }
        return weights[0] * value1 + weights[1] * value2 + weights[2] * value3;
    }

    /**
     * Plus petite et plus grande valeur (finie) des sommets des triangles.
     * 
     * @param triangles
     *            triangles
     * @return {min, max}, {NaN, NaN} sans valeur
     */
    public static double[] getValueRange(final Sequence<IsovalueTriangle> triangles) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for(IsovalueTriangle triangle : triangles) {
            for(double value : new double[]{triangle.value1, triangle.value2, triangle.value3}) {
                if(Double.isFinite(value)) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }
        return min <= max ? new double[]{min, max} : new double[]{Double.NaN, Double.NaN};
    }
}
