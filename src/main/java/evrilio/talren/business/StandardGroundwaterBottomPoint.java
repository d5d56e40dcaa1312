/*
 * Holds an immutable point (x, y) of a groundwater bottom line, with no reference to its owner,
 * and moves it to and from XML. exportToXML writes type, x and y, and the nested importer reads x
 * and y back into a new instance.
 */
package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Point du fond de nappe d'une phase.
 */
public class StandardGroundwaterBottomPoint implements ReadOnlyGroundwaterBottomPoint, XMLExportable<StandardGroundwaterBottomPoint, StandardGroundwaterBottomPoint.StandardGroundwaterBottomPointImporter> {

    private final double x;
    private final double y;

    /**
     * No check is made on the coordinates, so any double, NaN included, is kept as given.
     */
    public StandardGroundwaterBottomPoint(final double x, final double y) {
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
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("x", Double.valueOf(x));
        element.setAttribute2("y", Double.valueOf(y));
        return element;
    }

    public static class StandardGroundwaterBottomPointImporter implements XMLImporter<StandardGroundwaterBottomPoint> {

        @Override
        public StandardGroundwaterBottomPoint importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // Only x and y are read, and the reference container is ignored.
            return new StandardGroundwaterBottomPoint(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"));
        }
    }
}
