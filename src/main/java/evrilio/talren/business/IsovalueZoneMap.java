package evrilio.talren.business;

import java.awt.Shape;
import java.awt.geom.Area;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.mesh.IsovalueZone;

/**
 * Zones d'isovaleurs d'une phase : chaque zone et leur réunion. Vide tant que la compilation n'a
 * pas eu lieu ; isEmptyButCalculated distingue une compilation sans zone.
 */
public class IsovalueZoneMap {

    private final List2<IsovalueZone> isovalueZones = new SmartList<>();
    private Area returnedTotalArea = new Area();
    private boolean calculated;

    public Sequence<IsovalueZone> getIsovalueZones() {
        return isovalueZones;
    }

    /**
     * Réunion des zones, en coordonnées d'affichage (y vers le bas).
     */
    public Shape getReturnedTotalArea() {
        return returnedTotalArea;
    }

    /**
     * Remplace les zones par celles d'une compilation.
     */
    public void setIsovalueZones(Sequence<IsovalueZone> zones) {
        isovalueZones.clear();
        returnedTotalArea = new Area();
        for (IsovalueZone zone : zones) {
            isovalueZones.add(zone);
            returnedTotalArea.add(new Area(zone.getReturnedArea()));
        }
        calculated = true;
    }

    public boolean isEmptyButCalculated() {
        return calculated && isovalueZones.isEmpty();
    }

    public void clear() {
        isovalueZones.clear();
        returnedTotalArea = new Area();
        calculated = false;
    }
}
