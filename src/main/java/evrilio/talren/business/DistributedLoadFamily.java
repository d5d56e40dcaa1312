package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

/**
 * Une famille de charges réparties : une charge du projet qui donne plusieurs charges compilées, parcourues
 * par l'itérateur.
 */
public interface DistributedLoadFamily extends ReadOnlyLoad, Iterable<CompiledDistributedLoad>, Controllable {

    @Override
    ReadOnlyProject getProject();
}
