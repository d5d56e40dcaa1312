/*
 * Builds a read-only view of a project in which the areas covered by enabled walls are cut out of
 * the ground geometry and re-polygonized, each enabled wall adding one extra soil layer. The
 * constructor unions each enabled wall's shapes with JTS and keeps only the points outside that
 * union or on its outline. It clips every segment against the union and adds each wall shape's
 * outer ring as segments, then runs ProjectPolygonizer over the filtered lists. Finally it links
 * each new polygon to the wall containing it. Points, segments, polygons, stages and soil layers
 * come from this derived state; the other getters forward to the wrapped project.
 */
package evrilio.talren.kernel;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;
import com.vividsolutions.jts.operation.buffer.BufferOp;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import evrilio.common.Common;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.talren.business.AnchorType;
import evrilio.talren.business.CalculationMethod;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.CompiledReinforcement;
import evrilio.talren.business.KutchScale;
import evrilio.talren.business.NailCorrosivity;
import evrilio.talren.business.NailSteelType;
import evrilio.talren.business.PaintMode;
import evrilio.talren.business.Point;
import evrilio.talren.business.PointUtils;
import evrilio.talren.business.PolygonReplacementDescriptor;
import evrilio.talren.business.PolygonUtils;
import evrilio.talren.business.PolygonizableProject;
import evrilio.talren.business.Project;
import evrilio.talren.business.ProjectPolygonizer;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.QsCalculationMethod;
import evrilio.talren.business.ReadOnlyBackground;
import evrilio.talren.business.ReadOnlyComment;
import evrilio.talren.business.ReadOnlyLoad;
import evrilio.talren.business.ReadOnlyPolygon;
import evrilio.talren.business.ReadOnlyProject;
import evrilio.talren.business.ReadOnlyReinforcement;
import evrilio.talren.business.ReadOnlySafetyFactorSet;
import evrilio.talren.business.ReadOnlySoilLayer;
import evrilio.talren.business.ReadOnlyStage;
import evrilio.talren.business.ReadOnlyWall;
import evrilio.talren.business.ScaleChoiceType;
import evrilio.talren.business.Segment;
import evrilio.talren.business.SegmentUtils;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.StandardPoint;
import evrilio.talren.business.StandardSegment;
import evrilio.talren.business.TgAlphaExponent;
import evrilio.talren.business.UnitSystem;
import evrilio.talren.business.VertexDistanceComparator;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.selectionbounds.SelectionBounds;

/**
 * All derived state is computed once in the constructor. Later calls either read it or forward to
 * the wrapped project, so the view reflects the project only as it was at construction.
 */
public class WallFlattenedProject implements ReadOnlyProject {

    /**
     * Wrapped project. Every getter not backed by the derived fields below forwards to it.
     */
    private final ReadOnlyProject project;
    /**
     * Project points not strictly inside an enabled wall, plus the vertices created by clipping
     * segments and by adding wall outlines.
     */
    private final Sequence<Point> points;
    /**
     * Original segments that miss every wall, plus the new pieces and outline edges built by
     * processLineString.
     */
    private final Sequence<Segment> segments;
    /**
     * Polygons produced by ProjectPolygonizer from the filtered points and segments.
     */
    private final Sequence<ReadOnlyPolygon> polygons;

    /**
     * Maps a polygon to the wall whose shape union contains the polygon's interior point. Polygons
     * outside every wall have no entry.
     */
    private final Map<ReadOnlyPolygon, ReadOnlyWall> wallMap;

    /**
     * One layer per enabled wall, in the order the walls were filtered. getSoilLayer and
     * getSoilLayers place these after the project's own layers.
     */
    private final Sequence<ReadOnlySoilLayer> additionalSoilLayers;
    private final Map<ReadOnlyWall, ReadOnlySoilLayer> additionalSoilLayerMap;

    /**
     * One wrapper per project stage, in the same order. getCurrentStage depends on that order to
     * map a project stage to its wrapper by position.
     */
    private final Sequence<WallFlattenedStage> stages;

    /**
     * A null stage counts every wall as enabled; otherwise the stage decides per wall.
     */
    public WallFlattenedProject(ReadOnlyProject project, ReadOnlyStage stage) {
        this.project = project;

        Geometry enabledWallsGeometry = null;
        Sequence<? extends ReadOnlyWall> enabledWalls = project.getWalls().filter(wall -> stage == null ? true : stage.isWallEnabled(wall));
        Map<ReadOnlyWall, Geometry> enabledWallGeometryMap = new HashMap<>(enabledWalls.size());

        // Unions all shapes of one wall into a single geometry. A wall with no shapes stays null,
        // is still put in the map, and is skipped by the null filter when polygons are matched to
        // walls.
        for (ReadOnlyWall enabledWall : enabledWalls) {
            Geometry allShapes = null;

            for (Shape shape : enabledWall.getShapes()) {
                Polygon shapePolygon = PolygonUtils.getJTSPolygonFrom(shape);

                if (allShapes == null) {
                    allShapes = shapePolygon;
                }
                else {
                    allShapes = allShapes.union(shapePolygon);
                }
            }

            enabledWallGeometryMap.put(enabledWall, allShapes);

            // Accumulates the union of all enabled walls. It stays null when no wall has a shape,
            // and then every point and segment is kept unchanged.
            if (allShapes != null) {
                if (enabledWallsGeometry == null) {
                    enabledWallsGeometry = allShapes;
                }
                else {
                    enabledWallsGeometry = enabledWallsGeometry.union(allShapes);
                }
            }
        }

        Sequence<Point> projectPoints = project.getPoints();
        List2<Point> filteredPoints = new SmartList<>(projectPoints.size());
        Geometry buffer = null;

        for (Point point : projectPoints) {
            // JTS point built only so the containment tests below can be run against the wall
            // union.
            com.vividsolutions.jts.geom.Point pointPoint = new com.vividsolutions.jts.geom.Point(
                    new CoordinateArraySequence(new Coordinate[] { new Coordinate(point.getX(), point.getY()) }), ProjectUtils.GEOMETRY_FACTORY);

            if (enabledWallsGeometry == null) {
                filteredPoints.add(point);
            }
            else {
                // JTS contains is false for a point exactly on the outline, so outline points are
                // already kept here. Only points strictly inside reach the buffer test.
                boolean contains = enabledWallsGeometry.contains(pointPoint);

                // An inner point within 1E-6 of a wall outline is kept as lying on it.
                if (contains) {
                    if (buffer == null) {
                        // The 1E-6 band around the union's boundary is built once, on the first
                        // inside point, and reused for all later points.
                        buffer = new BufferOp(enabledWallsGeometry.getBoundary()).getResultGeometry(1E-6);
                    }

                    contains = !buffer.contains(pointPoint);
                }

                // A point is kept when it is outside the union or lies within the band. Points
                // deeper inside a wall are dropped.
                if (!contains) {
                    filteredPoints.add(point);
                }
            }
        }

        Sequence<Segment> projectSegments = project.getSegments();
        List2<Segment> filteredSegments = new SmartList<>(projectSegments.size());

        for (Segment segment : projectSegments) {
            LineString segmentLineString = SegmentUtils.createLineString(segment.getPoint1().getX(), segment.getPoint1().getY(), segment.getPoint2().getX(), segment.getPoint2().getY());

            if (enabledWallsGeometry != null) {
                // The difference removes every part of the segment lying in a wall, including
                // parts that run along the outline. Those outline parts come back through the
                // wall-ring loop below.
                Geometry difference = segmentLineString.difference(enabledWallsGeometry);

                // An unchanged difference means the segment never touched a wall, so the original
                // Segment object is kept with its identity. Otherwise only the remaining pieces
                // are added, as new points and segments.
                if (difference.equalsExact(segmentLineString)) {
                    filteredSegments.add(segment);
                }
                else {
                    processGeometry(difference, filteredPoints, filteredSegments);
                }
            }
            else {
                filteredSegments.add(segment);
            }
        }

        // Adds the first linear ring of each wall shape as segments. This gives the polygonizer
        // closed edges around each wall, so wall areas become polygons of their own.
        for (ReadOnlyWall wall : enabledWalls) {
            for (Shape shape : wall.getShapes()) {
                Sequence<LinearRing> linearRings = PolygonUtils.getLinearRingsFrom(shape, false);

                if (!linearRings.isEmpty()) {
                    processLineString(linearRings.getFirst(), filteredPoints, filteredSegments);
                }
            }
        }

        // Filled only through addPolygons by the polygonizer. Its contents become the polygons
        // field.
        List2<ReadOnlyPolygon> newPolygons = new SmartList<>();

        // Adapter that lets the polygonizer read the filtered lists and the project's bounds. Only
        // addPolygons stores results: addPolygon, removePolygon and synchronizePolygons do
        // nothing, and getProjectInstance returns null. run() must finish before newPolygons is
        // read below.
        new ProjectPolygonizer(project, new PolygonizableProject() {
            @Override
            public Sequence<Point> getPoints() {
                return filteredPoints;
            }

            @Override
            public Sequence<Segment> getSegments() {
                return filteredSegments;
            }

            @Override
            public Sequence<? extends ReadOnlyPolygon> getPolygons() {
                return newPolygons;
            }

            @Override
            public double getXMin() {
                return project.getXMin();
            }

            @Override
            public double getXMax() {
                return project.getXMax();
            }

            @Override
            public double getSubstratumBottomCotation() {
                return project.getSubstratumBottomCotation();
            }

            @Override
            public void addPolygon(evrilio.talren.business.Polygon polygon) {
            }

            @Override
            public void addPolygons(Sequence<evrilio.talren.business.Polygon> polygons) {
                newPolygons.addAll(polygons);
            }

            @Override
            public void removePolygon(ReadOnlyPolygon polygon) {
            }

            @Override
            public void synchronizePolygons(PolygonReplacementDescriptor polygonReplacementDescriptor) {
            }

            @Override
            public Project getProjectInstance() {
                return null;
            }
        }).run();

        this.wallMap = new HashMap<>(enabledWalls.size());

        for (ReadOnlyPolygon polygon : newPolygons) {
            Geometry polygonGeometry = PolygonUtils.getJTSGeometryFrom(polygon);
            // JTS getInteriorPoint always lies inside the polygon, unlike a centroid, which can
            // fall outside a concave shape. That makes it a sound probe for containment.
            com.vividsolutions.jts.geom.Point interiorPoint = polygonGeometry.getInteriorPoint();

            // Takes the first wall whose union contains the probe. If two walls' geometries both
            // contain it, which one wins depends on HashMap iteration order.
            ReadOnlyWall wall = enabledWallGeometryMap.entrySet().stream()
                    .filter(anEntry -> anEntry != null)
                    .filter(anEntry -> anEntry.getValue() != null)
                    .filter(anEntry -> anEntry.getValue().contains(interiorPoint))
                    .map(Map.Entry::getKey)
                    .findFirst().orElse(null);

            if (wall != null) {
                wallMap.put(polygon, wall);
            }
        }

        // Fields are assigned only after the polygonizer has run over the final filtered lists, so
        // they match what it saw.
        this.points = filteredPoints;
        this.segments = filteredSegments;
        this.polygons = newPolygons;

        List2<ReadOnlySoilLayer> additionalSoilLayers_ = new SmartList<>(enabledWalls.size());
        this.additionalSoilLayerMap = new HashMap<>(enabledWalls.size());

        // Each enabled wall gets its own WallFlattenedSoilLayer. The map entry reuses the object
        // just added, so the list and the map hold the same instance.
        for (ReadOnlyWall wall : enabledWalls) {
            additionalSoilLayers_.add(new WallFlattenedSoilLayer(wall));
            this.additionalSoilLayerMap.put(wall, additionalSoilLayers_.getLast());
        }

        this.additionalSoilLayers = additionalSoilLayers_;
        // Assigned last, so every other field is already set when each WallFlattenedStage receives
        // this.
        this.stages = new SmartList<WallFlattenedStage>(project.getStages().stream().map(aStage -> new WallFlattenedStage(aStage, this)).toArray(WallFlattenedStage[]::new));
    }

    /**
     * Dispatches a clipping result by JTS type. MultiPoint and MultiLineString are tested before
     * GeometryCollection because they are subclasses of it. LinearRing passes through the
     * LineString branch. Any other type, such as a polygon, is only logged.
     */
    private static void processGeometry(Geometry geometry, List2<Point> filteredPoints, List2<Segment> filteredSegments) {
        if (geometry instanceof com.vividsolutions.jts.geom.Point) {
            processPoint((com.vividsolutions.jts.geom.Point) geometry, filteredPoints);
        }
        else if (geometry instanceof MultiPoint) {
            MultiPoint multiPoint = (MultiPoint) geometry;

            for (int i = 0; i < multiPoint.getNumGeometries(); i++) {
                processPoint((com.vividsolutions.jts.geom.Point) multiPoint.getGeometryN(i), filteredPoints);
            }
        }
        else if (geometry instanceof LineString) {
            processLineString((LineString) geometry, filteredPoints, filteredSegments);
        }
        else if (geometry instanceof MultiLineString) {
            MultiLineString multiLineString = (MultiLineString) geometry;

            for (int i = 0; i < multiLineString.getNumGeometries(); i++) {
                processLineString((LineString) multiLineString.getGeometryN(i), filteredPoints, filteredSegments);
            }
        }
        else if (geometry instanceof GeometryCollection) {
            GeometryCollection geometryCollection = (GeometryCollection) geometry;

            for (int i = 0; i < geometryCollection.getNumGeometries(); i++) {
                processGeometry(geometryCollection.getGeometryN(i), filteredPoints, filteredSegments);
            }
        }
        else {
            Common.getLogger().warn("Unknown type of geometry for difference (type=" + geometry.getGeometryType() + ")");
        }
    }

    /**
     * Adds a point only when no existing point matches it under PointUtils.equals. The name is
     * built from the coordinates, so (2.5, 3.0) becomes "2.5/3.0".
     */
    private static void processPoint(com.vividsolutions.jts.geom.Point point, List2<Point> filteredPoints) {
        if (filteredPoints.stream().noneMatch(aPoint -> PointUtils.equals(aPoint.getPoint2D(), point.getX(), point.getY()))) {
            filteredPoints.add(new StandardPoint(null, point.getX() + "/" + point.getY(), point.getX(), point.getY()));
        }
    }

    /**
     * First makes sure each vertex of the line exists as a point, without duplicates. Then, for
     * each consecutive pair of vertices, it adds one segment, or a chain of segments split at
     * points lying on it. Because existing points are reused by coordinate match, new segments
     * connect to the original points wherever coordinates coincide.
     */
    private static void processLineString(LineString lineString, List2<Point> filteredPoints, List2<Segment> filteredSegments) {
        for (int i = 0; i < lineString.getNumPoints(); i++) {
            Coordinate coordinate = lineString.getCoordinateN(i);

            if (filteredPoints.stream().noneMatch(aPoint -> PointUtils.equals(aPoint.getPoint2D(), coordinate.x, coordinate.y))) {
                filteredPoints.add(new StandardPoint(null, coordinate.x + "/" + coordinate.y, coordinate.x, coordinate.y));
            }
        }

        for (int i = 1; i < lineString.getNumPoints(); i++) {
            Coordinate coordinate1 = lineString.getCoordinateN(i - 1);
            Coordinate coordinate2 = lineString.getCoordinateN(i);

            // Both lookups use the same equality as the dedup loop above. That loop has just
            // ensured a matching point exists, and the first match wins.
            Point point1 = filteredPoints.stream().filter(point -> PointUtils.equals(point.getPoint2D(), coordinate1.x, coordinate1.y)).findFirst().orElse(null);
            Point point2 = filteredPoints.stream().filter(point -> PointUtils.equals(point.getPoint2D(), coordinate2.x, coordinate2.y)).findFirst().orElse(null);

            if (point1 != null && point2 != null) {
                Line2D equivalentLine = new Line2D.Double(point1.getX(), point1.getY(), point2.getX(), point2.getY());
                // Collects other points within 1E-3 of the line and sorts them by distance from
                // point1. For A(0,0) to B(10,0) with C(7,0) and D(4,0) on it, the sorted list is
                // D, C. The endpoints are excluded by identity.
                List2<Point> hoveredPoints = new SmartList<>(filteredPoints.stream().filter(point -> point != point1).filter(point -> point != point2)
                        .filter(point -> SegmentUtils.isPointOnSegment(point, equivalentLine, 1.0E-3)).sorted(new VertexDistanceComparator(point1)).toArray(Point[]::new));

                if (hoveredPoints.isEmpty()) {
                    addSegment(point1, point2, filteredSegments);
                }
                else {
                    // Runs size+1 times to chain point1, the sorted points, then point2. With D
                    // and C above this yields A-D, D-C and C-B.
                    for (int j = 0; j <= hoveredPoints.size(); j++) {
                        Point startPoint = j == 0 ? point1 : hoveredPoints.get(j - 1);
                        Point stopPoint = j == hoveredPoints.size() ? point2 : hoveredPoints.get(j);
                        addSegment(startPoint, stopPoint, filteredSegments);
                    }
                }
            }
            else {
                Common.getLogger().warn("A point has not been found when processing line string");
            }
        }
    }

    /**
     * Compares points by identity, so a piece whose two ends resolved to the same point is skipped
     * as zero-length. A segment already present in either direction is not added twice. The name
     * joins both coordinate pairs with '%', for example "0.0/0.0%4.0/0.0".
     */
    private static void addSegment(Point point1, Point point2, List2<Segment> filteredSegments) {
        if (point1 != point2) {
            if (filteredSegments.stream().noneMatch(segment -> (segment.getPoint1() == point1 && segment.getPoint2() == point2) ||
                                                               (segment.getPoint1() == point2 && segment.getPoint2() == point1))) {
                filteredSegments.add(new StandardSegment(null, point1.getX() + "/" + point1.getY() + "%" + point2.getX() + "/" + point2.getY(), point1, point2));
            }
        }
    }

    @Override
    public ReadOnlyProject getProject() {
        return project;
    }

    /**
     * Lookup from a flattened polygon to its wall. Combined with getAdditionalSoilLayerMap, it
     * gives the soil layer of a wall-covered polygon.
     */
    public Map<ReadOnlyPolygon, ReadOnlyWall> getWallMap() {
        return wallMap;
    }

    /**
     * The live list built in the constructor, not a copy.
     */
    public Sequence<ReadOnlySoilLayer> getAdditionalSoilLayers() {
        return additionalSoilLayers;
    }

    public Map<ReadOnlyWall, ReadOnlySoilLayer> getAdditionalSoilLayerMap() {
        return additionalSoilLayerMap;
    }

    @Override
    public boolean isNull() {
        return project.isNull();
    }

    @Override
    public String getSerial() {
        return project.getSerial();
    }

    @Override
    public File getFile() {
        return project.getFile();
    }

    @Override
    public StabilityCalculationType getStabilityCalculationType() {
        return project.getStabilityCalculationType();
    }

    /**
     * Counts come from the filtered lists, not from the wrapped project.
     */
    @Override
    public int getSegmentCount() {
        return segments.size();
    }

    @Override
    public int getPolygonCount() {
        return polygons.size();
    }

    @Override
    public int getSafetyFactorSetCount() {
        return project.getSafetyFactorSetCount();
    }

    /**
     * Walls are returned unfiltered from the project, including walls disabled in the construction
     * stage.
     */
    @Override
    public ReadOnlyWall getWall(int index) {
        return project.getWall(index);
    }

    @Override
    public Sequence<? extends ReadOnlyWall> getWalls() {
        return project.getWalls();
    }

    @Override
    public int getWallCount() {
        return project.getWallCount();
    }

    @Override
    public <L extends ReadOnlyLoad> Sequence<L> getLoads(Class<L> loadClass) {
        return project.getLoads(loadClass);
    }

    @Override
    public int getLoadCount(Class<? extends ReadOnlyLoad> loadClass) {
        return project.getLoadCount(loadClass);
    }

    @Override
    public int getCompiledLoadCount() {
        return project.getCompiledLoadCount();
    }

    @Override
    public int getCompiledLoadCount(Class<? extends CompiledLoad> loadClass) {
        return project.getCompiledLoadCount(loadClass);
    }

    @Override
    public int getCompiledReinforcementCount() {
        return project.getCompiledReinforcementCount();
    }

    @Override
    public int getCompiledReinforcementCount(Class<? extends CompiledReinforcement> reinforcementClass) {
        return project.getCompiledReinforcementCount(reinforcementClass);
    }

    /**
     * Returns the wrapper for the stage, so callers see stages bound to this flattened view.
     */
    @Override
    public ReadOnlyStage getStage(int index) {
        return stages.get(index);
    }

    @Override
    public String getBusinessNumber() {
        return project.getBusinessNumber();
    }

    @Override
    public String getCalculationTitle() {
        return project.getCalculationTitle();
    }

    @Override
    public String getLocation() {
        return project.getLocation();
    }

    @Override
    public String getUserComments() {
        return project.getUserComments();
    }

    @Override
    public double getXMin() {
        return project.getXMin();
    }

    @Override
    public double getXMax() {
        return project.getXMax();
    }

    @Override
    public UnitSystem getUnitSystem() {
        return project.getUnitSystem();
    }

    @Override
    public double getWaterVolumicWeight() {
        return project.getWaterVolumicWeight();
    }

    @Override
    public CalculationMethod getDefaultCalculationMethod() {
        return project.getDefaultCalculationMethod();
    }

    @Override
    public TgAlphaExponent getDefaultTgAlphaExponent() {
        return project.getDefaultTgAlphaExponent();
    }

    @Override
    public ReadOnlySafetyFactorSet getDefaultSafetyFactorSet() {
        return project.getDefaultSafetyFactorSet();
    }

    @Override
    public ReadOnlyBackground getBackground() {
        return project.getBackground();
    }

    /**
     * Finds the project's current stage by its position in the project's stage list. It returns
     * the wrapper at the same position, which relies on stages having been built in that order.
     */
    @Override
    public ReadOnlyStage getCurrentStage() {
        ReadOnlyStage currentStage = this.project.getCurrentStage();

        if (currentStage == null) {
            return null;
        }

        return this.stages.get(this.project.getStages().indexOf2(currentStage));
    }

    @Override
    public PaintMode getPaintMode() {
        return project.getPaintMode();
    }

    @Override
    public boolean isGridEnabled() {
        return project.isGridEnabled();
    }

    @Override
    public boolean isGridAutoSize() {
        return project.isGridAutoSize();
    }

    @Override
    public double getGridSize() {
        return project.getGridSize();
    }

    @Override
    public boolean isRulesEnabled() {
        return project.isRulesEnabled();
    }

    @Override
    public boolean isSnapToGrid() {
        return project.isSnapToGrid();
    }

    @Override
    public boolean isSnapToGeometry() {
        return project.isSnapToGeometry();
    }

    @Override
    public int getSnapToGridStep() {
        return project.getSnapToGridStep();
    }

    @Override
    public int getSnapToGeometryStep() {
        return project.getSnapToGeometryStep();
    }

    @Override
    public Date getCreationDate() {
        return project.getCreationDate();
    }

    @Override
    public boolean getShowPointNames() {
        return project.getShowPointNames();
    }

    @Override
    public boolean getShowSegmentNames() {
        return project.getShowSegmentNames();
    }

    @Override
    public boolean getShowPolygonNames() {
        return project.getShowPolygonNames();
    }

    @Override
    public boolean getShowLoadNames() {
        return project.getShowLoadNames();
    }

    @Override
    public boolean getShowReinforcementNames() {
        return project.getShowReinforcementNames();
    }

    @Override
    public NailSteelType getEurocodeNailSteelType() {
        return project.getEurocodeNailSteelType();
    }

    @Override
    public int getEurocodeNailFY() {
        return project.getEurocodeNailFY();
    }

    @Override
    public int getEurocodeNailFR() {
        return project.getEurocodeNailFR();
    }

    @Override
    public double getEurocodeNailS0() {
        return project.getEurocodeNailS0();
    }

    @Override
    public double getEurocodeNailP0() {
        return project.getEurocodeNailP0();
    }

    @Override
    public NailCorrosivity getEurocodeNailCorrosivity() {
        return project.getEurocodeNailCorrosivity();
    }

    @Override
    public int getEurocodeNailT() {
        return project.getEurocodeNailT();
    }

    @Override
    public double getEurocodeNailAS() {
        return project.getEurocodeNailAS();
    }

    @Override
    public double getEurocodeNailAG() {
        return project.getEurocodeNailAG();
    }

    @Override
    public boolean isEurocodeNailBendingEffectEnabled() {
        return project.isEurocodeNailBendingEffectEnabled();
    }

    @Override
    public AnchorType getEurocodeAnchorType() {
        return project.getEurocodeAnchorType();
    }

    @Override
    public int getEurocodeAnchorFY() {
        return project.getEurocodeAnchorFY();
    }

    @Override
    public int getEurocodeAnchorFU() {
        return project.getEurocodeAnchorFU();
    }

    @Override
    public int getEurocodeAnchorFP() {
        return project.getEurocodeAnchorFP();
    }

    @Override
    public double getEurocodeAnchorAG() {
        return project.getEurocodeAnchorAG();
    }

    @Override
    public double getEurocodeAnchorAS() {
        return project.getEurocodeAnchorAS();
    }

    @Override
    public int getDistributedLoadPixelLength() {
        return project.getDistributedLoadPixelLength();
    }

    @Override
    public int getLinearLoadPixelLength() {
        return project.getLinearLoadPixelLength();
    }

    @Override
    public boolean getUseNewKernel() {
        return project.getUseNewKernel();
    }

    @Override
    public int getSpimpr() {
        return project.getSpimpr();
    }

    @Override
    public int getNcmax() {
        return project.getNcmax();
    }

    @Override
    public int getNexter() {
        return project.getNexter();
    }

    @Override
    public double getNailSubdivisionStep() {
        return project.getNailSubdivisionStep();
    }

    @Override
    public double getStripSubdivisionStep() {
        return project.getStripSubdivisionStep();
    }

    @Override
    public double getSecurityCoefficientTolerance() {
        return project.getSecurityCoefficientTolerance();
    }

    @Override
    public int getTalydMaximalIterationCount() {
        return project.getTalydMaximalIterationCount();
    }

    @Override
    public int getLastTotalExecutionTime() {
        return project.getLastTotalExecutionTime();
    }

    @Override
    public int getDiscretization() {
        return project.getDiscretization();
    }

    @Override
    public double getInternalStabilitySecurityCoefficientLowerBound() {
        return project.getInternalStabilitySecurityCoefficientLowerBound();
    }

    @Override
    public double getInternalStabilitySecurityCoefficientUpperBound() {
        return project.getInternalStabilitySecurityCoefficientUpperBound();
    }

    @Override
    public boolean isLoadSeismicAcceleration() {
        return project.isLoadSeismicAcceleration();
    }

    @Override
    public QsCalculationMethod getQsCalculationMethod() {
        return project.getQsCalculationMethod();
    }

    @Override
    public Shape getSoilShape(ReadOnlyStage stage) {
        return project.getSoilShape(stage);
    }

    @Override
    public GraphicalBounds getGraphicalBounds(PaintInfo paintInfo) {
        return project.getGraphicalBounds(paintInfo);
    }

    @Override
    public SelectionBounds getSelectionBounds(PaintInfo paintInfo) {
        return project.getSelectionBounds(paintInfo);
    }

    @Override
    public String getPaintName() {
        return project.getPaintName();
    }

    @Override
    public ReadOnlyComment getComment(int index) {
        return project.getComment(index);
    }

    @Override
    public Sequence<? extends ReadOnlyComment> getComments() {
        return project.getComments();
    }

    @Override
    public int getCommentCount() {
        return project.getCommentCount();
    }

    @Override
    public Point2D getAnchorForComments() {
        return project.getAnchorForComments();
    }

    @Override
    public String getName() {
        return project.getName();
    }

    @Override
    public String getClassName() {
        return project.getClassName();
    }

    @Override
    public ControlSet getControls(ControlSet controlSet) {
        return project.getControls(controlSet);
    }

    @Override
    public ScaleChoiceType getScaleChoiceType() {
        return project.getScaleChoiceType();
    }

    @Override
    public Sequence<KutchScale> getSelectedKutchScales() {
        return project.getSelectedKutchScales();
    }

    @Override
    public double getManualScale() {
        return project.getManualScale();
    }

    /**
     * Indexes into the filtered points, which differ from the project's points in both count and
     * order.
     */
    @Override
    public Point getPoint(int index) {
        return points.get(index);
    }

    @Override
    public Sequence<Point> getPoints() {
        return points;
    }

    @Override
    public Segment getSegment(int index) {
        return segments.get(index);
    }

    @Override
    public Sequence<Segment> getSegments() {
        return segments;
    }

    /**
     * Polygons come from the polygonizer run in the constructor; none come from the wrapped
     * project.
     */
    @Override
    public Sequence<? extends ReadOnlyPolygon> getPolygons() {
        return polygons;
    }

    @Override
    public double getSubstratumBottomCotation() {
        return project.getSubstratumBottomCotation();
    }

    @Override
    public Sequence<? extends ReadOnlyLoad> getLoads() {
        return project.getLoads();
    }

    @Override
    public ReadOnlyLoad getLoad(int index) {
        return project.getLoad(index);
    }

    @Override
    public int getLoadCount() {
        return project.getLoadCount();
    }

    @Override
    public Sequence<? extends ReadOnlyReinforcement> getReinforcements() {
        return project.getReinforcements();
    }

    @Override
    public ReadOnlyReinforcement getReinforcement(int index) {
        return project.getReinforcement(index);
    }

    @Override
    public int getReinforcementCount() {
        return project.getReinforcementCount();
    }

    @Override
    public int getReinforcementCount(Class<? extends ReadOnlyReinforcement> reinforcementClass) {
        return project.getReinforcementCount(reinforcementClass);
    }

    @Override
    public <R extends ReadOnlyReinforcement> Sequence<R> getReinforcements(Class<R> reinforcementClass) {
        return project.getReinforcements(reinforcementClass);
    }

    /**
     * Builds a new list on each call, with the project's layers first and the wall layers after
     * them. This ordering matches getSoilLayer and getSoilLayerCount.
     */
    @Override
    public Sequence<? extends ReadOnlySoilLayer> getSoilLayers() {
        List2<ReadOnlySoilLayer> soilLayers = new SmartList<>(project.getSoilLayerCount() + additionalSoilLayers.size());
        soilLayers.addAll(project.getSoilLayers());
        soilLayers.addAll(additionalSoilLayers);
        return soilLayers;
    }

    @Override
    public Sequence<CompiledLoad> getCompiledLoads() {
        return project.getCompiledLoads();
    }

    @Override
    public Sequence<CompiledReinforcement> getCompiledReinforcements() {
        return project.getCompiledReinforcements();
    }

    /**
     * Forwarded without consulting wallMap, so a layer for a wall-covered polygon has to be found
     * through getWallMap and getAdditionalSoilLayerMap.
     */
    @Override
    public ReadOnlySoilLayer getAffectedSoilLayerForPolygon(ReadOnlyPolygon polygon) {
        return project.getAffectedSoilLayerForPolygon(polygon);
    }

    /**
     * Forwarded to the project. This matches stages.size() only while the project's stage count is
     * unchanged since construction.
     */
    @Override
    public int getStageCount() {
        return project.getStageCount();
    }

    @Override
    public Sequence<? extends ReadOnlySafetyFactorSet> getSafetyFactorSets() {
        return project.getSafetyFactorSets();
    }

    @Override
    public <L extends CompiledLoad> Sequence<L> getCompiledLoads(Class<L> loadClass) {
        return project.getCompiledLoads(loadClass);
    }

    @Override
    public <R extends CompiledReinforcement> Sequence<R> getCompiledReinforcements(Class<R> reinforcementClass) {
        return project.getCompiledReinforcements(reinforcementClass);
    }

    @Override
    public Sequence<? extends ReadOnlyStage> getStages() {
        return stages;
    }

    /**
     * Indexes below the project's layer count go to the project; higher ones map into the wall
     * layers. With 3 project layers and 2 walls, index 3 gives the first wall's layer and index 4
     * the second.
     */
    @Override
    public ReadOnlySoilLayer getSoilLayer(int index) {
        if (index < project.getSoilLayerCount()) {
            return project.getSoilLayer(index);
        }

        return additionalSoilLayers.get(index - project.getSoilLayerCount());
    }

    @Override
    public ReadOnlyPolygon getPolygon(int index) {
        return polygons.get(index);
    }

    @Override
    public ReadOnlySafetyFactorSet getSafetyFactorSet(int index) {
        return project.getSafetyFactorSet(index);
    }

    @Override
    public boolean isExampleFile() {
        return project.isExampleFile();
    }

    @Override
    public int getPointCount() {
        return points.size();
    }

    @Override
    public boolean resultContainerExists() {
        return project.resultContainerExists();
    }

    @Override
    public File getWorkingDirectory() {
        return project.getWorkingDirectory();
    }

    /**
     * The sum of project layers and wall layers, consistent with the split in getSoilLayer.
     */
    @Override
    public int getSoilLayerCount() {
        return project.getSoilLayerCount() + additionalSoilLayers.size();
    }

    @Override
    public long getModificationCounter() {
        return project.getModificationCounter();
    }

    /**
     * Returns the project's original list, not the filtered points of this view.
     */
    @Override
    public Sequence<Point> getPointsAsOriginalList() {
        return project.getPointsAsOriginalList();
    }

    @Override
    public Sequence<Segment> getSegmentsAsOriginalList() {
        return project.getSegmentsAsOriginalList();
    }

    @Override
    public Sequence<? extends ReadOnlyPolygon> getPolygonsAsOriginalList() {
        return project.getPolygonsAsOriginalList();
    }

    @Override
    public Sequence<? extends ReadOnlyWall> getWallsAsOriginalList() {
        return project.getWallsAsOriginalList();
    }

    @Override
    public Sequence<? extends ReadOnlyLoad> getLoadsAsOriginalList() {
        return project.getLoadsAsOriginalList();
    }

    @Override
    public Sequence<? extends ReadOnlyReinforcement> getReinforcementsAsOriginalList() {
        return project.getReinforcementsAsOriginalList();
    }

    /**
     * Path search runs on the wrapped project's own geometry, not on the flattened points and
     * segments.
     */
    @Override
    public Sequence<Segment> getBestBottomPathFromXMinPoints(Sequence<Point> xMinPoints) {
        return project.getBestBottomPathFromXMinPoints(xMinPoints);
    }

    @Override
    public Sequence<Segment> getBestTopPathFromXMinPoints(Sequence<Point> xMinPoints) {
        return project.getBestTopPathFromXMinPoints(xMinPoints);
    }

    @Override
    public Sequence<? extends ReadOnlyComment> getCommentsAsOriginalList() {
        return project.getCommentsAsOriginalList();
    }
}
