package evrilio.common;

import java.awt.Color;

/**
 * Échelle de couleurs par paliers sur un intervalle de valeurs : l'intervalle est découpé en
 * classes de même largeur, chacune de couleur franche (du rouge pour la plus basse au bleu).
 */
public class RainbowManager {

    /** Nombre de classes par défaut. */
    public static final int DEFAULT_CLASS_COUNT = 10;

    private double minValue = 0.0;
    private double maxValue = 1.0;
    private int classCount = DEFAULT_CLASS_COUNT;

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
        Color[] colors = new Color[classCount];
        for(int i = 0; i < classCount; i++) {
            colors[i] = Tools.getAlphaizedColor(getColorForClass(i), alpha);
        }
        return colors;
    }

    /**
     * Bornes des classes : classCount + 1 valeurs, de la valeur minimale à la valeur maximale.
     * 
     * @return bornes
     */
    public double[] getClassBounds() {
        double[] bounds = new double[classCount + 1];
        for(int i = 0; i <= classCount; i++) {
            bounds[i] = minValue + (maxValue - minValue) * i / classCount;
        }
        return bounds;
    }

    /**
     * Indice de la classe de la valeur (0 à classCount - 1) ; les valeurs hors intervalle vont dans
     * la classe extrême la plus proche.
     * 
     * @param value
     *            valeur
     * @return indice de classe
     */
    public int getClassIndex(final double value) {
        if(Double.isNaN(value) || !(maxValue > minValue)) {
            return 0;
        }
        int index = (int) Math.floor((value - minValue) / (maxValue - minValue) * classCount);
        return Math.max(0, Math.min(classCount - 1, index));
    }

    /**
     * Couleur de la classe d'indice donné.
     * 
     * @param classIndex
     *            indice de classe
     * @return couleur opaque
     */
    public Color getColorForClass(final int classIndex) {
        return GradientManager.getColorForRatio(classCount <= 1 ? 0.0 : (double) classIndex / (classCount - 1), 255);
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
