package evrilio.talren.business;

/**
 * Un renforcement composé : un renforcement du projet qui regroupe plusieurs renforcements
 * compilés, parcourus par l'itérateur.
 *
 * @param <R>
 *            le type des renforcements regroupés
 */
public interface CompoundReinforcement<R> extends Iterable<R>, ReadOnlyReinforcement {
}
