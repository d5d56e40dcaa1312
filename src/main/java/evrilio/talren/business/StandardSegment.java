/*
 * Models a named straight segment between two project points and answers the geometry queries
 * built on it: length, area against a horizontal line, point-on-segment tests, drawing and
 * selection bounds, and which polygons it borders. Linked polygons are found by scanning a
 * supplied polygon sequence and checking whether this segment is among a polygon's outer sides or
 * any of its holes. getLinkedEnabledPolygons then keeps only the polygons the given stage enables.
 * In XML the two end points are stored as indices in the project's point list, so the export needs
 * the project and the import needs it registered under "project".
 */
package evrilio.talren.business;

import java.awt.geom.Line2D;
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
import evrilio.talren.business.selectionbounds.SegmentSelectionBounds;
import evrilio.talren.business.selectionbounds.SelectionBounds;

/**
 * Segment nommé de la géométrie du projet.
 */
public class StandardSegment implements Segment, XMLExportable<StandardSegment, StandardSegment.StandardSegmentImporter> {

    /**
     * Tolérance du test {@link #isPointOnSegment(Point2D)}.
     */
    private static final double ON_SEGMENT_TOLERANCE = 1e-6;

    /**
     * Rayon de sélection (pixels) quand le segment n'a pas de projet.
     */
    private static final int DEFAULT_SELECTION_RADIUS = 5;

    /**
     * Null for an internal calculation segment. getSelectionBounds then uses
     * DEFAULT_SELECTION_RADIUS instead of the project's snap step.
     */
    private final Project project;
    private final String name;
    private final Point point1;
    private final Point point2;

    /**
     * @param project projet du segment, ou null pour un segment de calcul interne
     */
    public StandardSegment(final Project project, final String name, final Point point1, final Point point2) {
        this.project = project;
        this.name = name;
        this.point1 = point1;
        this.point2 = point2;
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public Point getPoint1() {
        return point1;
    }

    @Override
    public Point getPoint2() {
        return point2;
    }

    @Override
    public Point getOtherPoint(final Point point) {
        // This is an identity test. Any argument other than the very point1 instance yields
        // point1, including a point with equal coordinates and a point that is not an end of this
        // segment.
        return (point == point1) ? point2 : point1;
    }

    @Override
    public double getLength() {
        return Point2D.distance(point1.getX(), point1.getY(), point2.getX(), point2.getY());
    }

    @Override
    public double getDifferentialArea(final double referenceY, final boolean above) {
        // Mean height of the segment on the chosen side of referenceY. Example: ends at y=2 and
        // y=4 with referenceY=6 and above=true give 6-3=3.
        final double meanHeight = above ? referenceY - (point1.getY() + point2.getY()) / 2 : (point1.getY() + point2.getY()) / 2 - referenceY;
        // Horizontal extent times the mean height gives the trapezoid area; with x from 1 to 5 and
        // a mean height of 3, that is 4*3=12. A mean height on the wrong side is clamped to 0, so
        // the area is never negative.
        return Math.abs(point2.getX() - point1.getX()) * Math.max(meanHeight, 0);
    }

    @Override
    public Sequence<ReadOnlyPolygon> getLinkedPolygons(final Supplier<Sequence<? extends ReadOnlyPolygon>> polygonsSupplier, final boolean acceptSubstratum) {
        final List2<ReadOnlyPolygon> linkedPolygons = new SmartList<>();
        for (final ReadOnlyPolygon polygon : polygonsSupplier.get()) {
            // Substratum polygons are kept only when acceptSubstratum is true, and the side test
            // runs only for polygons that pass that check.
            if ((acceptSubstratum || !polygon.isSubstratumPolygon()) && isSideOf(polygon)) {
                linkedPolygons.add(polygon);
            }
        }
        return linkedPolygons;
    }

    @Override
    public Sequence<ReadOnlyPolygon> getLinkedEnabledPolygons(final ReadOnlyStage stage, final Supplier<Sequence<? extends ReadOnlyPolygon>> polygonsSupplier, final boolean acceptSubstratum) {
        final List2<ReadOnlyPolygon> linkedPolygons = new SmartList<>();
        for (final ReadOnlyPolygon polygon : getLinkedPolygons(polygonsSupplier, acceptSubstratum)) {
            if (stage.isPolygonEnabled(polygon)) {
                linkedPolygons.add(polygon);
            }
        }
        return linkedPolygons;
    }

    /**
     * Indique si ce segment borde le polygone (contour extérieur ou trou).
     */
    private boolean isSideOf(final ReadOnlyPolygon polygon) {
        // A segment that lies on a hole boundary links the polygon owning the hole, just as one on
        // the outer contour does.
        if (polygon.getSegments().contains2(this)) {
            return true;
        }
        for (final Sequence<Segment> hole : polygon.getHoles()) {
            if (hole.contains2(this)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPointOnSegment(final Point2D point) {
        return isPointOnSegment(point, ON_SEGMENT_TOLERANCE);
    }

    @Override
    public boolean isPointOnSegment(final Point2D point, final double threshold) {
        // Line2D.ptSegDist measures to the closest point of the finite segment, not the infinite
        // line. A point beyond an end passes only if it lies within threshold of that end.
        return Line2D.ptSegDist(point1.getX(), point1.getY(), point2.getX(), point2.getY(), point.getX(), point.getY()) <= threshold;
    }

    @Override
    public GraphicalBounds getGraphicalBounds(final PaintInfo paintInfo) {
        return new DefaultGraphicalBounds(true).setAsUnionWithLine(point1.getPoint2D(), point2.getPoint2D());
    }

    @Override
    public SelectionBounds getSelectionBounds(final PaintInfo paintInfo) {
        // The snap step is divided by the zoom factor, so the selection band keeps its on-screen
        // width: a step of 10 at zoom 2 gives a radius of 5 in drawing coordinates.
        final int radius = (project != null) ? project.getSnapToGeometryStep() : DEFAULT_SELECTION_RADIUS;
        return new SegmentSelectionBounds(point1.getPoint2D(), point2.getPoint2D(), radius / paintInfo.getZoomFactor());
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
        // Each end is saved as its position in project.getPoints(), and the importer resolves it
        // with get, so the point list must load back in the same order.
        element.setAttribute2("point1", Integer.valueOf(project.getPoints().indexOf2(point1)));
        element.setAttribute2("point2", Integer.valueOf(project.getPoints().indexOf2(point2)));
        return element;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class StandardSegmentImporter implements XMLImporter<StandardSegment> {

        @Override
        public StandardSegment importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // The project has to be registered under "project" before segments are read, because
            // both point indices are resolved against its point list.
            final Project project = (Project) referenceContainer.getReference("project");
            return new StandardSegment(project, element.getAttributeValue2("name"),
                    project.getPoints().get(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "point1")),
                    project.getPoints().get(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "point2")));
        }
    }
}
