package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

/**
 * Profil de cisaillement d'un clou dans une phase : valeurs (abscisse le long du clou, effort
 * tranchant) calculées par l'assistant.
 */
public interface ReadOnlyNailShearProfile extends Controllable {

    ReadOnlyStage getStage();

    CompiledNail getNail();

    int getShearValueCount();
}
