package evrilio.common;

import java.awt.Color;

/**
 * Échelle de couleurs par paliers sur un intervalle de valeurs : l'intervalle est découpé en
 * classes de même largeur, chacune de couleur franche (du rouge pour la plus basse au bleu).
 */
public class RainbowManager {

    /** Nombre de classes. */
    private static final int CLASS_COUNT = 10;

    private double minValue = 0.0;
    private double maxValue = 1.0;

    /**
     * Fixe l'intervalle de valeurs de l'échelle.
     * 
     * @param minValue
     *            borne basse de la première classe
     * @param maxValue
     *            borne haute de la dernière classe
     */
    public void setRange(final double minValue, final double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Couleurs des classes, de la plus basse à la plus haute.
     * 
     * @param alpha
     *            opacité des couleurs
     * @return une couleur par classe
     */
    public Color[] getClassColors(final int alpha) {
        Color[] colors = new Color[CLASS_COUNT];
        for(int i = 0; i < CLASS_COUNT; i++) {
            colors[i] = Tools.getAlphaizedColor(getColorForClass(i), alpha);
        }
        return colors;
    }

    /**
     * Bornes des classes : CLASS_COUNT + 1 valeurs, de la valeur minimale à la valeur maximale.
     * 
     * @return bornes
     */
    public double[] getClassBounds() {
        double[] bounds = new double[CLASS_COUNT + 1];
        for(int i = 0; i <= CLASS_COUNT; i++) {
            bounds[i] = minValue + (maxValue - minValue) * i / CLASS_COUNT;
        }
        return bounds;
    }

    /**
     * Indice de la classe de la valeur (0 à CLASS_COUNT - 1) ; les valeurs hors intervalle vont dans
     * la classe extrême la plus proche.
     * 
     * @param value
     *            valeur
     * @return indice de classe
     */
    private int getClassIndex(final double value) {
        if(Double.isNaN(value) || !(maxValue > minValue)) {
            return 0;
        }
        int index = (int) Math.floor((value - minValue) / (maxValue - minValue) * CLASS_COUNT);
        return Math.max(0, Math.min(CLASS_COUNT - 1, index));
    }

    /**
     * Couleur de la classe d'indice donné.
     * 
     * @param classIndex
     *            indice de classe
     * @return couleur opaque
     */
    private Color getColorForClass(final int classIndex) {
        return GradientManager.getColorForRatio((double) classIndex / (CLASS_COUNT - 1), 255);
    }

    /**
     * Couleur de la classe de la valeur.
     * 
     * @param value
     *            valeur
     * @return couleur opaque
     */
    public Color getColorForValue(final double value) {
        return getColorForClass(getClassIndex(value));
    }
}
