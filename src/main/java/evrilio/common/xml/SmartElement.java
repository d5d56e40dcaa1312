package evrilio.common.xml;

import org.jdom.Element;

import evrilio.common.Sequence;

/**
 * Élément XML (sur jdom 1.1) avec des accès typés aux attributs.
 */
public interface SmartElement {

    String getName();

    /**
     * Écrit la valeur ({@link String#valueOf(Object)}) ; une valeur nulle retire l'attribut.
     */
    SmartElement setAttribute2(String name, Object value);

    String getAttributeValue2(String name);

    /**
     * @throws IllegalArgumentException si l'attribut manque ou ne se lit pas dans ce type.
     */
    <T> T getAttributeValue2(XMLExportablePrototype.AttributeType<T> type, String name);

    <E extends Enum<E>> E getEnumAttributeValue2(Class<E> enumClass, String name);

    boolean attributeExists2(String name);

    SmartElement getChild2(String name);

    Sequence<SmartElement> getChildren2();

    Sequence<SmartElement> getChildren2(String name);

    SmartElement addContent2(SmartElement child);

    Element getElement();
}
