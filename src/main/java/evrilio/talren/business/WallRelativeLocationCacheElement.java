package evrilio.talren.business;

import java.util.Objects;

/**
 * La classe d'un élément de cache de la {@link WallRelativeLocation}.
 */
public class WallRelativeLocationCacheElement {

    /** The action. */
    private final ReadOnlyWallAction action;

    /** The computed location. */
    private final WallRelativeLocation computedLocation;

    /** The modification counter. */
    private final long modificationCounter;

    /**
     * Constructeur de l'élément de cache.
     *
     * @param action
     *            l'action
     */
    public WallRelativeLocationCacheElement(ReadOnlyWallAction action) {
        this.action = action;
        // The location is computed once here and never updated. Staleness is detected only through
        // the counter below.
        this.computedLocation = new WallRelativeLocationCalculator(action).computeImpl();
        // This is a snapshot of the project-level counter, not one kept per action. It is read
        // through situation, stage and project, so a null link in that chain throws
        // NullPointerException.
        this.modificationCounter = action.getSituation().getStage().getProject().getModificationCounter();
    }

    /**
     * Obtenir l'action.
     *
     * @return l'action
     */
    public ReadOnlyWallAction getAction() {
        return this.action;
    }

    /**
     * Obtenir la {@link WallRelativeLocation} calculée.
     *
     * @return la {@link WallRelativeLocation} calculée
     */
    public WallRelativeLocation getComputedLocation() {
        return this.computedLocation;
    }

    /**
     * Renvoie {@code true} si le compteur de modification est toujours valide.
     *
     * @return si le compteur de modification est toujours valide
     */
    public boolean isValid() {
        // Valid only while the counter is exactly equal to the snapshot. The chain is walked again
        // on every call, so the action must still be attached to a situation.
        return this.action.getSituation().getStage().getProject().getModificationCounter() == this.modificationCounter;
    }

    /**
     * Renvoie {@code true} si le compteur de modification est périmé.
     *
     * @return si le compteur de modification est périmé
     */
    public boolean isExpired() {
        return !this.isValid();
    }

    /**
     * Renvoie {@code true} si l'action de l'élément est la même.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the action, not on the computed location or the counter. Two
        // elements built at different counters compare equal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        WallRelativeLocationCacheElement other = (WallRelativeLocationCacheElement) obj;
        if (!Objects.equals(this.action, other.action)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + this.action;
    }

}
