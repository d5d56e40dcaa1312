/*
 * Reads and pretty-writes XML files through jdom and rebuilds objects by reflection. The element's
 * "type" attribute names a class in baseType's package. That class's nested XMLImporter is
 * instantiated and given the element and the reference container.
 */
package evrilio.common.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Lecture, écriture et import polymorphe des éléments XML.
 */
public final class XMLUtils {

    private XMLUtils() {
    }

    public static SmartElement convertXMLTree(Element element) {
        return new DefaultSmartElement(element);
    }

    public static SmartElement readXMLFile(File file) throws JDOMException, IOException {
        return convertXMLTree(new SAXBuilder().build(file).getRootElement());
    }

    public static void writeXMLFile(SmartElement root, File file) throws IOException {
        try (OutputStream outputStream = new FileOutputStream(file)) {
            // Output is pretty-printed UTF-8; try-with-resources closes the file even if writing
            // fails.
            new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8")).output(new Document(root.getElement()), outputStream);
        }
    }

    /**
     * Relit un objet dont l'élément porte dans l'attribut "type" le nom simple de sa classe, dans
     * le paquetage de {@code baseType}, par l'importeur que cette classe déclare.
     */
    @SuppressWarnings("unchecked")
    public static <T> T importFromXML(SmartElement element, ReferenceContainer referenceContainer, Class<T> baseType) throws Exception {
        // Example: baseType in package p with type="Foo" loads p.Foo; an unknown name makes
        // Class.forName throw ClassNotFoundException.
        Class<?> type = Class.forName(baseType.getPackageName() + "." + element.getAttributeValue2("type"));
        for (Class<?> nested : type.getDeclaredClasses()) {
            // The first nested class assignable to XMLImporter is used, and getDeclaredClasses
            // gives no defined order; it needs a no-argument constructor.
            if (XMLImporter.class.isAssignableFrom(nested)) {
                XMLImporter<?> importer = (XMLImporter<?>) nested.getDeclaredConstructor().newInstance();
                // cast throws ClassCastException when the imported object is not a baseType.
                return baseType.cast(importer.importFromXML(element, referenceContainer));
            }
        }
        throw new IllegalArgumentException("No importer for " + type.getName());
    }
}
