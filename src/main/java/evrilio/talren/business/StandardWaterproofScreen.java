package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Écran étanche d'une phase.
 */
public class StandardWaterproofScreen implements ReadOnlyWaterproofScreen, XMLExportable<StandardWaterproofScreen, StandardWaterproofScreen.StandardWaterproofScreenImporter> {

    private final double x1;
    private final double y1;
    private final double x2;
    private final double y2;

    public StandardWaterproofScreen(final double x1, final double y1, final double x2, final double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public double getX1() {
        return x1;
    }

    @Override
    public double getY1() {
        return y1;
    }

    @Override
    public double getX2() {
        return x2;
    }

    @Override
    public double getY2() {
        return y2;
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("x1", Double.valueOf(x1));
        element.setAttribute2("y1", Double.valueOf(y1));
        element.setAttribute2("x2", Double.valueOf(x2));
        element.setAttribute2("y2", Double.valueOf(y2));
        return element;
    }

    public static class StandardWaterproofScreenImporter implements XMLImporter<StandardWaterproofScreen> {

        @Override
        public StandardWaterproofScreen importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            return new StandardWaterproofScreen(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x1"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y1"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x2"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y2"));
        }
    }
}
