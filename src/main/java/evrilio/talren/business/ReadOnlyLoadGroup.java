package evrilio.talren.business;

/**
 * Vue en lecture seule d'un groupe de charges : des charges compilées qui s'activent ensemble
 * dans une phase et forment une seule action sur un mur.
 */
public interface ReadOnlyLoadGroup {

    /**
     * Retourne le nom du groupe.
     *
     * @return le nom
     */
    String getName();

    /**
     * Retourne la signature du groupe.
     *
     * @return la signature
     */
    LoadSignature getSignature();
}
