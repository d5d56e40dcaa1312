package evrilio.common;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Petits outils de calcul, de format et de fichiers.
 */
public final class Tools {

    private Tools() {
    }

    /**
     * @return vrai si les deux valeurs diffèrent d'au plus la tolérance.
     */
    public static boolean areApproximatelyEqual(double value1, double value2, double tolerance) {
        return Math.abs(value1 - value2) <= tolerance;
    }

    /**
     * @return la plus grande valeur du tableau ({@code -Infinity} s'il est vide).
     */
    public static double max(double[] values) {
        double max = Double.NEGATIVE_INFINITY;
        for (double value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    /**
     * @return l'angle de la direction de point1 vers point2, en radians, dans [0, 2π[.
     */
    public static double getAbsoluteAngle(Point2D point1, Point2D point2) {
        double angle = Math.atan2(point2.getY() - point1.getY(), point2.getX() - point1.getX());
        return (angle < 0.) ? angle + 2. * Math.PI : angle;
    }

    /**
     * @return la couleur donnée avec l'opacité donnée (0 transparent, 255 opaque).
     */
    public static Color getAlphaizedColor(Color color, int alpha) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /**
     * @return la valeur écrite avec le format donné.
     */
    public static String formatValue(double value, Formatter formatter) {
        return formatter.format(value);
    }

    /**
     * @return la valeur arrondie à la précision du format donné.
     */
    public static double truncateValue(double value, Formatter formatter) {
        return formatter.truncate(value);
    }

    /**
     * Copie un fichier en remplaçant la cible.
     *
     * @return vrai si la copie a réussi.
     */
    public static boolean copyFile(File source, File target) {
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            return true;
        } catch (IOException e) {
            Common.getLogger().warn("Unable to copy " + source + " to " + target + ": " + e);
            return false;
        }
    }

    /**
     * Rend lisible un texte HTML de libellé : balises retirées, retours à la ligne ({@code <br>})
     * changés en "§" (le séparateur de lignes des blocs imprimés), entités usuelles décodées.
     */
    public static String convertToPretty(String text) {
        if (text == null) {
            return null;
        }
        String pretty = text.replaceAll("(?i)<br\\s*/?>", "§").replaceAll("<[^>]*>", "");
        pretty = pretty.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&amp;", "&");
        return pretty.trim();
    }
}
