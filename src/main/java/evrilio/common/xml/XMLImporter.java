package evrilio.common.xml;

/**
 * Relit un objet depuis l'élément produit par son export.
 *
 * @param <T> la classe relue.
 */
public interface XMLImporter<T> {

    T importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception;
}
