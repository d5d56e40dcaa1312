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

    /**
     * Définit le nom du groupe.
     *
     * @param name
     *            le nom
     */
    void setName(String name);
}
