/*
 * Holds an immutable point (x, y) used as an external groundwater point, with no link to its
 * owner, and writes it to and reads it from XML. The nested importer rebuilds it from the x and y
 * attributes that exportToXML writes.
 */
package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Point de la nappe extérieure saisie d'une phase.
 */
public class StandardExternalGroundwaterPoint implements ReadOnlyExternalGroundwaterPoint, XMLExportable<StandardExternalGroundwaterPoint, StandardExternalGroundwaterPoint.StandardExternalGroundwaterPointImporter> {

    private final double x;
    private final double y;

    public StandardExternalGroundwaterPoint(final double x, final double y) {
        this.x = x;
        this.y = y;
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
        // The type attribute carries the class's simple name alongside the coordinates.
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("x", Double.valueOf(x));
        element.setAttribute2("y", Double.valueOf(y));
        return element;
    }

    public static class StandardExternalGroundwaterPointImporter implements XMLImporter<StandardExternalGroundwaterPoint> {

        @Override
        public StandardExternalGroundwaterPoint importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // Nothing is taken from the reference container, so the point can be read without any
            // owning object being registered first.
            return new StandardExternalGroundwaterPoint(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"));
        }
    }
}
