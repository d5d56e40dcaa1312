package evrilio.common.xml;

/**
 * Classe concrète exportable, qui nomme son importeur (une classe imbriquée publique et statique).
 *
 * @param <T> la classe exportée.
 * @param <I> son importeur.
 */
public interface XMLExportable<T, I extends XMLImporter<T>> extends XMLExportablePrototype {
}
