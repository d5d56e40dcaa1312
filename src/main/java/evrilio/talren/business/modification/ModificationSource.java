package evrilio.talren.business.modification;

import evrilio.talren.business.NailShearProfile;
import evrilio.talren.business.Situation;
import evrilio.talren.business.Stage;

/**
 * Objet dont la modification peut rendre obsolètes des données calculées du projet ; le projet
 * interroge ces méthodes pour chaque phase et chaque situation lorsqu'il est marqué modifié. Hormis
 * les résultats, une source n'efface rien par défaut.
 */
public interface ModificationSource {

    /**
     * Indique si les résultats de la situation doivent être supprimés.
     */
    boolean shouldResultFilesBeRemovedFor(Situation situation, Modification modification);

    /**
     * Indique si les valeurs de cisaillement du profil doivent être effacées.
     */
    default boolean shouldShearValuesBeClearedIn(NailShearProfile nailShearProfile, Modification modification) {
        return false;
    }

    /**
     * Indique si le maillage de pressions interstitielles calculé de la phase doit être effacé.
     */
    default boolean shouldCalculatedInterstitialPressureMeshBeClearedIn(Stage stage, Modification modification) {
        return false;
    }

    /**
     * Indique si les combinaisons de la situation doivent être effacées.
     */
    default boolean shouldCombinationsBeClearedIn(Situation situation, Modification modification) {
        return false;
    }

    /**
     * Indique si les diagrammes de poussée/butée sur mur de la situation doivent être effacés.
     */
    default boolean shouldWallEarthPressureDiagramsBeClearedIn(Situation situation, Modification modification) {
        return false;
    }
}
