/*
 * Rebuilds a project's polygon set from its segments with the JTS Polygonizer, then reconciles the
 * result with the polygons the project already holds. An instance works either on a full Project
 * or on a ReadOnlyProject paired with a PolygonizableProject; every step reads and writes
 * realProject when it is set, otherwise specifiedProject. run() feeds the segments, plus closing
 * edges along xMin, xMax and an optional bottom level, into the polygonizer. It maps each
 * resulting ring back to project points and segments, creating dummy ones where none exist, and
 * builds a PolygonReplacementDescriptor linking old polygons to their replacements. It then
 * applies that descriptor to the project, and the descriptor stays readable afterwards through
 * getPolygonReplacementDescriptor.
 */
package evrilio.talren.business;

import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.operation.polygonize.Polygonizer;

import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.SecureArea;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.talren.gui.MainFrame;

public class ProjectPolygonizer {
    
    /* VARIABLES */
    
    private final Project                       realProject;
    /**
     * Only set in the two-project mode, where it is used just to build the EnvelopeGenerator;
     * geometry is read from specifiedProject.
     */
    private final ReadOnlyProject               readOnlyProject;
    /**
     * Target of the two-project mode: segments, points and polygons are read from it, and new
     * polygons are written to it.
     */
    private final PolygonizableProject          specifiedProject;
    /**
     * When true, validForSubstratum is forced to false, so neither the dummy points at the bottom
     * level nor the bottom segment join the polygonization.
     */
    private final boolean                       blindMode;
    /**
     * Stays null until run() finishes, and doubles as the marker that blocks a second run.
     */
    private       PolygonReplacementDescriptor  polygonReplacementDescriptor;
    
    /* BUILDERS */
    
    public ProjectPolygonizer(final Project currentProject) {
        // Same as the two-argument form with blind mode off.
        this(currentProject, false);
    }
    
    /**
     * Full-project mode: the other two project references stay null, which is what every ternary
     * in run() tests to pick realProject.
     */
    public ProjectPolygonizer(final Project currentProject, final boolean inBlindMode) {
        this.realProject = currentProject;
        this.readOnlyProject = null;
        this.specifiedProject = null;
        this.blindMode = inBlindMode;
        this.polygonReplacementDescriptor = null;
    }
    
    /**
     * Same as the three-argument form with blind mode off.
     */
    public ProjectPolygonizer(final ReadOnlyProject currentProject, final PolygonizableProject newProject) {
        this(currentProject, newProject, false);
    }
    
    /**
     * With realProject null, run() takes all geometry from newProject and uses currentProject only
     * for the substratum envelope check.
     */
    public ProjectPolygonizer(final ReadOnlyProject currentProject, final PolygonizableProject newProject, final boolean inBlindMode) {
        this.realProject = null;
        this.readOnlyProject = currentProject;
        this.specifiedProject = newProject;
        this.blindMode = inBlindMode;
        this.polygonReplacementDescriptor = null;
    }
    
    /* OTHER METHODS */
    
    public synchronized ProjectPolygonizer run() {
        // The descriptor is assigned only at the end of a run, so its presence means the instance
        // was already used.
        if (this.polygonReplacementDescriptor != null) {
            throw new IllegalStateException("Can't be rerun a second time");
        }
        // Ordinate at which the xMin and xMax dummy points sit and along which the bottom segment
        // runs.
        final double bottomCotation =
                (this.realProject != null)
                ?
                this.realProject.getSubstratumBottomCotation()
                :
                this.specifiedProject.getSubstratumBottomCotation();
        // True only outside blind mode when the EnvelopeGenerator finds a substratum envelope; it
        // alone decides whether the bottom closure is added.
        final boolean validForSubstratum = (this.realProject != null) ? ((this.blindMode) ? false : new EnvelopeGenerator(this.realProject).getSubstratumEnvelope() != null) : ((this.blindMode) ? false : new EnvelopeGenerator(this.readOnlyProject, this.specifiedProject).getSubstratumEnvelope() != null);
        // Start time used solely for the timing log after polygonization.
        final long start = System.currentTimeMillis();
        final Polygonizer polygonizer = new Polygonizer(); // Prepared to use polygonization algorithm 
        final Sequence<Segment> segments =
                (this.realProject != null)
                ?
                this.realProject.getSegments()
                :
                this.specifiedProject.getSegments();
        // Adding segments
        {
            // A segment whose two ends both lie on xMin, or both on xMax, within
            // GLOBAL_GEOMETRY_PRECISION is skipped, because those vertical sides are rebuilt below
            // by chaining the sorted boundary points.
            for (final Segment segment : segments) {
                if ((Tools.areApproximatelyEqual(segment.getPoint1().getX(), (this.realProject != null) ? this.realProject.getXMin() : this.specifiedProject.getXMin(), ProjectUtils.GLOBAL_GEOMETRY_PRECISION) &&
                     Tools.areApproximatelyEqual(segment.getPoint2().getX(), (this.realProject != null) ? this.realProject.getXMin() : this.specifiedProject.getXMin(), ProjectUtils.GLOBAL_GEOMETRY_PRECISION)) ||
                    (Tools.areApproximatelyEqual(segment.getPoint1().getX(), (this.realProject != null) ? this.realProject.getXMax() : this.specifiedProject.getXMax(), ProjectUtils.GLOBAL_GEOMETRY_PRECISION) &&
                     Tools.areApproximatelyEqual(segment.getPoint2().getX(), (this.realProject != null) ? this.realProject.getXMax() : this.specifiedProject.getXMax(), ProjectUtils.GLOBAL_GEOMETRY_PRECISION))) {
                    continue;
                }
                // Zero-length segments are left out so the polygonizer gets no degenerate line
                // strings.
                if (segment.getLength() > 0) {
                    polygonizer.add(SegmentUtils.createLineString(segment.getPoint1(), segment.getPoint2()));
                }
            }
        }
        // Reused for the xMin side, then cleared and refilled for the xMax side.
        List2<Point> boundPoints = new SmartList<Point>();
        final Sequence<Point> points =
                (this.realProject != null)
                ?
                this.realProject.getPoints()
                :
                this.specifiedProject.getPoints();
        // Adding dummy segments with x = xMin
        for (final Point point : points) {
            // Collects each point lying on the left bound within the global tolerance.
            if (Tools.areApproximatelyEqual(point.getX(), (this.realProject != null) ? this.realProject.getXMin() : this.specifiedProject.getXMin(), ProjectUtils.GLOBAL_GEOMETRY_PRECISION)) {
                boundPoints.add(point);
            }
        }
        // Built even when the substratum is not valid, because ring vertices are later matched
        // against it by position.
        final DummyPoint xMinDummyPoint = new DummyPoint(((this.realProject != null) ? this.realProject : this.specifiedProject.getProjectInstance()), DummyLocation.X_MIN, new Point2D.Double((this.realProject != null) ? this.realProject.getXMin() : this.specifiedProject.getXMin(), bottomCotation));
        // Only with a valid substratum does the left chain extend down to the bottom level.
        if (validForSubstratum) {
            boundPoints.add(xMinDummyPoint);
        }
        // After sorting with the ordinate comparator, each neighbouring pair becomes one edge, so
        // four boundary points give three edges along x = xMin; coincident neighbours (distance 0)
        // add nothing.
        Collections.sort(boundPoints, Vertex.VERTEX_ORDINATE_COMPARATOR);
        for (int i = 1; i < boundPoints.size(); ++i) {
            if (boundPoints.get(i - 1).distance(boundPoints.get(i).getPoint2D()) > 0) {
                polygonizer.add(SegmentUtils.createLineString(boundPoints.get(i - 1), boundPoints.get(i)));
            }
        }
        // Empties the list so the xMax pass starts fresh.
        boundPoints.clear();
        // Adding dummy segments with x = xMax
        for (final Point point : points) {
            if (Tools.areApproximatelyEqual(point.getX(), (this.realProject != null) ? this.realProject.getXMax() : this.specifiedProject.getXMax(), ProjectUtils.GLOBAL_GEOMETRY_PRECISION)) {
                boundPoints.add(point);
            }
        }
        // Right-side counterpart of the xMin dummy point, at (xMax, bottomCotation).
        final DummyPoint xMaxDummyPoint = new DummyPoint(((this.realProject != null) ? this.realProject : this.specifiedProject.getProjectInstance()), DummyLocation.X_MAX, new Point2D.Double((this.realProject != null) ? this.realProject.getXMax() : this.specifiedProject.getXMax(), bottomCotation));
        if (validForSubstratum) {
            boundPoints.add(xMaxDummyPoint);
        }
        Collections.sort(boundPoints, Vertex.VERTEX_ORDINATE_COMPARATOR);
        for (int i = 1; i < boundPoints.size(); ++i) {
            if (boundPoints.get(i - 1).distance(boundPoints.get(i).getPoint2D()) > 0) {
                polygonizer.add(SegmentUtils.createLineString(boundPoints.get(i - 1), boundPoints.get(i)));
            }
        }
        // Adding dummy segment at the bottom
        if (validForSubstratum && ((this.realProject != null) ? this.realProject.getXMin() : this.specifiedProject.getXMin()) != ((this.realProject != null) ? this.realProject.getXMax() : this.specifiedProject.getXMax())) {
            polygonizer.add(SegmentUtils.createLineString((this.realProject != null) ? this.realProject.getXMin() : this.specifiedProject.getXMin(),
                                                          bottomCotation,
                                                          (this.realProject != null) ? this.realProject.getXMax() : this.specifiedProject.getXMax(),
                                                          bottomCotation));
        }
        // Candidate polygons built from the polygonizer output; later passes remove entries as
        // they are matched to old polygons.
        final List2<Polygon> createdPolygons = new SmartList<Polygon>();
        final Sequence<? extends ReadOnlyPolygon> polygons =
                (this.realProject != null)
                ?
                this.realProject.getPolygons()
                :
                this.specifiedProject.getPolygons();
        // Cut edges, dangles and invalid ring lines are only counted for the log; they do not
        // affect the polygons built.
        final Collection<?> polygonizerPolygons = polygonizer.getPolygons();
        final Collection<?> cutEdges = polygonizer.getCutEdges();
        final Collection<?> dangles = polygonizer.getDangles();
        final Collection<?> invalidRingLines = polygonizer.getInvalidRingLines();
        {
            final long timeNeeded = System.currentTimeMillis() - start;
            // Logs only runs taking 10 ms or more.
            if (timeNeeded >= 10) {
                Common.getLogger().info("Project polygonized in " + timeNeeded + " ms with " + polygonizerPolygons.size() + " polygon(s), " + cutEdges.size() + " cut edge(s), " + dangles.size() + " dangle(s) and " + invalidRingLines.size() + " invalid ring line(s)");
            }
        }
        // Each JTS polygon becomes one StandardPolygon, provided its outer ring maps to at least
        // three segments.
        for (final Object polygonizerPolygonAsObject : polygonizerPolygons) {
            final com.vividsolutions.jts.geom.Polygon polygonizerPolygon = (com.vividsolutions.jts.geom.Polygon)polygonizerPolygonAsObject;
            final LinearRing externalRing = (LinearRing)polygonizerPolygon.getExteriorRing();
            final List2<Point> pointsCollection = new SmartList<Point>();
            // JTS rings are closed with a repeat of the first coordinate, hence the minus one; a
            // vertex is matched first to a project point within 1e-6, then to the xMin or xMax
            // dummy, and a vertex matching none is dropped from the ring.
            for (int i = 0; i < externalRing.getNumPoints() - 1; ++i) {
                boolean found = false;
                for (final Point point : points) {
                    if (Tools.areApproximatelyEqual(point.getX(), externalRing.getPointN(i).getX(), 1e-6) &&
                        Tools.areApproximatelyEqual(point.getY(), externalRing.getPointN(i).getY(), 1e-6)) {
                        pointsCollection.add(point);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    if (Tools.areApproximatelyEqual(xMinDummyPoint.getX(), externalRing.getPointN(i).getX(), 1e-6) && Tools.areApproximatelyEqual(xMinDummyPoint.getY(), externalRing.getPointN(i).getY(), 1e-6)) {
                        pointsCollection.add(xMinDummyPoint);
                    } else if (Tools.areApproximatelyEqual(xMaxDummyPoint.getX(), externalRing.getPointN(i).getX(), 1e-6) && Tools.areApproximatelyEqual(xMaxDummyPoint.getY(), externalRing.getPointN(i).getY(), 1e-6)) {
                        pointsCollection.add(xMaxDummyPoint);
                    }
                }
            }
            final List2<Segment> segmentsCollection = new SmartList<Segment>();
            // Pairs consecutive ring points, including the closing pair from the last point back
            // to the first.
            for (int i = 0; i < pointsCollection.size(); ++i) {
                final Point point1 = pointsCollection.get(i);
                Point point2;
                if (i == pointsCollection.size() - 1) {
                    point2 = pointsCollection.get(0);
                } else {
                    point2 = pointsCollection.get(i + 1);
                }
                boolean found = false;
                // Matching is by object identity in either orientation, so the polygon reuses the
                // project's own Segment instances.
                for (final Segment segment : segments) {
                    if ((segment.getPoint1() == point1 && segment.getPoint2() == point2) ||
                        (segment.getPoint2() == point1 && segment.getPoint1() == point2)) {
                        segmentsCollection.add(segment);
                        found = true;
                        break;
                    }
                }
                // No project segment joins the pair, so a dummy one is made: it takes the shared
                // dummy location when both ends report the same one (e.g. both on xMin), else
                // BOTTOM, as for the xMin dummy to xMax dummy edge.
                if (!found) {
                    if (DummyLocation.getDummyLocation(point1, (this.realProject != null) ? this.realProject : this.specifiedProject) ==
                        DummyLocation.getDummyLocation(point2, (this.realProject != null) ? this.realProject : this.specifiedProject)) {
                        segmentsCollection.add(new DummySegment(((this.realProject != null) ? this.realProject : this.specifiedProject.getProjectInstance()),
                                                                DummyLocation.getDummyLocation(point1, (this.realProject != null) ? this.realProject : this.specifiedProject),
                                                                point1, point2));
                    } else {
                        segmentsCollection.add(new DummySegment(((this.realProject != null) ? this.realProject : this.specifiedProject.getProjectInstance()),
                                                                DummyLocation.BOTTOM,
                                                                point1, point2));
                    }
                }
            }
            // Interior rings go through the same vertex and segment mapping to become the
            // polygon's holes.
            final List2<Sequence<Segment>> holes = new SmartList<Sequence<Segment>>();
            for (int i2 = 0; i2 < polygonizerPolygon.getNumInteriorRing(); ++i2) {
                final LinearRing internalRing = (LinearRing)polygonizerPolygon.getInteriorRingN(i2);
                final List2<Point> pointsCollection2 = new SmartList<Point>();
                // Same closed-ring handling as the outer ring: last coordinate skipped, project
                // points tried before dummies.
                for (int j = 0; j < internalRing.getNumPoints() - 1; ++j) {
                    boolean found = false;
                    for (final Point point : points) {
                        if (Tools.areApproximatelyEqual(point.getX(), internalRing.getPointN(j).getX(), 1e-6) &&
                            Tools.areApproximatelyEqual(point.getY(), internalRing.getPointN(j).getY(), 1e-6)) {
                            pointsCollection2.add(point);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        if (Tools.areApproximatelyEqual(xMinDummyPoint.getX(), internalRing.getPointN(j).getX(), 1e-6) && Tools.areApproximatelyEqual(xMinDummyPoint.getY(), internalRing.getPointN(j).getY(), 1e-6)) {
                            pointsCollection2.add(xMinDummyPoint);
                        } else if (Tools.areApproximatelyEqual(xMaxDummyPoint.getX(), internalRing.getPointN(j).getX(), 1e-6) && Tools.areApproximatelyEqual(xMaxDummyPoint.getY(), internalRing.getPointN(j).getY(), 1e-6)) {
                            pointsCollection2.add(xMaxDummyPoint);
                        }
                    }
                }
                final List2<Segment> segmentsCollection2 = new SmartList<Segment>();
                // Wraps from the last hole point back to the first to close the hole.
                for (int j = 0; j < pointsCollection2.size(); ++j) {
                    final Point point1 = pointsCollection2.get(j);
                    Point point2;
                    if (j == pointsCollection2.size() - 1) {
                        point2 = pointsCollection2.get(0);
                    } else {
                        point2 = pointsCollection2.get(j + 1);
                    }
                    boolean found = false;
                    for (final Segment segment : segments) {
                        if ((segment.getPoint1() == point1 && segment.getPoint2() == point2) ||
                            (segment.getPoint2() == point1 && segment.getPoint1() == point2)) {
                            segmentsCollection2.add(segment);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        if (DummyLocation.getDummyLocation(point1, (this.realProject != null) ? this.realProject : this.specifiedProject) ==
                            DummyLocation.getDummyLocation(point2, (this.realProject != null) ? this.realProject : this.specifiedProject)) {
                            segmentsCollection2.add(new DummySegment(((this.realProject != null) ? this.realProject : this.specifiedProject.getProjectInstance()),
                                                                     DummyLocation.getDummyLocation(point1, (this.realProject != null) ? this.realProject : this.specifiedProject),
                                                                     point1, point2));
                        } else {
                            segmentsCollection2.add(new DummySegment(((this.realProject != null) ? this.realProject : this.specifiedProject.getProjectInstance()),
                                                                     DummyLocation.BOTTOM,
                                                                     point1, point2));
                        }
                    }
                }
                // Each hole is stored as a cloned sequence so the working list is not shared.
                holes.add(segmentsCollection2.cloneSequence());
            }
            // Fewer than three segments cannot enclose an area, so such a ring is logged and
            // discarded.
            if (segmentsCollection.size() >= 3) {
                // The numbering seed counts existing plus already created polygons, so each new
                // polygon gets a distinct number.
                createdPolygons.add(new StandardPolygon(((this.realProject != null) ? this.realProject : this.specifiedProject.getProjectInstance()),
                                                        PolygonUtils.getNextValidNumber(createdPolygons.size() + polygons.size(), (this.realProject != null) ? this.realProject : this.specifiedProject),
                                                        segmentsCollection.cloneSequence(),
                                                        holes));
            } else {
                Common.getLogger().warn("A polygon was being created with less than three segments");
            }
        }
        // With no previous polygons every created one is new; they are recorded under a null key,
        // meaning no ancestor.
        if (polygons.isEmpty()) {
            // Very simple case
            final DefaultPolygonReplacementDescriptor polygonReplacementDescriptor = new DefaultPolygonReplacementDescriptor();
            // No entry is recorded when nothing was created, leaving the descriptor empty.
            if (!createdPolygons.isEmpty()) {
                polygonReplacementDescriptor.addPolygonReplacement(null, createdPolygons);
            }
            if (this.realProject != null) {
                this.realProject.addPolygons(createdPolygons);
            } else {
                this.specifiedProject.addPolygons(createdPolygons);
            }
            this.polygonReplacementDescriptor = polygonReplacementDescriptor;
        } else {
            // More difficult
            final List2<ReadOnlyPolygon> polygonsToDelete = new SmartList<ReadOnlyPolygon>();
            // First pass: an old polygon equal to a created one is kept as is and that created
            // copy is dropped; all other old polygons are marked for deletion. Loops iterate array
            // copies because the lists shrink inside them.
            oldPolygons:
            for (final ReadOnlyPolygon polygon : polygons) {
                for (final Polygon createdPolygon : createdPolygons.toArray(new Polygon[createdPolygons.size()])) {
                    if (polygon.equals(createdPolygon)) {
                        createdPolygons.remove(createdPolygon);
                        continue oldPolygons;
                    }
                }
                polygonsToDelete.add(polygon);
            }
            final DefaultPolygonReplacementDescriptor polygonReplacementDescriptor = new DefaultPolygonReplacementDescriptor();
            // Second pass, per old polygon: a created polygon of approximately equal area is a
            // direct replacement and ends the search; created polygons that are part of the old
            // one are gathered as its pieces, as when one polygon is split.
            polygonsToReplace:
            for (final ReadOnlyPolygon polygonToDelete : polygonsToDelete.toArray(new ReadOnlyPolygon[polygonsToDelete.size()])) {
                final List2<Polygon> replacers = new SmartList<Polygon>();
                for (final Polygon createdPolygon : createdPolygons.toArray(new Polygon[createdPolygons.size()])) {
                    final SecureArea area1 = new SecureArea(polygonToDelete.getPolygonArea());
                    final SecureArea area2 = createdPolygon.getPolygonArea();
                    if (PolygonUtils.areApproximatelyEqualForPolygonization(area1, area2)) {
                        replacers.add(createdPolygon);
                        createdPolygons.remove(createdPolygon);
                        polygonsToDelete.remove(polygonToDelete);
                        polygonReplacementDescriptor.addPolygonReplacement(polygonToDelete, replacers);
                        continue polygonsToReplace;
                    }
                    if (PolygonUtils.isPolygonPartOf(polygonToDelete, createdPolygon)) {
                        replacers.add(createdPolygon);
                        createdPolygons.remove(createdPolygon);
                        continue;
                    }
                }
                // An old polygon that gained pieces is mapped to them and no longer counts as a
                // plain deletion.
                if (!replacers.isEmpty()) {
                    polygonReplacementDescriptor.addPolygonReplacement(polygonToDelete, replacers);
                    polygonsToDelete.remove(polygonToDelete);
                    continue;
                }
            }
            // Third pass: when a created polygon's area intersected with an old polygon's area
            // approximately equals the old area, the old polygon lies inside it and becomes an
            // ancestor, as when polygons merge.
            for (final Polygon createdPolygon : createdPolygons.toArray(new Polygon[createdPolygons.size()])) {
                final List2<ReadOnlyPolygon> ancestors = new SmartList<ReadOnlyPolygon>();
                for (final ReadOnlyPolygon polygonToDelete : polygonsToDelete.toArray(new ReadOnlyPolygon[polygonsToDelete.size()])) {
                    final SecureArea area1A = polygonToDelete.getPolygonArea();
                    // The intersection is computed on a copy of the created polygon's area.
                    final SecureArea area2A = new SecureArea(createdPolygon.getPolygonArea());
                    area2A.intersect(area1A);
                    if (PolygonUtils.areApproximatelyEqualForPolygonization(area2A, area1A)) {
                        ancestors.add(polygonToDelete);
                        polygonsToDelete.remove(polygonToDelete);
                    }
                }
                if (!ancestors.isEmpty()) {
                    // Ancestors are sorted by the surface comparator first, so their entries enter
                    // the descriptor in that order, each mapped to the same single created
                    // polygon.
                    Collections.sort(ancestors, PolygonUtils.SURFACE_COMPARATOR);
                    for (final ReadOnlyPolygon ancestor : ancestors) {
                        final List2<Polygon> list = new SmartList<Polygon>();
                        list.add(createdPolygon);
                        polygonReplacementDescriptor.addPolygonReplacement(ancestor, list);
                    }
                    createdPolygons.remove(createdPolygon);
                }
            }
            // Old polygons left unmatched map to an empty list, recording a pure deletion.
            for (final ReadOnlyPolygon polygonToDelete : polygonsToDelete) {
                polygonReplacementDescriptor.addPolygonReplacement(polygonToDelete, new SmartList<Polygon>());
            }
            // Created polygons still unclaimed have no ancestor and go under the null key.
            if (!createdPolygons.isEmpty()) {
                polygonReplacementDescriptor.addPolygonReplacement(null, createdPolygons);
            }
            // Tracks the resulting polygon set so a replacer shared by several ancestors, as in a
            // merge, is added to the project only once.
            final List2<ReadOnlyPolygon> currentPolygons = new SmartList(polygons);
            for (final Map.Entry<ReadOnlyPolygon, List2<Polygon>> replacement : polygonReplacementDescriptor.getPolygonReplacements()) {
                // Null means "without ancestor"
                if (replacement.getKey() == null) {
                    for (final Polygon newPolygon : replacement.getValue()) {
                        currentPolygons.add(newPolygon);
                        if (this.realProject != null) {
                            this.realProject.addPolygon(newPolygon);
                        } else {
                            this.specifiedProject.addPolygon(newPolygon);
                        }
                    }
                } else {
                    // A removed polygon must not stay selected in the graphical panel; this step
                    // needs the main frame to exist.
                    if (MainFrame.getMainFrame().getGraphicalPanel().getSelectedPaintable() == replacement.getKey()) {
                        MainFrame.getMainFrame().getGraphicalPanel().setSelectedPaintable(null);
                    }
                    currentPolygons.remove(replacement.getKey());
                    if (this.realProject != null) {
                        this.realProject.removePolygon(replacement.getKey());
                    } else {
                        this.specifiedProject.removePolygon(replacement.getKey());
                    }
                    for (final Polygon replacer : replacement.getValue()) {
                        if (!currentPolygons.contains(replacer)) {
                            currentPolygons.add(replacer);
                            if (this.realProject != null) {
                                this.realProject.addPolygon(replacer);
                            } else {
                                this.specifiedProject.addPolygon(replacer);
                            }
                        }
                    }
                }
            }
            this.polygonReplacementDescriptor = polygonReplacementDescriptor;
        }
        // Both branches hand the final descriptor to the project for synchronization.
        if (this.realProject != null) {
            this.realProject.synchronizePolygons(this.polygonReplacementDescriptor);
        } else {
            this.specifiedProject.synchronizePolygons(this.polygonReplacementDescriptor);
        }
        return this;
    }
    
    /**
     * Null until run() has completed.
     */
    public PolygonReplacementDescriptor getPolygonReplacementDescriptor() {
        return this.polygonReplacementDescriptor;
    }
    
}
