package evrilio.talren.business;

/**
 * Un groupe de charges modifiable.
 */
public interface LoadGroup extends ReadOnlyLoadGroup {

    /**
     * Retourne le projet du groupe.
     *
     * @return le projet
     */
    Project getProject();
}
