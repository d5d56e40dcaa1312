package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

/**
 * Une famille de moments : une charge du projet qui donne plusieurs charges compilées, parcourues
 * par l'itérateur.
 */
public interface MomentFamily extends ReadOnlyLoad, Iterable<CompiledMoment>, Controllable {

    @Override
    ReadOnlyProject getProject();
}
