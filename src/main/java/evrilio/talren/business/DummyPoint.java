/*
 * Represents a point that polygonisation creates on a model edge, tagged with the DummyLocation of
 * that edge. Two dummy points are equal when they have the same edge and the same exact
 * coordinates. The point writes itself in full to XML, and DummySegment embeds it that way instead
 * of as an index. The nested importer rebuilds the point from those attributes.
 */
package evrilio.talren.business;

import java.awt.geom.Point2D;
import java.util.Objects;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Point fictif créé par la polygonisation sur un bord du modèle (coin du fond en Xmin ou Xmax).
 * Deux points fictifs du même bord aux mêmes coordonnées sont égaux.
 */
public class DummyPoint extends StandardPoint {

    private final DummyLocation location;

    public DummyPoint(final Project project, final DummyLocation location, final Point2D.Double point) {
        // location.name() is passed to the superclass, so a null location fails here with a
        // NullPointerException.
        super(project, location.name(), point.getX(), point.getY());
        this.location = location;
    }

    public DummyLocation getLocation() {
        return location;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DummyPoint)) {
            return false;
        }
        final DummyPoint other = (DummyPoint) obj;
        // Coordinates are compared with exact double equality, not the 0.001 tolerance used by
        // DummyLocation.getDummyLocation. Points that differ by a rounding error are therefore
        // distinct.
        return (location == other.location) && (getX() == other.getX()) && (getY() == other.getY());
    }

    @Override
    public int hashCode() {
        return Objects.hash(location, getX(), getY());
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        // The "type" attribute marks a full point element. DummySegmentImporter.importPoint checks
        // for it to tell a full point from an index reference.
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("location", location.name());
        element.setAttribute2("x", Double.valueOf(getX()));
        element.setAttribute2("y", Double.valueOf(getY()));
        return element;
    }

    public static class DummyPointImporter implements XMLImporter<DummyPoint> {

        @Override
        public DummyPoint importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // A project must already be registered under "project" in the reference container
            // before this import runs.
            return new DummyPoint((Project) referenceContainer.getReference("project"), element.getEnumAttributeValue2(DummyLocation.class, "location"),
                    new Point2D.Double(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"), element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y")));
        }
    }
}
