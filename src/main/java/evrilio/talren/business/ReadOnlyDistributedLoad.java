package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

/**
 * Vue en lecture seule d'une charge répartie du projet. Les coordonnées de ses points peuvent
 * ne pas avoir été saisies.
 */
public interface ReadOnlyDistributedLoad extends ReadOnlyLoad, Controllable {

    boolean isPoint2XEntered();

    boolean isPoint2YEntered();
}
