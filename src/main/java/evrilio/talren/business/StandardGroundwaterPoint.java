/*
 * Holds an immutable groundwater line point made of x, y and an angle, and writes it to and reads
 * it from XML. Unlike the plain coordinate points, it stores a third value, so exportToXML writes
 * an angle attribute and the nested importer reads it back along with x and y.
 */
package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Point de la ligne de nappe d'une phase.
 */
public class StandardGroundwaterPoint implements ReadOnlyGroundwaterPoint, XMLExportable<StandardGroundwaterPoint, StandardGroundwaterPoint.StandardGroundwaterPointImporter> {

    private final double x;
    private final double y;
    private final double angle;

    /**
     * The angle is kept as given, with no unit conversion or range check, so callers must pass it
     * in the unit that readers of getAngle expect.
     */
    public StandardGroundwaterPoint(final double x, final double y, final double angle) {
        this.x = x;
        this.y = y;
        this.angle = angle;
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
    public double getAngle() {
        return angle;
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("x", Double.valueOf(x));
        element.setAttribute2("y", Double.valueOf(y));
        element.setAttribute2("angle", Double.valueOf(angle));
        return element;
    }

    public static class StandardGroundwaterPointImporter implements XMLImporter<StandardGroundwaterPoint> {

        @Override
        public StandardGroundwaterPoint importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // The arguments go in the order x, y, angle to match the constructor, so swapping
            // attribute names here would silently swap the values.
            return new StandardGroundwaterPoint(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "angle"));
        }
    }
}
