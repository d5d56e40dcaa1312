/*
 * Holds a text placed at a point (x, y) of the drawing and writes it to and reads it from XML. The
 * fields are fixed at construction and there is no setter, so changing a comment means building a
 * new instance. exportToXML writes the type, text, x and y attributes, and the nested importer
 * rebuilds the comment from the same attribute names.
 */
package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Commentaire placé sur le dessin.
 */
public class StandardComment implements ReadOnlyComment, XMLExportable<StandardComment, StandardComment.StandardCommentImporter> {

    private final String text;
    private final double x;
    private final double y;

    public StandardComment(final String text, final double x, final double y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        // The type attribute holds the class's simple name, so renaming the class changes what is
        // written.
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("text", text);
        element.setAttribute2("x", Double.valueOf(x));
        element.setAttribute2("y", Double.valueOf(y));
        return element;
    }

    public static class StandardCommentImporter implements XMLImporter<StandardComment> {

        @Override
        public StandardComment importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // These attribute names must match the ones exportToXML writes, and the reference
            // container is not used here.
            return new StandardComment(element.getAttributeValue2("text"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"));
        }
    }
}
