package evrilio.talren.business;

import java.util.Objects;

/**
 * La signature d'un renforcement virtuel : sa famille et son indice dans la famille. Elle ne
 * dépend ni du nom ni de la position du renforcement.
 */
public class VirtualReinforcementSignature implements ReinforcementSignature {

    /** La famille du renforcement. */
    private final ReinforcementFamily<?, ?> family;

    /** L'indice du renforcement dans sa famille. */
    private final int index;

    /**
     * Initialise la signature.
     *
     * @param family
     *            la famille
     * @param index
     *            l'indice dans la famille
     */
    public VirtualReinforcementSignature(ReinforcementFamily<?, ?> family, int index) {
        this.family = family;
        this.index = index;
    }

    @Override
    public String getName() {
        return family.getMember(index).getName();
    }

    @Override
    public boolean equals(Object object) {
        // Même famille (par identité) et même indice.
        return object instanceof VirtualReinforcementSignature other && other.family == family
                && other.index == index;
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(family), index);
    }
}
