package evrilio.common.mesh;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Zone d'isovaleurs : la partie d'un champ triangulé dont la valeur est comprise entre deux bornes,
 * avec sa couleur. La zone est tenue en coordonnées d'affichage (y vers le bas).
 */
public class IsovalueZone {

    private final Color valuedColor;
    private final Area returnedArea;

    /**
     * @param valuedColor
     *            couleur de la zone
     * @param returnedArea
     *            surface de la zone, ordonnées inversées
     */
    public IsovalueZone(final Color valuedColor, final Area returnedArea) {
        this.valuedColor = valuedColor;
        this.returnedArea = returnedArea;
    }

    public Color getValuedColor() {
        return valuedColor;
    }

    /**
     * @return surface de la zone, en coordonnées d'affichage (y vers le bas)
     */
    public Shape getReturnedArea() {
        return returnedArea;
    }

    /**
     * Découpe un champ triangulé en zones : une zone par intervalle [bounds[i], bounds[i + 1]], de
     * couleur colors[i] ; les zones vides sont omises.
     * 
     * @param triangles
     *            champ triangulé
     * @param bounds
     *            bornes croissantes des zones
     * @param colors
     *            couleurs des zones (bounds.length - 1 au moins)
     * @return zones
     */
    public static List2<IsovalueZone> createIsovalueZones(final Sequence<IsovalueTriangle> triangles, final double[] bounds, final Color[] colors) {
        List2<IsovalueZone> zones = new SmartList<>();
        for(int i = 0; i + 1 < bounds.length; i++) {
            Path2D path = new Path2D.Double(Path2D.WIND_NON_ZERO);
            boolean empty = true;
            for(IsovalueTriangle triangle : triangles) {
                double[][] polygon = clip(triangle, bounds[i], bounds[i + 1]);
                if(polygon.length >= 3) {
                    path.moveTo(polygon[0][0], -polygon[0][1]);
                    for(int j = 1; j < polygon.length; j++) {
                        path.lineTo(polygon[j][0], -polygon[j][1]);
                    }
                    path.closePath();
                    empty = false;
                }
            }
            if(!empty) {
                zones.add(new IsovalueZone(colors[i], new Area(path)));
            }
        }
        return zones;
    }

    /**
     * Partie du triangle où la valeur est entre min et max : polygone de sommets {x, y, valeur}.
     */
    private static double[][] clip(final IsovalueTriangle triangle, final double min, final double max) {
        double[][] polygon = new double[][]{
                {triangle.getX1(), triangle.getY1(), triangle.getValue1()},
                {triangle.getX2(), triangle.getY2(), triangle.getValue2()},
                {triangle.getX3(), triangle.getY3(), triangle.getValue3()}};
        for(double[] vertex : polygon) {
            if(Double.isNaN(vertex[2])) {
                return new double[0][];
            }
        }
        polygon = clipHalf(polygon, min, true);
        return clipHalf(polygon, max, false);
    }

    /**
     * Garde la partie du polygone où la valeur est au-dessus (above) ou au-dessous du seuil.
     */
    private static double[][] clipHalf(final double[][] polygon, final double threshold, final boolean above) {
        List2<double[]> result = new SmartList<>();
        for(int i = 0; i < polygon.length; i++) {
            double[] current = polygon[i];
            double[] next = polygon[(i + 1) % polygon.length];
            boolean currentInside = above ? current[2] >= threshold : current[2] <= threshold;
            boolean nextInside = above ? next[2] >= threshold : next[2] <= threshold;
            if(currentInside) {
                result.add(current);
            }
            if(currentInside != nextInside) {
                double ratio = (threshold - current[2]) / (next[2] - current[2]);
                result.add(new double[]{current[0] + ratio * (next[0] - current[0]), current[1] + ratio * (next[1] - current[1]), threshold});
            }
        }
        return result.toArray(new double[result.size()][]);
    }
}
