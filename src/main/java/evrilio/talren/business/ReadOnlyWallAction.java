package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

/**
 * Vue en lecture seule d'une action extérieure sur un mur dans une situation : une charge (ou un
 * groupe de charges) du projet, repérée par son identifiant.
 */
public interface ReadOnlyWallAction extends Controllable {

    /**
     * Retourne l'identifiant de l'action, unique dans sa situation.
     *
     * @return l'identifiant
     */
    int getIdentifier();

    /**
     * Retourne la signature de la charge ou du groupe de charges de l'action.
     *
     * @return la signature
     */
    LoadSignature getLoad();

    ReadOnlySituation getSituation();

    boolean isEnabled();
}
