package evrilio.talren.business;

/**
 * Une famille de renforcements : des renforcements virtuels de même définition, repérés par leur
 * indice dans la famille.
 *
 * @param <F>
 *            le type de la famille
 * @param <R>
 *            le type des membres
 */
public interface ReinforcementFamily<F extends ReinforcementFamily<F, R>, R extends VirtualReinforcement<R, F>>
        extends CompoundReinforcement<R> {

    /**
     * Retourne le membre situé à l'indice {@code index}.
     *
     * @param index
     *            l'indice du membre
     * @return le membre
     */
    R getMember(int index);
}
