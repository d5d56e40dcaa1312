package evrilio.common.xml;

/**
 * Énumération enregistrée dans les fichiers par son nom ({@link Enum#name()}), lue par
 * {@link SmartElement#getEnumAttributeValue2(Class, String)}.
 *
 * @param <E> l'énumération.
 */
public interface XMLExportableEnum<E extends Enum<E>> {
}
