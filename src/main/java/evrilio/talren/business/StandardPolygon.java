/*
 * Numbered polygon made of an outer ring of segments plus one ring per hole. Its segments may be
 * project segments or dummy segments along the model edges. The area is rebuilt from the rings on
 * each call and then drives the graphical bounds and selection, so those are recomputed every time
 * too. Equality compares rings as unordered segment sets, ignoring the number and the project.
 * hashCode uses only the outer set, which stays consistent with that equality. In XML, project
 * segments are written as indices in the project's segment list and dummy segments as full
 * elements. The importer tells the two apart by the presence of a "type" attribute.
 */
package evrilio.talren.business;

import java.awt.geom.Path2D;
import java.util.HashSet;
import java.util.Set;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SecureArea;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.selectionbounds.SelectionBounds;
import evrilio.talren.business.selectionbounds.ShapeSelectionBounds;

/**
 * Polygone numéroté, bordé par des segments du projet (ou fictifs le long des bords du modèle).
 * Deux polygones sont égaux quand ils ont les mêmes côtés et les mêmes trous.
 */
public class StandardPolygon implements Polygon, XMLExportable<StandardPolygon, StandardPolygon.StandardPolygonImporter> {

    private final Project project;
    private final int number;
    private final Sequence<Segment> segments;
    private final Sequence<Sequence<Segment>> holes;

    /**
     * @param project projet du polygone, ou null pour un polygone de calcul interne
     * @param segments côtés du contour extérieur, consécutifs
     * @param holes contours des trous
     */
    public StandardPolygon(final Project project, final int number, final Sequence<Segment> segments, final Sequence<? extends Sequence<Segment>> holes) {
        this.project = project;
        this.number = number;
        this.segments = new SmartList<>(segments);
        this.holes = new SmartList<Sequence<Segment>>(holes);
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public Sequence<Segment> getSegments() {
        return segments;
    }

    @Override
    public Sequence<Sequence<Segment>> getHoles() {
        return holes;
    }

    @Override
    public SecureArea getPolygonArea() {
        // The outer ring is turned into vertices and then a path. Each hole is appended as a
        // separate subpath (connect = false), so no line joins it to the outer ring.
        final Path2D path = PolygonUtils.createPath(PolygonUtils.getRingVertices(segments));
        for (final Sequence<Segment> hole : holes) {
            path.append(PolygonUtils.createPath(PolygonUtils.getRingVertices(hole)), false);
        }
        return new SecureArea(path);
    }

    @Override
    public boolean isSubstratumPolygon() {
        for (final Segment segment : segments) {
            // True as soon as one side is a dummy segment at the BOTTOM location; project segments
            // never make a polygon a substratum.
            if ((segment instanceof DummySegment) && (((DummySegment) segment).getLocation() == DummyLocation.BOTTOM)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ControlSet getControls(final ControlSet controlSet) {
        // A polygon has no control of its own: the stage checks the orphan polygons.
        return controlSet;
    }

    @Override
    public ReadOnlyProject getProject() {
        return project;
    }

    @Override
    public String getName() {
        // The localized class label followed by a space and the number; polygon 4 ends in " 4".
        return getClassName() + " " + number;
    }

    @Override
    public String getClassName() {
        return Resource.getLabel("polygone");
    }

    @Override
    public GraphicalBounds getGraphicalBounds(final PaintInfo paintInfo) {
        // The rectangle enclosing a freshly built area, so each call redoes the whole area
        // construction.
        return new DefaultGraphicalBounds(true).setAsUnionWithRectangle(getPolygonArea().getBounds2D());
    }

    @Override
    public SelectionBounds getSelectionBounds(final PaintInfo paintInfo) {
        return new ShapeSelectionBounds(getPolygonArea());
    }

    @Override
    public String getPaintName() {
        return String.valueOf(number);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StandardPolygon)) {
            return false;
        }
        final StandardPolygon other = (StandardPolygon) obj;
        // Comparing as sets ignores order and repeats, so the same ring listed from another start
        // or direction is equal; the number is not compared.
        if (!new HashSet<>(segments).equals(new HashSet<>(other.segments))) {
            return false;
        }
        // Holes are compared as a set of sets, so hole order does not matter, and two holes with
        // identical segment sets count once.
        final Set<Set<Segment>> holeSet = new HashSet<>();
        for (final Sequence<Segment> hole : holes) {
            holeSet.add(new HashSet<>(hole));
        }
        final Set<Set<Segment>> otherHoleSet = new HashSet<>();
        for (final Sequence<Segment> hole : other.holes) {
            otherHoleSet.add(new HashSet<>(hole));
        }
        return holeSet.equals(otherHoleSet);
    }

    @Override
    public int hashCode() {
        // Only the outer segments are hashed. Equal polygons always share that set, so they hash
        // equally, and polygons that differ only in holes collide.
        return new HashSet<>(segments).hashCode();
    }

    @Override
    public String toString() {
        return getPaintName();
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("number", Integer.valueOf(number));
        // Outer segments become "segment" children of the polygon element, while each hole becomes
        // a "hole" child with its own "segment" children.
        exportSegments(element, segments);
        for (final Sequence<Segment> hole : holes) {
            final SmartElement holeElement = new DefaultSmartElement("hole");
            exportSegments(holeElement, hole);
            element.addContent2(holeElement);
        }
        return element;
    }

    /**
     * Un segment du projet est enregistré par son indice, un segment fictif en entier.
     */
    private void exportSegments(final SmartElement element, final Sequence<Segment> ring) {
        for (final Segment segment : ring) {
            if (segment instanceof DummySegment) {
                element.addContent2(((DummySegment) segment).exportToXML("segment"));
            } else {
                // Reached only for non-dummy segments, and it dereferences project, so a polygon
                // with a null project can export only dummy segments.
                element.addContent2(new DefaultSmartElement("segment").setAttribute2("index", Integer.valueOf(project.getSegments().indexOf2(segment))));
            }
        }
    }

    public static class StandardPolygonImporter implements XMLImporter<StandardPolygon> {

        @Override
        public StandardPolygon importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // Holes are read first and the outer ring afterwards, both through the same segment
            // lookup.
            final Project project = (Project) referenceContainer.getReference("project");
            final List2<Sequence<Segment>> holes = new SmartList<>();
            for (final SmartElement holeElement : element.getChildren2("hole")) {
                holes.add(importSegments(holeElement, project, referenceContainer));
            }
            return new StandardPolygon(project, element.getAttributeValue2(XMLExportablePrototype.INTEGER, "number"),
                    importSegments(element, project, referenceContainer), holes);
        }

        private static Sequence<Segment> importSegments(final SmartElement element, final Project project, final ReferenceContainer referenceContainer) throws Exception {
            final List2<Segment> ring = new SmartList<>();
            for (final SmartElement segmentElement : element.getChildren2("segment")) {
                // A "type" attribute marks a full element such as a dummy segment written by
                // exportSegments, imported through XMLUtils as a Segment. Otherwise the "index"
                // attribute resolves a project segment, which requires the project's segments to
                // be loaded in the same order.
                if (segmentElement.attributeExists2("type")) {
                    ring.add(XMLUtils.importFromXML(segmentElement, referenceContainer, Segment.class));
                } else {
                    ring.add(project.getSegments().get(segmentElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "index")));
                }
            }
            return ring;
        }
    }
}
