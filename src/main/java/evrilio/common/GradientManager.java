package evrilio.common;

import java.awt.Color;

/**
 * Échelle de couleurs continue sur un intervalle de valeurs : du rouge (valeur minimale) au bleu
 * (valeur maximale) en passant par le jaune, le vert et le cyan.
 */
public class GradientManager {

    /** Opacité des couleurs non opaques (remplissage des isovaleurs). */
    public static final int TRANSLUCENT_ALPHA = 170;

    private double minValue = 0.0;
    private double maxValue = 1.0;

    /**
     * Fixe l'intervalle de valeurs de l'échelle.
     * 
     * @param minValue
     *            valeur donnant le rouge
     * @param maxValue
     *            valeur donnant le bleu
     */
    public void setRange(final double minValue, final double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Position de la valeur dans l'intervalle, ramenée entre 0 et 1.
     * 
     * @param value
     *            valeur
     * @return position (0 au minimum, 1 au maximum ; 0 pour une valeur NaN)
     */
    public double getRatio(final double value) {
        if(Double.isNaN(value)) {
            return 0.0;
        }
        if(!(maxValue > minValue)) {
            return value > minValue ? 1.0 : 0.0;
        }
        return Math.max(0.0, Math.min(1.0, (value - minValue) / (maxValue - minValue)));
    }

    /**
     * Couleur d'une valeur ; hors de l'intervalle, la couleur de la borne la plus proche.
     * 
     * @param value
     *            valeur
     * @param opaque
     *            vrai pour une couleur opaque, faux pour une couleur translucide
     * @return couleur
     */
    public Color getColorForValue(final double value, final boolean opaque) {
        return getColorForRatio(getRatio(value), opaque ? 255 : TRANSLUCENT_ALPHA);
    }

    /**
     * Couleur d'une position entre 0 et 1 : rouge, jaune, vert, cyan, bleu.
     * 
     * @param ratio
     *            position
     * @param alpha
     *            opacité
     * @return couleur
     */
    public static Color getColorForRatio(final double ratio, final int alpha) {
        // quatre tronçons de même longueur
        double scaled = Math.max(0.0, Math.min(1.0, ratio)) * 4.0;
        int part = Math.min(3, (int) scaled);
        int step = (int) Math.round((scaled - part) * 255);
        switch(part) {
        case 0:
            return new Color(255, step, 0, alpha);
        case 1:
            return new Color(255 - step, 255, 0, alpha);
        case 2:
            return new Color(0, 255, step, alpha);
        default:
            return new Color(0, 255 - step, 255, alpha);
        }
    }
}
