package evrilio.talren.gui.tablemodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import evrilio.common.SmartList;
import evrilio.talren.business.ReadOnlyPolygon;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.ReadOnlySoilLayer;
import evrilio.talren.business.ReadOnlyStage;
import evrilio.talren.business.ReadOnlyWall;
import evrilio.talren.business.Segment;

/**
 * Construit les {@link WallBaseSoilLayerData} d'une situation : on descend la verticale qui passe
 * par le milieu de la base du mur sélectionné et on relève, pour chaque polygone activé de la
 * phase, la partie de cette verticale qu'il traverse sous la base ; chaque couche garde sa cote
 * la plus haute et sa cote la plus basse.
 */
public class WallBaseSoilLayerDataBuilder {

    private final ReadOnlySituation situation;

    private WallBaseSoilLayerDataBuilder(ReadOnlySituation situation) {
        this.situation = situation;
    }

    /**
     * @return un constructeur pour les couches sous la base du mur de cette situation.
     */
    public static WallBaseSoilLayerDataBuilder builder(ReadOnlySituation situation) {
        return new WallBaseSoilLayerDataBuilder(situation);
    }

    /**
     * @return les couches sous la base du mur (aucune sans mur sélectionné).
     */
    public WallBaseSoilLayerData build() {
        Map<ReadOnlySoilLayer, double[]> levels = new LinkedHashMap<>();
        ReadOnlyWall wall = situation.getSelectedWall();
        if (wall != null) {
            ReadOnlyStage stage = situation.getStage();
            double x = wall.getReferencePointX() + wall.getTotalBaseWidth() / 2.;
            double baseY = wall.getReferencePointY();
            for (ReadOnlyPolygon polygon : stage.getProject().getPolygons()) {
                if (!stage.isPolygonEnabled(polygon)) {
                    continue;
                }
                ReadOnlySoilLayer soilLayer = stage.getAffectedSoilLayerForPolygon(polygon);
                if (soilLayer == null) {
                    continue;
                }
                List<Double> crossings = getCrossings(polygon, x);
                // les intersections vont par paires : entrée et sortie du polygone
                for (int i = 0; i + 1 < crossings.size(); i += 2) {
                    double top = Math.min(crossings.get(i + 1), baseY);
                    double bottom = crossings.get(i);
                    if (top <= bottom) {
                        continue;
                    }
                    double[] level = levels.get(soilLayer);
                    if (level == null) {
                        levels.put(soilLayer, new double[] { top, bottom });
                    } else {
                        level[0] = Math.max(level[0], top);
                        level[1] = Math.min(level[1], bottom);
                    }
                }
            }
        }
        SmartList<ReadOnlySoilLayer> soilLayers = new SmartList<>(levels.keySet());
        soilLayers.sort((layer1, layer2) -> Double.compare(levels.get(layer2)[0], levels.get(layer1)[0]));
        return new WallBaseSoilLayerData(soilLayers, levels);
    }

    /**
     * @return les ordonnées, croissantes, où la verticale d'abscisse x coupe le contour du polygone.
     */
    private static List<Double> getCrossings(ReadOnlyPolygon polygon, double x) {
        List<Double> crossings = new ArrayList<>();
        for (Segment segment : polygon.getSegments()) {
            double x1 = segment.getPoint1().getX();
            double y1 = segment.getPoint1().getY();
            double x2 = segment.getPoint2().getX();
            double y2 = segment.getPoint2().getY();
            // demi-ouvert pour ne compter qu'une fois un sommet commun à deux segments
            if ((x1 <= x && x < x2) || (x2 <= x && x < x1)) {
                crossings.add(y1 + (y2 - y1) * (x - x1) / (x2 - x1));
            }
        }
        Collections.sort(crossings);
        return crossings;
    }
}
