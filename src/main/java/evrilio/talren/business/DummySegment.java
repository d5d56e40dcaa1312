/*
 * Represents a segment that polygonisation adds along a model edge, tagged with that edge.
 * Equality ignores direction, and the hash is built to agree with that. In XML, a dummy endpoint
 * is written in full and any other endpoint as its index in the project's points. The nested
 * importer reverses this by checking whether an endpoint element has a "type" attribute.
 */
package evrilio.talren.business;

import java.util.Objects;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;

/**
 * Segment fictif créé par la polygonisation le long d'un bord du modèle ; il ne fait pas partie
 * des segments du projet. Deux segments fictifs du même bord aux mêmes extrémités sont égaux.
 */
public class DummySegment extends StandardSegment {

    private final DummyLocation location;

    public DummySegment(final Project project, final DummyLocation location, final Point point1, final Point point2) {
        // String.valueOf is used instead of name(), so a null location is accepted and passed to
        // the superclass as the text "null". The importer passes null when the "location"
        // attribute is absent.
        super(project, String.valueOf(location), point1, point2);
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
        if (!(obj instanceof DummySegment)) {
            return false;
        }
        final DummySegment other = (DummySegment) obj;
        // Two segments are equal when they share the same edge and their endpoints match in either
        // order. For example, (A,B) equals (B,A).
        return (location == other.location)
                && ((getPoint1().equals(other.getPoint1()) && getPoint2().equals(other.getPoint2()))
                    || (getPoint1().equals(other.getPoint2()) && getPoint2().equals(other.getPoint1())));
    }

    @Override
    public int hashCode() {
        // A sum does not depend on order, so (A,B) and (B,A) get the same hash, as equals
        // requires. Objects.hashCode gives 0 for a null location.
        return Objects.hashCode(location) + getPoint1().hashCode() + getPoint2().hashCode();
    }

    /**
     * Les extrémités sont enregistrées par leur indice dans les points du projet, ou en entier
     * pour un point fictif.
     */
    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        // The attribute is omitted for a null location, and the importer reads an absent attribute
        // back as null.
        if (location != null) {
            element.setAttribute2("location", location.name());
        }
        element.addContent2(exportPoint(getPoint1(), "point1"));
        element.addContent2(exportPoint(getPoint2(), "point2"));
        return element;
    }

    private SmartElement exportPoint(final Point point, final String elementName) {
        if (point instanceof DummyPoint) {
            return ((DummyPoint) point).exportToXML(elementName);
        }
        // An ordinary endpoint is saved only as its index in the project's points. Import
        // therefore needs those points already loaded, in the same order.
        return new DefaultSmartElement(elementName).setAttribute2("index", Integer.valueOf(getProject().getPoints().indexOf2(point)));
    }

    public static class DummySegmentImporter implements XMLImporter<DummySegment> {

        @Override
        public DummySegment importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            final Project project = (Project) referenceContainer.getReference("project");
            return new DummySegment(project,
                    element.attributeExists2("location") ? element.getEnumAttributeValue2(DummyLocation.class, "location") : null,
                    importPoint(element.getChild2("point1"), project, referenceContainer),
                    importPoint(element.getChild2("point2"), project, referenceContainer));
        }

        private static Point importPoint(final SmartElement element, final Project project, final ReferenceContainer referenceContainer) throws Exception {
            // Only a full dummy-point element carries "type"; an index element does not. This is
            // how the two endpoint forms are told apart.
            if (element.attributeExists2("type")) {
                return XMLUtils.importFromXML(element, referenceContainer, Point.class);
            }
            return project.getPoints().get(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "index"));
        }
    }
}
