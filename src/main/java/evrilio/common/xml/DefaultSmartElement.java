/*
 * Adapts a jdom Element to SmartElement. Writes go straight into the wrapped element. Required or
 * typed attribute reads turn a missing or bad value into IllegalArgumentException naming the
 * attribute and element. Each child read gets a new wrapper holding only that child.
 */
package evrilio.common.xml;

import org.jdom.Element;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * {@link SmartElement} sur un élément jdom.
 */
public class DefaultSmartElement implements SmartElement {

    private final Element element;

    public DefaultSmartElement(String name) {
        this(new Element(name));
    }

    public DefaultSmartElement(Element element) {
        this.element = element;
    }

    @Override
    public String getName() {
        return element.getName();
    }

    @Override
    public SmartElement setAttribute2(String name, Object value) {
        // A null value removes the attribute instead of writing "null", so it reads back as
        // absent.
        if (value == null) {
            element.removeAttribute(name);
        } else {
            element.setAttribute(name, String.valueOf(value));
        }
        return this;
    }

    @Override
    public String getAttributeValue2(String name) {
        return element.getAttributeValue(name);
    }

    @Override
    public <T> T getAttributeValue2(XMLExportablePrototype.AttributeType<T> type, String name) {
        String value = getRequiredAttributeValue(name);
        try {
            // Any RuntimeException from the parser is rethrown with the attribute, element and raw
            // value, for example NumberFormatException for INTEGER on "1.5".
            return type.parse(value);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Wrong value for attribute " + name + " in " + element.getName() + ": " + value, e);
        }
    }

    @Override
    public <E extends Enum<E>> E getEnumAttributeValue2(Class<E> enumClass, String name) {
        // Unlike typed reads, the value is not trimmed, and Enum.valueOf must match the constant
        // name exactly or it throws IllegalArgumentException.
        return Enum.valueOf(enumClass, getRequiredAttributeValue(name));
    }

    /**
     * @throws IllegalArgumentException si l'attribut manque.
     */
    private String getRequiredAttributeValue(String name) {
        String value = element.getAttributeValue(name);
        if (value == null) {
            throw new IllegalArgumentException("Missing attribute " + name + " in " + element.getName());
        }
        return value;
    }

    @Override
    public boolean attributeExists2(String name) {
        // An attribute with an empty value still counts as existing.
        return element.getAttribute(name) != null;
    }

    @Override
    public SmartElement getChild2(String name) {
        Element child = element.getChild(name);
        // If there is no child of that name, this returns null rather than a wrapper.
        return child == null ? null : new DefaultSmartElement(child);
    }

    @Override
    public Sequence<SmartElement> getChildren2() {
        return wrap(element.getChildren());
    }

    @Override
    public Sequence<SmartElement> getChildren2(String name) {
        return wrap(element.getChildren(name));
    }

    @Override
    public SmartElement addContent2(SmartElement child) {
        element.addContent(child.getElement());
        return this;
    }

    @Override
    public Element getElement() {
        return element;
    }

    private static Sequence<SmartElement> wrap(java.util.List<?> children) {
        // The result is a new list, so later changes to the element's children do not show in it;
        // each raw entry is cast to Element.
        List2<SmartElement> list = new SmartList<>(children.size());
        for (Object child : children) {
            list.add(new DefaultSmartElement((Element) child));
        }
        return list;
    }
}
