/*
 * Immutable point of an entered polygonal failure surface: x, y and a pore pressure, with no link
 * to a project. Export writes the three values as attributes alongside the class simple name. The
 * importer rebuilds the point from those attributes alone, without using the reference container.
 */
package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Point d'une surface de rupture polygonale saisie.
 */
public class StandardPolygonalSurfacePoint implements ReadOnlyPolygonalSurfacePoint, XMLExportable<StandardPolygonalSurfacePoint, StandardPolygonalSurfacePoint.StandardPolygonalSurfacePointImporter> {

    private final double x;
    private final double y;
    /**
     * Stored as passed in, with no check or unit conversion.
     */
    private final double porePressure;

    public StandardPolygonalSurfacePoint(final double x, final double y, final double porePressure) {
        this.x = x;
        this.y = y;
        this.porePressure = porePressure;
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
    public double getPorePressure() {
        return porePressure;
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("x", Double.valueOf(x));
        element.setAttribute2("y", Double.valueOf(y));
        element.setAttribute2("porePressure", Double.valueOf(porePressure));
        return element;
    }

    public static class StandardPolygonalSurfacePointImporter implements XMLImporter<StandardPolygonalSurfacePoint> {

        @Override
        public StandardPolygonalSurfacePoint importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // Each attribute is read as a double, and the argument order x, y, porePressure must
            // match the constructor.
            return new StandardPolygonalSurfacePoint(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "porePressure"));
        }
    }
}
