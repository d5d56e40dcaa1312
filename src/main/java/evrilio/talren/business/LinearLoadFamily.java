package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

/**
 * Une famille de charges linéiques : une charge du projet qui donne plusieurs charges compilées, parcourues
 * par l'itérateur.
 */
public interface LinearLoadFamily extends ReadOnlyLoad, Iterable<CompiledLinearLoad>, Controllable {

    @Override
    ReadOnlyProject getProject();
}
