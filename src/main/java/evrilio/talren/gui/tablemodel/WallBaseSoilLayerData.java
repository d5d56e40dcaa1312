package evrilio.talren.gui.tablemodel;

import java.util.Map;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.talren.business.ReadOnlySoilLayer;

/**
 * Couches de sol situées sous la base du mur sélectionné d'une situation, de haut en bas, avec
 * leurs cotes supérieure et inférieure sous la base.
 */
public class WallBaseSoilLayerData {

    private final SmartList<ReadOnlySoilLayer> soilLayers;

    private final Map<ReadOnlySoilLayer, double[]> levels;

    WallBaseSoilLayerData(SmartList<ReadOnlySoilLayer> soilLayers, Map<ReadOnlySoilLayer, double[]> levels) {
        this.soilLayers = soilLayers;
        this.levels = levels;
    }

    /**
     * @return les couches sous la base du mur, de haut en bas.
     */
    public Sequence<ReadOnlySoilLayer> getSoilLayers() {
        return soilLayers;
    }

    /**
     * @return la cote supérieure de la couche sous la base du mur (NaN si la couche n'y est pas).
     */
    public double getZTop(ReadOnlySoilLayer soilLayer) {
        double[] level = levels.get(soilLayer);
        return (level == null) ? Double.NaN : level[0];
    }

    /**
     * @return la cote inférieure de la couche sous la base du mur (NaN si la couche n'y est pas).
     */
    public double getZBottom(ReadOnlySoilLayer soilLayer) {
        double[] level = levels.get(soilLayer);
        return (level == null) ? Double.NaN : level[1];
    }
}
