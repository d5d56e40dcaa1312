package evrilio.talren.business;

/**
 * Classe utilitaire qui choisit les actions extérieures transmises au calcul d'un mur.
 */
public final class WallActionStreamFactory {

    /**
     * Constructeur privé de la classe utilitaire.
     */
    private WallActionStreamFactory() {
    }

    /**
     * Indique si une action est transmise au calcul : elle doit être active, et sa charge (une
     * charge hors groupe de même signature, sinon un groupe de même signature) doit être active
     * dans la phase de sa situation.
     *
     * @param action
     *            l'action
     * @return vrai si l'action est transmise au calcul
     */
    public static boolean isActionEnabled(ReadOnlyWallAction action) {
        if (!action.isEnabled() || action.getSituation() == null)
            return false;
        final ReadOnlyStage stage = action.getSituation().getStage();
        // A load outside any group wins over a group with the same signature.
        final CompiledLoad load = stage.getProject().getCompiledLoads().stream()
                .filter(aLoad -> aLoad.getSignature().equals(action.getLoad()))
                .filter(aLoad -> aLoad.getGroup() == null).findAny().orElse(null);
        if (load != null)
            return stage.isLoadEnabled(load.getSignature());
        final ReadOnlyLoadGroup group = stage.getProject().getCompiledLoads().stream()
                .map(CompiledLoad::getGroup).filter(aGroup -> aGroup != null)
                .filter(aGroup -> aGroup.getSignature().equals(action.getLoad())).findAny().orElse(null);
        return group != null && stage.isLoadEnabled(group.getSignature());
    }
}
