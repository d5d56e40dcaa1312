/*
 * Immutable named point with x and y coordinates, used for drawing, selection and XML. Linked
 * segments are found by scanning a supplied sequence for segments whose endpoints are this very
 * instance. Another point object with the same coordinates therefore does not count. The export
 * omits the project, and the importer attaches the "project" reference instead.
 */
package evrilio.talren.business;

import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.selectionbounds.RoundSelectionBounds;
import evrilio.talren.business.selectionbounds.SelectionBounds;

/**
 * Point nommé de la géométrie du projet.
 */
public class StandardPoint implements Point, XMLExportable<StandardPoint, StandardPoint.StandardPointImporter> {

    /**
     * Rayon de sélection (pixels) quand le point n'a pas de projet.
     */
    private static final int DEFAULT_SELECTION_RADIUS = 5;

    /**
     * May be null; only getSelectionBounds consults it, falling back to the default radius.
     */
    private final Project project;
    private final String name;
    private final double x;
    private final double y;

    /**
     * @param project projet du point, ou null pour un point de calcul interne
     */
    public StandardPoint(final Project project, final String name, final double x, final double y) {
        this.project = project;
        this.name = name;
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
    public Point2D getPoint2D() {
        return new Point2D.Double(getX(), getY());
    }

    @Override
    public double distance(final Point2D point) {
        return Point2D.distance(getX(), getY(), point.getX(), point.getY());
    }

    @Override
    public Sequence<Segment> getLinkedSegments(final Supplier<Sequence<Segment>> segmentsSupplier) {
        final List2<Segment> linkedSegments = new SmartList<>();
        // The supplier is called once per call, and matches keep the order of the supplied
        // sequence.
        for (final Segment segment : segmentsSupplier.get()) {
            // Reference comparison, not equals, so only segments holding this exact object are
            // linked.
            if ((segment.getPoint1() == this) || (segment.getPoint2() == this)) {
                linkedSegments.add(segment);
            }
        }
        return linkedSegments;
    }

    @Override
    public GraphicalBounds getGraphicalBounds(final PaintInfo paintInfo) {
        return new DefaultGraphicalBounds(true).setAsUnionWithPoint(getPoint2D());
    }

    @Override
    public SelectionBounds getSelectionBounds(final PaintInfo paintInfo) {
        // The radius is divided by the zoom factor, so a larger zoom factor gives a smaller
        // selection circle around the point.
        final int radius = (project != null) ? project.getSnapToGeometryStep() : DEFAULT_SELECTION_RADIUS;
        return new RoundSelectionBounds(getPoint2D(), radius / paintInfo.getZoomFactor());
    }

    @Override
    public String getPaintName() {
        return name;
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("name", name);
        element.setAttribute2("x", Double.valueOf(x));
        element.setAttribute2("y", Double.valueOf(y));
        return element;
    }

    @Override
    public String toString() {
        // For example, a point named A at (1, 2) prints "A (1.0, 2.0)".
        return name + " (" + x + ", " + y + ")";
    }

    public static class StandardPointImporter implements XMLImporter<StandardPoint> {

        @Override
        public StandardPoint importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // The name and coordinates come from attributes; the project comes from the "project"
            // reference, which may be registered as null.
            return new StandardPoint((Project) referenceContainer.getReference("project"), element.getAttributeValue2("name"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"), element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"));
        }
    }
}
