package evrilio.talren.business;

/**
 * Une charge compilée : une charge élémentaire telle que le calcul la voit.
 */
public interface CompiledLoad {

    /**
     * Retourne le nom de la charge compilée.
     *
     * @return le nom
     */
    String getName();

    /**
     * Retourne le groupe dans lequel la charge est placée.
     *
     * @return le groupe, ou null si la charge n'est dans aucun groupe
     */
    ReadOnlyLoadGroup getGroup();

    /**
     * Retourne la signature de la charge.
     *
     * @return la signature
     */
    LoadSignature getSignature();
}
