package evrilio.talren.business;

import evrilio.common.Sequence;

/**
 * Ce qu'ont en commun tous les renforcements du projet : un nom, un projet, et un dessin.
 */
public interface GeneralReinforcement extends Paintable {

    /**
     * Retourne le projet du renforcement.
     *
     * @return le projet
     */
    ReadOnlyProject getProject();

    /**
     * Retourne les renforcements compilés de ce renforcement.
     *
     * @return la séquence des renforcements compilés
     */
    Sequence<? extends CompiledReinforcement> getCompiledReinforcements();
}
