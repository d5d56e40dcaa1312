package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

/**
 * Point qui borne la recherche de poussée et butée d'une situation.
 */
public interface ReadOnlyEarthPressureRangePoint extends Vertex, Controllable {

    /** @return la situation qui contient le point */
    ReadOnlySituation getSituation();
}
