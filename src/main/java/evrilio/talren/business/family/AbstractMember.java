package evrilio.talren.business.family;

/**
 * L'ancêtre des membres d'une famille : un membre est repéré par son indice dans sa famille.
 */
public abstract class AbstractMember {

    /** L'indice du membre dans sa famille. */
    protected final int index;

    /**
     * Initialise le membre.
     *
     * @param index
     *            l'indice du membre dans sa famille
     */
    protected AbstractMember(int index) {
        this.index = index;
    }
}
