package evrilio.talren.business;

import evrilio.common.Sequence;
import evrilio.talren.business.control.Controllable;

/**
 * Vue en lecture seule d'une charge du projet. Une charge donne une ou plusieurs charges
 * compilées, celles que le calcul et les phases voient.
 */
public interface ReadOnlyLoad extends Controllable, Paintable {

    /**
     * Retourne le nom de la charge.
     *
     * @return le nom
     */
    @Override
    String getName();

    /**
     * Retourne les charges compilées de cette charge.
     *
     * @return la séquence des charges compilées
     */
    Sequence<? extends CompiledLoad> getCompiledLoads();
}
