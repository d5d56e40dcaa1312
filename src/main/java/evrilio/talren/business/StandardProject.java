/*
 * Holds a project's whole model (points, segments, polygons, soil layers, safety factor sets,
 * walls, loads, reinforcements, stages and comments) together with its display, Eurocode and
 * solver settings, and exposes them through the Project interface. Edits are reported through
 * setAsModified, which bumps a counter and, when given a source, lets each stage and each
 * situation drop results, wall combinations or earth pressure diagrams that the change makes
 * stale. Geometry queries are computed on demand from the lists: extents, the substratum bottom,
 * the union of enabled polygons and the search for left-to-right segment paths. writeProject and
 * readProject turn the project into a "project" XML element and back. They handle the lists in one
 * fixed order, link objects through a shared ReferenceContainer and keep computed results as
 * Base64 text.
 */
package evrilio.talren.business;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.result.ResultContainer;
import evrilio.common.result.UnavailableResultContainerException;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLUtils;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.modification.Modification;
import evrilio.talren.business.modification.ModificationSource;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.selectionbounds.NullSelectionBounds;
import evrilio.talren.business.selectionbounds.SelectionBounds;

/**
 * Projet : géométrie, couches, murs, charges, renforcements, jeux de coefficients et phases, avec
 * ses réglages. Il se lit et s'écrit dans un fichier XML d'élément racine "project" ; les
 * résultats des calculs sont rangés dans son conteneur de résultats et enregistrés avec lui.
 */
public class StandardProject implements Project {

    /* STATIC VARIABLES */

    public static final String ROOT_ELEMENT_NAME = "project";

    /* VARIABLES */

    private String serial;
    /**
     * Created once in the constructor and never replaced, so it is never null. writeProject stores
     * each of its byte arrays under a "result" element and readProject refills it from them.
     */
    private final ResultContainer resultContainer;
    /**
     * Set in the constructor to a fresh temporary directory, or to the system temp directory if
     * that cannot be created. A project returned by readProject gets its own new directory; none
     * is stored in the file.
     */
    private final File workingDirectory;
    /**
     * Null for a project that has never been written or read. writeProject and readProject set it
     * once the file has been handled.
     */
    private File file;
    /**
     * Defaults to the moment of construction. writeProject stores it as epoch milliseconds and
     * readProject rebuilds it from that number.
     */
    private Date creationDate = new Date();
    /**
     * Counts calls to setAsModified. It is not written to the file, and readProject leaves a
     * freshly read project at 0.
     */
    private long modificationCounter;

    /**
     * Text fields start empty rather than null; readProject overwrites them with the stored
     * attribute values.
     */
    private String name = "";
    private String businessNumber = "";
    private String calculationTitle = "";
    private String location = "";
    private String userComments = "";
    private boolean exampleFile;
    private StabilityCalculationType stabilityCalculationType = StabilityCalculationType.SLOPE_CALCULATION;

    /**
     * These lists are the project's own storage. The AsOriginalList getters, and also
     * getSoilLayers, getSafetyFactorSets and getStages, hand out these very instances, so later
     * changes to the lists show through what they returned.
     */
    private final List2<Point> points = new SmartList<>();
    private final List2<Segment> segments = new SmartList<>();
    private final List2<ReadOnlyPolygon> polygons = new SmartList<>();
    private final List2<SoilLayer> soilLayers = new SmartList<>();
    private final List2<ReadOnlySafetyFactorSet> safetyFactorSets = new SmartList<>();
    private final List2<Wall> walls = new SmartList<>();
    private final List2<Load> loads = new SmartList<>();
    private final List2<ReadOnlyReinforcement> reinforcements = new SmartList<>();
    private final List2<Stage> stages = new SmartList<>();
    private final List2<ReadOnlyComment> comments = new SmartList<>();
    /**
     * May be null. writeProject stores it as its position in stages, and readProject turns a
     * negative stored position back into null.
     */
    private Stage currentStage;

    /**
     * Project-wide calculation defaults. Each is written as one root attribute, enums by constant
     * name.
     */
    private UnitSystem unitSystem = UnitSystem.KN_M;
    private double waterVolumicWeight = 10.0;
    private CalculationMethod defaultCalculationMethod = CalculationMethod.BISHOP;
    private TgAlphaExponent defaultTgAlphaExponent = TgAlphaExponent.ONE;
    /**
     * Starts as the first of the built-in sets and is saved as an index into safetyFactorSets. It
     * should therefore stay one of those sets for readProject to restore it.
     */
    private ReadOnlySafetyFactorSet defaultSafetyFactorSet;

    /**
     * Drawing settings, kept on the project so that they are saved in its file along with the
     * model.
     */
    private PaintMode paintMode = PaintMode.COLOR;
    private boolean gridEnabled;
    private boolean gridAutoSize = true;
    private double gridSize = 1.0;
    private boolean rulesEnabled = true;
    private boolean snapToGrid;
    private boolean snapToGeometry = true;
    private int snapToGridStep = 1;
    private int snapToGeometryStep = 10;
    private boolean showPointNames;
    private boolean showSegmentNames;
    private boolean showPolygonNames = true;
    private boolean showLoadNames = true;
    private boolean showReinforcementNames = true;
    private int distributedLoadPixelLength = 40;
    private int linearLoadPixelLength = 40;
    private ScaleChoiceType scaleChoiceType = ScaleChoiceType.AUTOMATIC;
    /**
     * Written by constant name as one "kutchScale" child per entry under a "kutchScales" element,
     * in list order.
     */
    private final List2<KutchScale> selectedKutchScales = new SmartList<>();
    private double manualScale = 100.0;

    /**
     * Eurocode nail and anchor parameters. Their values are saved and restored as they are, with
     * no unit conversion in this class.
     */
    private NailSteelType eurocodeNailSteelType = NailSteelType.S500;
    private int eurocodeNailFY = 500;
    private int eurocodeNailFR = 550;
    private double eurocodeNailS0;
    private double eurocodeNailP0;
    private NailCorrosivity eurocodeNailCorrosivity = NailCorrosivity.LOW;
    private int eurocodeNailT = 100;
    private double eurocodeNailAS;
    private double eurocodeNailAG;
    private boolean eurocodeNailBendingEffectEnabled;
    private AnchorType eurocodeAnchorType = AnchorType.STRAND;
    private int eurocodeAnchorFY = 1640;
    private int eurocodeAnchorFU = 1860;
    private int eurocodeAnchorFP = 1640;
    private double eurocodeAnchorAG;
    private double eurocodeAnchorAS;

    /**
     * Solver settings. Of these, only useNewKernel and lastTotalExecutionTime have setters here;
     * the others change only through readProject.
     */
    private boolean useNewKernel = true;
    private int spimpr = 1000;
    private int ncmax = 100;
    private int nexter = 10;
    private double nailSubdivisionStep = 0.5;
    private double stripSubdivisionStep = 0.5;
    private double securityCoefficientTolerance = 0.01;
    private int talydMaximalIterationCount = 100;
    private int lastTotalExecutionTime;
    private int discretization = 50;
    private double internalStabilitySecurityCoefficientLowerBound = 0.5;
    private double internalStabilitySecurityCoefficientUpperBound = 5.0;
    private boolean loadSeismicAcceleration;
    private QsCalculationMethod qsCalculationMethod = QsCalculationMethod.HISTORICAL_FORMULA;

    /* BUILDERS */

    /**
     * Projet vide avec les jeux de coefficients par défaut et un dossier de travail temporaire.
     *
     * @throws UnavailableResultContainerException si le conteneur de résultats ne peut être créé
     */
    public StandardProject() throws UnavailableResultContainerException {
        // A random UUID string. readProject replaces it with the stored serial, so two projects
        // read from the same file share a serial.
        this.serial = UUID.randomUUID().toString();
        this.resultContainer = new ResultContainer();
        File directory;
        try {
            // createTempDirectory gives a new, uniquely named directory prefixed "projet".
            // deleteOnExit removes it at JVM exit only if it is then empty, since File deletion
            // does not remove a directory that still has content.
            directory = Files.createTempDirectory("projet").toFile();
            directory.deleteOnExit();
        } catch (final IOException exception) {
            // Fallback when no temporary directory can be created: the shared system temp
            // directory, which other projects may use as well.
            directory = new File(System.getProperty("java.io.tmpdir"));
        }
        this.workingDirectory = directory;
        // Filled from the built-in sets so that a new project starts with some. readProject clears
        // them again before loading the file's own sets.
        for (StandardSafetyFactorSet safetyFactorSet : StandardSafetyFactorSet.createDefaultSafetyFactorSets()) {
            safetyFactorSets.add(safetyFactorSet);
        }
        // Takes the first built-in set, which assumes createDefaultSafetyFactorSets yields at
        // least one.
        this.defaultSafetyFactorSet = safetyFactorSets.get(0);
    }

    /* METHODS */

    @Override
    public boolean isNull() {
        // Always false for this class.
        return false;
    }

    @Override
    public String getSerial() {
        return serial;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public boolean resultContainerExists() {
        // Always true here, because the container is created in the constructor and the field is
        // final.
        return resultContainer != null;
    }

    @Override
    public ResultContainer getResultContainer() {
        return resultContainer;
    }

    @Override
    public File getWorkingDirectory() {
        return workingDirectory;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getClassName() {
        // A label looked up in Resource under the key "projet", independent of the project's own
        // name.
        return Resource.getLabel("projet");
    }

    @Override
    public ReadOnlyProject getProject() {
        // The project is its own owning project; this getter and getProjectInstance both return
        // this.
        return this;
    }

    @Override
    public Project getProjectInstance() {
        return this;
    }

    @Override
    public StabilityCalculationType getStabilityCalculationType() {
        return stabilityCalculationType;
    }

    /* Modifications */

    @Override
    public long getModificationCounter() {
        return modificationCounter;
    }

    @Override
    public void setAsModified(final ModificationSource source, final Modification modification) {
        // The counter rises on every call, including calls with a null source. Code that compares
        // counters therefore also sees structural edits such as adding a polygon.
        modificationCounter++;
        // A null source, as passed by the polygon methods of this class, only bumps the counter.
        // No stage is told, and no results or diagrams are dropped.
        if (source == null) {
            return;
        }
        // Each stage is cast to StandardStage and applies the modification first. Then the source
        // asks three independent questions about each of its situations, so a situation may lose
        // its result files, its wall combinations and its earth pressure diagrams in any
        // combination.
        for (Stage stage : stages) {
            ((StandardStage) stage).applyModification(source, modification);
            for (Situation situation : stage.getSituations()) {
                if (source.shouldResultFilesBeRemovedFor(situation, modification)) {
                    situation.removeResults();
                }
                if (source.shouldCombinationsBeClearedIn(situation, modification)) {
                    situation.clearWallCombinations();
                }
                if (source.shouldWallEarthPressureDiagramsBeClearedIn(situation, modification)) {
                    situation.clearWallEarthPressureDiagrams();
                }
            }
        }
    }

    /* Géométrie */

    @Override
    public Point getPoint(final int index) {
        return points.get(index);
    }

    @Override
    public int getPointCount() {
        return points.size();
    }

    @Override
    public Sequence<Point> getPoints() {
        // Returns a new SmartList built from the points, while getPointsAsOriginalList returns the
        // field itself. The same pairing holds for segments, polygons, walls, loads,
        // reinforcements and comments.
        return new SmartList<>(points);
    }

    @Override
    public Sequence<Point> getPointsAsOriginalList() {
        return points;
    }

    @Override
    public Segment getSegment(final int index) {
        return segments.get(index);
    }

    @Override
    public int getSegmentCount() {
        return segments.size();
    }

    @Override
    public Sequence<Segment> getSegments() {
        return new SmartList<>(segments);
    }

    @Override
    public Sequence<Segment> getSegmentsAsOriginalList() {
        return segments;
    }

    @Override
    public ReadOnlyPolygon getPolygon(final int index) {
        return polygons.get(index);
    }

    @Override
    public int getPolygonCount() {
        return polygons.size();
    }

    @Override
    public Sequence<ReadOnlyPolygon> getPolygons() {
        return new SmartList<>(polygons);
    }

    @Override
    public Sequence<ReadOnlyPolygon> getPolygonsAsOriginalList() {
        return polygons;
    }

    @Override
    public void addPolygon(final Polygon polygon) {
        // Only bumps the modification counter. Stages are not told about the new polygon, so its
        // per-stage activation and layer are set elsewhere, for instance by synchronizePolygons.
        polygons.add(polygon);
        setAsModified(null, null);
    }

    @Override
    public void addPolygons(final Sequence<Polygon> newPolygons) {
        // Adds the polygons in the sequence's order and bumps the counter once for the whole
        // batch, not once per polygon.
        for (Polygon polygon : newPolygons) {
            polygons.add(polygon);
        }
        setAsModified(null, null);
    }

    @Override
    public void removePolygon(final ReadOnlyPolygon polygon) {
        // Les états du polygone dans les phases restent connus jusqu'à synchronizePolygons.
        polygons.remove(polygon);
        setAsModified(null, null);
    }

    /**
     * Après une repolygonisation, chaque nouveau polygone reprend dans chaque phase l'activation et
     * la couche du polygone qu'il remplace.
     */
    @Override
    public void synchronizePolygons(final PolygonReplacementDescriptor polygonReplacementDescriptor) {
        // Each entry maps a replaced polygon to the polygons that now cover it.
        for (Map.Entry<ReadOnlyPolygon, List2<Polygon>> replacement : polygonReplacementDescriptor.getPolygonReplacements()) {
            ReadOnlyPolygon ancestor = replacement.getKey();
            // An entry without a predecessor stands for polygons with nothing to inherit from;
            // their stage states are left as they are.
            if (ancestor == null) {
                continue;
            }
            // Example: A is split into B and C. Stage 1 has A enabled with layer L, and stage 2
            // has A disabled. B and C then become enabled with L in stage 1, and disabled with A's
            // stage-2 layer in stage 2.
            for (Polygon replacer : replacement.getValue()) {
                for (Stage stage : stages) {
                    stage.setPolygonEnabled(replacer, stage.isPolygonEnabled(ancestor));
                    stage.setAffectedSoilLayerForPolygon(replacer, stage.getAffectedSoilLayerForPolygon(ancestor));
                }
            }
        }
        // One counter bump after all entries, with a null source, so no results are discarded
        // here.
        setAsModified(null, null);
    }

    @Override
    public double getXMin() {
        // Returns 0.0 when there are no points. The stream is rebuilt on each call, so the cost
        // grows with the point count.
        return points.stream().mapToDouble(Point::getX).min().orElse(0.0);
    }

    @Override
    public double getXMax() {
        return points.stream().mapToDouble(Point::getX).max().orElse(0.0);
    }

    /**
     * Ordonnée la plus basse des polygones de substratum, ou à défaut une unité sous le point le plus
     * bas (le fond fictif ajouté par la polygonisation ne doit pas recouvrir un segment du modèle).
     */
    @Override
    public double getSubstratumBottomCotation() {
        // Starts at positive infinity so that the first substratum segment end always lowers it.
        // The value stays infinite only if no polygon is flagged as substratum.
        double bottom = Double.POSITIVE_INFINITY;
        for (ReadOnlyPolygon polygon : polygons) {
            if (polygon.isSubstratumPolygon()) {
                for (Segment segment : polygon.getSegments()) {
                    // Both ends of each segment count: a segment from y=-4 to y=-6 brings the
                    // bottom down to -6.
                    bottom = Math.min(bottom, Math.min(segment.getPoint1().getY(), segment.getPoint2().getY()));
                }
            }
        }
        if (bottom == Double.POSITIVE_INFINITY) {
            // Example: with no substratum and points at y=3, 0 and -2, the result is -3. With no
            // points at all it is -1.
            bottom = points.stream().mapToDouble(Point::getY).min().orElse(0.0) - 1;
        }
        return bottom;
    }

    /**
     * Réunion des polygones activés dans la phase.
     */
    @Override
    public Shape getSoilShape(final ReadOnlyStage stage) {
        // An empty Area grows by each selected polygon's area, so overlaps merge into one shape
        // and an empty selection gives an empty shape.
        Area soilShape = new Area();
        for (ReadOnlyPolygon polygon : polygons) {
            // A null stage means no filtering: every polygon is included.
            if (stage == null || stage.isPolygonEnabled(polygon)) {
                soilShape.add(polygon.getPolygonArea());
            }
        }
        return soilShape;
    }

    @Override
    public ReadOnlySoilLayer getAffectedSoilLayerForPolygon(final ReadOnlyPolygon polygon) {
        // Null when no stage is current; otherwise the answer comes from the current stage only.
        return currentStage == null ? null : currentStage.getAffectedSoilLayerForPolygon(polygon);
    }

    @Override
    public Sequence<Segment> getBestBottomPathFromXMinPoints(final Sequence<Point> ground) {
        // Paths are sorted from lowest to highest, so the first one is the lowest. An empty
        // sequence is returned when no path reaches the right edge.
        List2<Sequence<Segment>> paths = getPathsFromXMinPoints(ground);
        return paths.isEmpty() ? new SmartList<>() : paths.getFirst();
    }

    @Override
    public Sequence<Segment> getBestTopPathFromXMinPoints(final Sequence<Point> ground) {
        // Runs the same full search as getBestBottomPathFromXMinPoints but takes the highest path.
        // Neither method caches the search between calls.
        List2<Sequence<Segment>> paths = getPathsFromXMinPoints(ground);
        return paths.isEmpty() ? new SmartList<>() : paths.getLast();
    }

    /**
     * Chemins de segments partant des points donnés, d'abscisse toujours croissante, jusqu'à
     * l'abscisse maximale du projet, triés du plus bas au plus haut.
     */
    private List2<Sequence<Segment>> getPathsFromXMinPoints(final Sequence<Point> startPoints) {
        List2<Sequence<Segment>> paths = new SmartList<>();
        // Computed once and shared by every start point, so all collected paths end at the same
        // rightmost abscissa.
        double xMax = getXMax();
        for (Point startPoint : startPoints) {
            // Each start point begins with its own empty path. Paths from all start points are
            // pooled before sorting.
            collectPaths(startPoint, new SmartList<>(), xMax, paths);
        }
        paths.sort(ProjectUtils.PATH_ORDINATE_COMPARATOR);
        return paths;
    }

    private void collectPaths(final Point point, final List2<Segment> path, final double xMax, final List2<Sequence<Segment>> paths) {
        // A point counts as reaching xMax when it lies within GLOBAL_GEOMETRY_PRECISION of it. A
        // start point already there yields no path, because its path is still empty.
        if (Math.abs(point.getX() - xMax) <= ProjectUtils.GLOBAL_GEOMETRY_PRECISION) {
            if (!path.isEmpty()) {
                // The path is recorded as a new SmartList because the working list keeps changing
                // as the search backtracks.
                paths.add(new SmartList<>(path));
            }
            return;
        }
        // Depth-first search over the segments linked to this point, looked up in this project's
        // own segment list.
        for (Segment segment : point.getLinkedSegments(this::getSegmentsAsOriginalList)) {
            Point otherPoint = segment.getOtherPoint(point);
            // Only strictly rightward steps are followed, so vertical and leftward segments are
            // skipped and the recursion cannot loop. From x=0, a segment to x=2 is followed; one
            // to x=-1 or to x=0 is not.
            if (otherPoint.getX() > point.getX()) {
                // Append, explore, then remove the last segment, so the shared working path is
                // back to its previous state before the next branch is tried.
                path.add(segment);
                collectPaths(otherPoint, path, xMax, paths);
                path.remove(path.size() - 1);
            }
        }
    }

    /* Couches, jeux de coefficients, murs, charges, renforcements */

    @Override
    public SoilLayer getSoilLayer(final int index) {
        return soilLayers.get(index);
    }

    @Override
    public int getSoilLayerCount() {
        return soilLayers.size();
    }

    /**
     * Unlike getPoints, returns the project's own list rather than a new one; getSafetyFactorSets
     * and getStages do the same.
     */
    @Override
    public Sequence<SoilLayer> getSoilLayers() {
        return soilLayers;
    }

    @Override
    public ReadOnlySafetyFactorSet getSafetyFactorSet(final int index) {
        return safetyFactorSets.get(index);
    }

    @Override
    public int getSafetyFactorSetCount() {
        return safetyFactorSets.size();
    }

    @Override
    public Sequence<ReadOnlySafetyFactorSet> getSafetyFactorSets() {
        return safetyFactorSets;
    }

    @Override
    public ReadOnlySafetyFactorSet getDefaultSafetyFactorSet() {
        return defaultSafetyFactorSet;
    }

    @Override
    public Wall getWall(final int index) {
        return walls.get(index);
    }

    @Override
    public Sequence<Wall> getWalls() {
        return new SmartList<>(walls);
    }

    @Override
    public Sequence<Wall> getWallsAsOriginalList() {
        return walls;
    }

    @Override
    public int getWallCount() {
        return walls.size();
    }

    @Override
    public ReadOnlyLoad getLoad(final int index) {
        return loads.get(index);
    }

    @Override
    public int getLoadCount() {
        return loads.size();
    }

    @Override
    public Sequence<Load> getLoads() {
        return new SmartList<>(loads);
    }

    @Override
    public Sequence<Load> getLoadsAsOriginalList() {
        return loads;
    }

    @Override
    public <L extends ReadOnlyLoad> Sequence<L> getLoads(final Class<L> loadType) {
        // Keeps only the loads of the requested class or its subclasses, in list order.
        return ofType(loads, loadType);
    }

    @Override
    public int getLoadCount(final Class<? extends ReadOnlyLoad> loadType) {
        // Builds the filtered sequence only to count it.
        return getLoads(loadType).size();
    }

    /**
     * Charges élémentaires de toutes les charges, dans l'ordre des charges.
     */
    @Override
    public Sequence<CompiledLoad> getCompiledLoads() {
        // Rebuilt on every call by asking each load for its compiled loads, so the result follows
        // the loads' current state and each count below redoes the whole flattening. Example:
        // loads yielding 2 and 3 compiled loads give 5 entries, the first two from the first load.
        List2<CompiledLoad> compiledLoads = new SmartList<>();
        for (Load load : loads) {
            for (CompiledLoad compiledLoad : load.getCompiledLoads()) {
                compiledLoads.add(compiledLoad);
            }
        }
        return compiledLoads;
    }

    @Override
    public <L extends CompiledLoad> Sequence<L> getCompiledLoads(final Class<L> loadType) {
        // Filters the freshly flattened list, so compiled loads are chosen by their own class, not
        // by the class of the load they came from.
        return ofType(getCompiledLoads(), loadType);
    }

    @Override
    public int getCompiledLoadCount() {
        return getCompiledLoads().size();
    }

    @Override
    public int getCompiledLoadCount(final Class<? extends CompiledLoad> loadType) {
        return getCompiledLoads(loadType).size();
    }

    @Override
    public ReadOnlyReinforcement getReinforcement(final int index) {
        return reinforcements.get(index);
    }

    @Override
    public int getReinforcementCount() {
        return reinforcements.size();
    }

    @Override
    public Sequence<ReadOnlyReinforcement> getReinforcements() {
        return new SmartList<>(reinforcements);
    }

    @Override
    public Sequence<ReadOnlyReinforcement> getReinforcementsAsOriginalList() {
        return reinforcements;
    }

    @Override
    public <R extends ReadOnlyReinforcement> Sequence<R> getReinforcements(final Class<R> reinforcementType) {
        return ofType(reinforcements, reinforcementType);
    }

    @Override
    public int getReinforcementCount(final Class<? extends ReadOnlyReinforcement> reinforcementType) {
        return getReinforcements(reinforcementType).size();
    }

    /**
     * Renforcements élémentaires de tous les renforcements, dans l'ordre des renforcements.
     */
    @Override
    public Sequence<CompiledReinforcement> getCompiledReinforcements() {
        // Same flattening as getCompiledLoads, one reinforcement at a time.
        List2<CompiledReinforcement> compiledReinforcements = new SmartList<>();
        for (ReadOnlyReinforcement reinforcement : reinforcements) {
            for (CompiledReinforcement compiledReinforcement : reinforcement.getCompiledReinforcements()) {
                compiledReinforcements.add(compiledReinforcement);
            }
        }
        return compiledReinforcements;
    }

    @Override
    public <R extends CompiledReinforcement> Sequence<R> getCompiledReinforcements(final Class<R> reinforcementType) {
        return ofType(getCompiledReinforcements(), reinforcementType);
    }

    @Override
    public int getCompiledReinforcementCount() {
        return getCompiledReinforcements().size();
    }

    @Override
    public int getCompiledReinforcementCount(final Class<? extends CompiledReinforcement> reinforcementType) {
        return getCompiledReinforcements(reinforcementType).size();
    }

    /**
     * Keeps, in order, each element that is an instance of type, cast to it. Null elements are
     * dropped because isInstance(null) is false. Example: filtering [x of class A, y of class B, z
     * of class A] by A gives x then z.
     */
    private static <T, S> Sequence<S> ofType(final Iterable<T> elements, final Class<S> type) {
        List2<S> result = new SmartList<>();
        for (T element : elements) {
            if (type.isInstance(element)) {
                result.add(type.cast(element));
            }
        }
        return result;
    }

    /* Phases */

    @Override
    public Stage getStage(final int index) {
        return stages.get(index);
    }

    @Override
    public int getStageCount() {
        return stages.size();
    }

    @Override
    public Sequence<Stage> getStages() {
        return stages;
    }

    @Override
    public Stage getCurrentStage() {
        return currentStage;
    }

    @Override
    public void setCurrentStage(final Stage stage) {
        // Nothing checks that stage is one of getStages(). writeProject saves it by its position
        // in that list.
        this.currentStage = stage;
    }

    /* Commentaires, dessin, contrôles */

    @Override
    public ReadOnlyComment getComment(final int index) {
        return comments.get(index);
    }

    @Override
    public Sequence<ReadOnlyComment> getComments() {
        return new SmartList<>(comments);
    }

    @Override
    public int getCommentCount() {
        return comments.size();
    }

    @Override
    public Sequence<ReadOnlyComment> getCommentsAsOriginalList() {
        return comments;
    }

    /**
     * Coin haut gauche de la géométrie.
     */
    @Override
    public Point2D getAnchorForComments() {
        // Top-left corner: the smallest x and the largest y of the points, each 0.0 when there are
        // no points.
        return new Point2D.Double(getXMin(), points.stream().mapToDouble(Point::getY).max().orElse(0.0));
    }

    /**
     * Le projet n'a pas d'image de fond : null.
     */
    @Override
    public ReadOnlyBackground getBackground() {
        return null;
    }

    @Override
    public GraphicalBounds getGraphicalBounds(final PaintInfo paintInfo) {
        // The bounds cover the points and the bounding rectangle of each wall shape. Loads,
        // reinforcements and comments are not included, and paintInfo is not used.
        GraphicalBounds bounds = new DefaultGraphicalBounds(true);
        for (Point point : points) {
            bounds.setAsUnionWithPoint(point.getPoint2D());
        }
        for (Wall wall : walls) {
            for (Shape shape : wall.getShapes()) {
                bounds.setAsUnionWithRectangle(shape.getBounds2D());
            }
        }
        return bounds;
    }

    @Override
    public SelectionBounds getSelectionBounds(final PaintInfo paintInfo) {
        // Always a new NullSelectionBounds, whatever paintInfo is.
        return new NullSelectionBounds();
    }

    @Override
    public String getPaintName() {
        return name;
    }

    /**
     * Contrôles de tous les objets du projet, puis de chaque phase (et de ses situations).
     */
    @Override
    public ControlSet getControls(final ControlSet controlSet) {
        // Every object adds its controls to the same set, in this order: polygons, walls, loads,
        // reinforcements, stages. Points, segments, soil layers and comments are not asked. The
        // set passed in is the one returned.
        for (ReadOnlyPolygon polygon : polygons) {
            polygon.getControls(controlSet);
        }
        for (Wall wall : walls) {
            wall.getControls(controlSet);
        }
        for (Load load : loads) {
            load.getControls(controlSet);
        }
        for (ReadOnlyReinforcement reinforcement : reinforcements) {
            reinforcement.getControls(controlSet);
        }
        for (Stage stage : stages) {
            stage.getControls(controlSet);
        }
        return controlSet;
    }

    @Override
    public String toString() {
        // The project name, which is empty for a new project.
        return name;
    }

    /* Réglages */

    @Override
    public String getBusinessNumber() {
        return businessNumber;
    }

    @Override
    public String getCalculationTitle() {
        return calculationTitle;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getUserComments() {
        return userComments;
    }

    @Override
    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public boolean isExampleFile() {
        return exampleFile;
    }

    @Override
    public UnitSystem getUnitSystem() {
        return unitSystem;
    }

    @Override
    public double getWaterVolumicWeight() {
        return waterVolumicWeight;
    }

    @Override
    public CalculationMethod getDefaultCalculationMethod() {
        return defaultCalculationMethod;
    }

    @Override
    public TgAlphaExponent getDefaultTgAlphaExponent() {
        return defaultTgAlphaExponent;
    }

    @Override
    public PaintMode getPaintMode() {
        return paintMode;
    }

    @Override
    public boolean isGridEnabled() {
        return gridEnabled;
    }

    @Override
    public boolean isGridAutoSize() {
        return gridAutoSize;
    }

    @Override
    public double getGridSize() {
        return gridSize;
    }

    @Override
    public boolean isRulesEnabled() {
        return rulesEnabled;
    }

    @Override
    public boolean isSnapToGrid() {
        return snapToGrid;
    }

    @Override
    public boolean isSnapToGeometry() {
        return snapToGeometry;
    }

    @Override
    public int getSnapToGridStep() {
        return snapToGridStep;
    }

    @Override
    public int getSnapToGeometryStep() {
        return snapToGeometryStep;
    }

    @Override
    public boolean getShowPointNames() {
        return showPointNames;
    }

    @Override
    public boolean getShowSegmentNames() {
        return showSegmentNames;
    }

    @Override
    public boolean getShowPolygonNames() {
        return showPolygonNames;
    }

    @Override
    public boolean getShowLoadNames() {
        return showLoadNames;
    }

    @Override
    public boolean getShowReinforcementNames() {
        return showReinforcementNames;
    }

    @Override
    public int getDistributedLoadPixelLength() {
        return distributedLoadPixelLength;
    }

    @Override
    public int getLinearLoadPixelLength() {
        return linearLoadPixelLength;
    }

    @Override
    public ScaleChoiceType getScaleChoiceType() {
        return scaleChoiceType;
    }

    @Override
    public Sequence<KutchScale> getSelectedKutchScales() {
        return selectedKutchScales;
    }

    @Override
    public double getManualScale() {
        return manualScale;
    }

    @Override
    public NailSteelType getEurocodeNailSteelType() {
        return eurocodeNailSteelType;
    }

    @Override
    public int getEurocodeNailFY() {
        return eurocodeNailFY;
    }

    @Override
    public int getEurocodeNailFR() {
        return eurocodeNailFR;
    }

    @Override
    public double getEurocodeNailS0() {
        return eurocodeNailS0;
    }

    @Override
    public double getEurocodeNailP0() {
        return eurocodeNailP0;
    }

    @Override
    public NailCorrosivity getEurocodeNailCorrosivity() {
        return eurocodeNailCorrosivity;
    }

    @Override
    public int getEurocodeNailT() {
        return eurocodeNailT;
    }

    @Override
    public double getEurocodeNailAS() {
        return eurocodeNailAS;
    }

    @Override
    public double getEurocodeNailAG() {
        return eurocodeNailAG;
    }

    @Override
    public boolean isEurocodeNailBendingEffectEnabled() {
        return eurocodeNailBendingEffectEnabled;
    }

    @Override
    public AnchorType getEurocodeAnchorType() {
        return eurocodeAnchorType;
    }

    @Override
    public int getEurocodeAnchorFY() {
        return eurocodeAnchorFY;
    }

    @Override
    public int getEurocodeAnchorFU() {
        return eurocodeAnchorFU;
    }

    @Override
    public int getEurocodeAnchorFP() {
        return eurocodeAnchorFP;
    }

    @Override
    public double getEurocodeAnchorAG() {
        return eurocodeAnchorAG;
    }

    @Override
    public double getEurocodeAnchorAS() {
        return eurocodeAnchorAS;
    }

    @Override
    public boolean getUseNewKernel() {
        return useNewKernel;
    }

    @Override
    public void setUseNewKernel(final boolean useNewKernel) {
        // Plain setter. It does not call setAsModified, so the modification counter stays
        // unchanged.
        this.useNewKernel = useNewKernel;
    }

    @Override
    public int getSpimpr() {
        return spimpr;
    }

    @Override
    public int getNcmax() {
        return ncmax;
    }

    @Override
    public int getNexter() {
        return nexter;
    }

    @Override
    public double getNailSubdivisionStep() {
        return nailSubdivisionStep;
    }

    @Override
    public double getStripSubdivisionStep() {
        return stripSubdivisionStep;
    }

    @Override
    public double getSecurityCoefficientTolerance() {
        return securityCoefficientTolerance;
    }

    @Override
    public int getTalydMaximalIterationCount() {
        return talydMaximalIterationCount;
    }

    @Override
    public int getLastTotalExecutionTime() {
        return lastTotalExecutionTime;
    }

    @Override
    public void setLastTotalExecutionTime(final int lastTotalExecutionTime) {
        // Like setUseNewKernel, this does not go through setAsModified.
        this.lastTotalExecutionTime = lastTotalExecutionTime;
    }

    @Override
    public int getDiscretization() {
        return discretization;
    }

    @Override
    public double getInternalStabilitySecurityCoefficientLowerBound() {
        return internalStabilitySecurityCoefficientLowerBound;
    }

    @Override
    public double getInternalStabilitySecurityCoefficientUpperBound() {
        return internalStabilitySecurityCoefficientUpperBound;
    }

    @Override
    public boolean isLoadSeismicAcceleration() {
        return loadSeismicAcceleration;
    }

    @Override
    public QsCalculationMethod getQsCalculationMethod() {
        return qsCalculationMethod;
    }

    /* Fichier */

    /**
     * Écrit le projet (et ses résultats) dans le fichier, qui devient son fichier.
     */
    public void writeProject(final File file) throws IOException {
        // The root name must match ROOT_ELEMENT_NAME for readProject to accept the file.
        SmartElement root = new DefaultSmartElement(ROOT_ELEMENT_NAME);
        // Scalar settings become attributes of the root, each read back in readProject under the
        // same name. A new setting therefore needs both a write here and a read there.
        root.setAttribute2("serial", serial);
        root.setAttribute2("name", name);
        root.setAttribute2("businessNumber", businessNumber);
        root.setAttribute2("calculationTitle", calculationTitle);
        root.setAttribute2("location", location);
        root.setAttribute2("userComments", userComments);
        // Stored as epoch milliseconds; a date one second after the epoch is written as 1000.
        root.setAttribute2("creationDate", Long.valueOf(creationDate.getTime()));
        root.setAttribute2("exampleFile", Boolean.valueOf(exampleFile));
        // Enums are written by constant name and read back by name, so a renamed constant no
        // longer matches values already saved.
        root.setAttribute2("stabilityCalculationType", stabilityCalculationType.name());
        root.setAttribute2("unitSystem", unitSystem.name());
        root.setAttribute2("waterVolumicWeight", Double.valueOf(waterVolumicWeight));
        root.setAttribute2("defaultCalculationMethod", defaultCalculationMethod.name());
        root.setAttribute2("defaultTgAlphaExponent", defaultTgAlphaExponent.name());
        root.setAttribute2("paintMode", paintMode.name());
        root.setAttribute2("gridEnabled", Boolean.valueOf(gridEnabled));
        root.setAttribute2("gridAutoSize", Boolean.valueOf(gridAutoSize));
        root.setAttribute2("gridSize", Double.valueOf(gridSize));
        root.setAttribute2("rulesEnabled", Boolean.valueOf(rulesEnabled));
        root.setAttribute2("snapToGrid", Boolean.valueOf(snapToGrid));
        root.setAttribute2("snapToGeometry", Boolean.valueOf(snapToGeometry));
        root.setAttribute2("snapToGridStep", Integer.valueOf(snapToGridStep));
        root.setAttribute2("snapToGeometryStep", Integer.valueOf(snapToGeometryStep));
        root.setAttribute2("showPointNames", Boolean.valueOf(showPointNames));
        root.setAttribute2("showSegmentNames", Boolean.valueOf(showSegmentNames));
        root.setAttribute2("showPolygonNames", Boolean.valueOf(showPolygonNames));
        root.setAttribute2("showLoadNames", Boolean.valueOf(showLoadNames));
        root.setAttribute2("showReinforcementNames", Boolean.valueOf(showReinforcementNames));
        root.setAttribute2("distributedLoadPixelLength", Integer.valueOf(distributedLoadPixelLength));
        root.setAttribute2("linearLoadPixelLength", Integer.valueOf(linearLoadPixelLength));
        root.setAttribute2("scaleChoiceType", scaleChoiceType.name());
        root.setAttribute2("manualScale", Double.valueOf(manualScale));
        root.setAttribute2("eurocodeNailSteelType", eurocodeNailSteelType.name());
        root.setAttribute2("eurocodeNailFY", Integer.valueOf(eurocodeNailFY));
        root.setAttribute2("eurocodeNailFR", Integer.valueOf(eurocodeNailFR));
        root.setAttribute2("eurocodeNailS0", Double.valueOf(eurocodeNailS0));
        root.setAttribute2("eurocodeNailP0", Double.valueOf(eurocodeNailP0));
        root.setAttribute2("eurocodeNailCorrosivity", eurocodeNailCorrosivity.name());
        root.setAttribute2("eurocodeNailT", Integer.valueOf(eurocodeNailT));
        root.setAttribute2("eurocodeNailAS", Double.valueOf(eurocodeNailAS));
        root.setAttribute2("eurocodeNailAG", Double.valueOf(eurocodeNailAG));
        root.setAttribute2("eurocodeNailBendingEffectEnabled", Boolean.valueOf(eurocodeNailBendingEffectEnabled));
        root.setAttribute2("eurocodeAnchorType", eurocodeAnchorType.name());
        root.setAttribute2("eurocodeAnchorFY", Integer.valueOf(eurocodeAnchorFY));
        root.setAttribute2("eurocodeAnchorFU", Integer.valueOf(eurocodeAnchorFU));
        root.setAttribute2("eurocodeAnchorFP", Integer.valueOf(eurocodeAnchorFP));
        root.setAttribute2("eurocodeAnchorAG", Double.valueOf(eurocodeAnchorAG));
        root.setAttribute2("eurocodeAnchorAS", Double.valueOf(eurocodeAnchorAS));
        root.setAttribute2("useNewKernel", Boolean.valueOf(useNewKernel));
        root.setAttribute2("spimpr", Integer.valueOf(spimpr));
        root.setAttribute2("ncmax", Integer.valueOf(ncmax));
        root.setAttribute2("nexter", Integer.valueOf(nexter));
        root.setAttribute2("nailSubdivisionStep", Double.valueOf(nailSubdivisionStep));
        root.setAttribute2("stripSubdivisionStep", Double.valueOf(stripSubdivisionStep));
        root.setAttribute2("securityCoefficientTolerance", Double.valueOf(securityCoefficientTolerance));
        root.setAttribute2("talydMaximalIterationCount", Integer.valueOf(talydMaximalIterationCount));
        root.setAttribute2("lastTotalExecutionTime", Integer.valueOf(lastTotalExecutionTime));
        root.setAttribute2("discretization", Integer.valueOf(discretization));
        root.setAttribute2("internalStabilitySecurityCoefficientLowerBound", Double.valueOf(internalStabilitySecurityCoefficientLowerBound));
        root.setAttribute2("internalStabilitySecurityCoefficientUpperBound", Double.valueOf(internalStabilitySecurityCoefficientUpperBound));
        root.setAttribute2("loadSeismicAcceleration", Boolean.valueOf(loadSeismicAcceleration));
        root.setAttribute2("qsCalculationMethod", qsCalculationMethod.name());
        // The default set is saved as its index in safetyFactorSets; if it is the third set, 2 is
        // written.
        root.setAttribute2("defaultSafetyFactorSet", Integer.valueOf(safetyFactorSets.indexOf(defaultSafetyFactorSet)));
        // The kutchScales element is added even when no scale is selected, and readProject reads
        // it back without checking for it.
        SmartElement kutchScalesElement = new DefaultSmartElement("kutchScales");
        for (KutchScale kutchScale : selectedKutchScales) {
            kutchScalesElement.addContent2(new DefaultSmartElement("kutchScale").setAttribute2("value", kutchScale.name()));
        }
        root.addContent2(kutchScalesElement);

        // Même ordre qu'à la lecture : un objet n'est lié qu'à des objets écrits avant lui.
        exportList(root, "soilLayers", "soilLayer", soilLayers);
        exportList(root, "safetyFactorSets", "safetyFactorSet", safetyFactorSets);
        exportList(root, "points", "point", points);
        exportList(root, "segments", "segment", segments);
        exportList(root, "polygons", "polygon", polygons);
        exportList(root, "walls", "wall", walls);
        exportList(root, "loads", "load", loads);
        exportList(root, "reinforcements", "reinforcement", reinforcements);
        // Stages come after polygons and soil layers, which they refer to for polygon activation
        // and layer assignment.
        exportList(root, "stages", "stage", stages);
        exportList(root, "comments", "comment", comments);
        // Saved as the position of currentStage in stages. readProject turns a negative value into
        // no current stage.
        root.setAttribute2("currentStage", Integer.valueOf(stages.indexOf(currentStage)));

        SmartElement resultsElement = new DefaultSmartElement("results");
        // One "result" element per key of the container, with the raw bytes written as Base64 text
        // so that arbitrary bytes fit in XML.
        for (String key : resultContainer.getKeys()) {
            SmartElement resultElement = new DefaultSmartElement("result").setAttribute2("key", key);
            resultElement.getElement().setText(Base64.getEncoder().encodeToString(resultContainer.getResult(key)));
            resultsElement.addContent2(resultElement);
        }
        root.addContent2(resultsElement);

        // The file field changes only after writing returns. If writing throws, the project keeps
        // its previous file.
        XMLUtils.writeXMLFile(root, file);
        this.file = file;
    }

    /**
     * Lit un projet écrit par writeProject.
     *
     * @throws Exception avec un message lisible si le fichier n'est pas un projet
     */
    public static StandardProject readProject(final File file) throws Exception {
        SmartElement root;
        try {
            // Any read or parse failure is rethrown as an IOException carrying the
            // "fichier_pas_un_projet" label for this file name, with the original failure kept as
            // its cause.
            root = XMLUtils.readXMLFile(file);
        } catch (final Exception exception) {
            throw new IOException(Resource.getLabel("fichier_pas_un_projet", "%n", file.getName()), exception);
        }
        // A well-formed XML file whose root is not "project" is rejected with the same message,
        // but without a cause.
        if (!ROOT_ELEMENT_NAME.equals(root.getName())) {
            throw new IOException(Resource.getLabel("fichier_pas_un_projet", "%n", file.getName()));
        }
        // A fresh instance supplies a serial, a temporary directory and an empty result container.
        // Its built-in safety factor sets are cleared so that the file's sets replace them rather
        // than being appended after them.
        StandardProject project = new StandardProject();
        project.safetyFactorSets.clear();
        // Values come from the attributes written by writeProject; this method supplies no
        // fallback of its own when one is absent.
        project.serial = root.getAttributeValue2("serial");
        project.name = root.getAttributeValue2("name");
        project.businessNumber = root.getAttributeValue2("businessNumber");
        project.calculationTitle = root.getAttributeValue2("calculationTitle");
        project.location = root.getAttributeValue2("location");
        project.userComments = root.getAttributeValue2("userComments");
        // Rebuilt from the millisecond count stored by writeProject.
        project.creationDate = new Date(Long.parseLong(root.getAttributeValue2("creationDate")));
        project.exampleFile = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "exampleFile");
        project.stabilityCalculationType = root.getEnumAttributeValue2(StabilityCalculationType.class, "stabilityCalculationType");
        project.unitSystem = root.getEnumAttributeValue2(UnitSystem.class, "unitSystem");
        project.waterVolumicWeight = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "waterVolumicWeight");
        project.defaultCalculationMethod = root.getEnumAttributeValue2(CalculationMethod.class, "defaultCalculationMethod");
        project.defaultTgAlphaExponent = root.getEnumAttributeValue2(TgAlphaExponent.class, "defaultTgAlphaExponent");
        project.paintMode = root.getEnumAttributeValue2(PaintMode.class, "paintMode");
        project.gridEnabled = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "gridEnabled");
        project.gridAutoSize = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "gridAutoSize");
        project.gridSize = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gridSize");
        project.rulesEnabled = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "rulesEnabled");
        project.snapToGrid = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "snapToGrid");
        project.snapToGeometry = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "snapToGeometry");
        project.snapToGridStep = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "snapToGridStep");
        project.snapToGeometryStep = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "snapToGeometryStep");
        project.showPointNames = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "showPointNames");
        project.showSegmentNames = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "showSegmentNames");
        project.showPolygonNames = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "showPolygonNames");
        project.showLoadNames = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "showLoadNames");
        project.showReinforcementNames = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "showReinforcementNames");
        project.distributedLoadPixelLength = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "distributedLoadPixelLength");
        project.linearLoadPixelLength = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "linearLoadPixelLength");
        project.scaleChoiceType = root.getEnumAttributeValue2(ScaleChoiceType.class, "scaleChoiceType");
        project.manualScale = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "manualScale");
        project.eurocodeNailSteelType = root.getEnumAttributeValue2(NailSteelType.class, "eurocodeNailSteelType");
        project.eurocodeNailFY = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "eurocodeNailFY");
        project.eurocodeNailFR = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "eurocodeNailFR");
        project.eurocodeNailS0 = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "eurocodeNailS0");
        project.eurocodeNailP0 = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "eurocodeNailP0");
        project.eurocodeNailCorrosivity = root.getEnumAttributeValue2(NailCorrosivity.class, "eurocodeNailCorrosivity");
        project.eurocodeNailT = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "eurocodeNailT");
        project.eurocodeNailAS = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "eurocodeNailAS");
        project.eurocodeNailAG = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "eurocodeNailAG");
        project.eurocodeNailBendingEffectEnabled = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "eurocodeNailBendingEffectEnabled");
        project.eurocodeAnchorType = root.getEnumAttributeValue2(AnchorType.class, "eurocodeAnchorType");
        project.eurocodeAnchorFY = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "eurocodeAnchorFY");
        project.eurocodeAnchorFU = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "eurocodeAnchorFU");
        project.eurocodeAnchorFP = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "eurocodeAnchorFP");
        project.eurocodeAnchorAG = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "eurocodeAnchorAG");
        project.eurocodeAnchorAS = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "eurocodeAnchorAS");
        project.useNewKernel = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "useNewKernel");
        project.spimpr = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "spimpr");
        project.ncmax = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "ncmax");
        project.nexter = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "nexter");
        project.nailSubdivisionStep = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "nailSubdivisionStep");
        project.stripSubdivisionStep = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "stripSubdivisionStep");
        project.securityCoefficientTolerance = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "securityCoefficientTolerance");
        project.talydMaximalIterationCount = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "talydMaximalIterationCount");
        project.lastTotalExecutionTime = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "lastTotalExecutionTime");
        project.discretization = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "discretization");
        project.internalStabilitySecurityCoefficientLowerBound = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "internalStabilitySecurityCoefficientLowerBound");
        project.internalStabilitySecurityCoefficientUpperBound = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "internalStabilitySecurityCoefficientUpperBound");
        project.loadSeismicAcceleration = root.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "loadSeismicAcceleration");
        project.qsCalculationMethod = root.getEnumAttributeValue2(QsCalculationMethod.class, "qsCalculationMethod");
        // Scales are read back in file order from the kutchScales element that writeProject always
        // writes.
        for (SmartElement kutchScaleElement : root.getChild2("kutchScales").getChildren2()) {
            project.selectedKutchScales.add(kutchScaleElement.getEnumAttributeValue2(KutchScale.class, "value"));
        }

        // The project itself is registered under "project" so that imported objects can be linked
        // back to it.
        ReferenceContainer referenceContainer = new ReferenceContainer();
        referenceContainer.addReference("project", project);
        // Lists are read in the order they were written. Soil layers and safety factor sets come
        // first, so the default set index can be resolved right after them.
        importList(root, "soilLayers", referenceContainer, SoilLayer.class, project.soilLayers);
        importList(root, "safetyFactorSets", referenceContainer, ReadOnlySafetyFactorSet.class, project.safetyFactorSets);
        int defaultSafetyFactorSetIndex = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "defaultSafetyFactorSet");
        // Example: a stored 0 selects the first set read from the file, and a negative value
        // leaves no default set.
        project.defaultSafetyFactorSet = defaultSafetyFactorSetIndex < 0 ? null : project.safetyFactorSets.get(defaultSafetyFactorSetIndex);
        importList(root, "points", referenceContainer, Point.class, project.points);
        importList(root, "segments", referenceContainer, Segment.class, project.segments);
        importList(root, "polygons", referenceContainer, ReadOnlyPolygon.class, project.polygons);
        importList(root, "walls", referenceContainer, Wall.class, project.walls);
        importList(root, "loads", referenceContainer, Load.class, project.loads);
        importList(root, "reinforcements", referenceContainer, ReadOnlyReinforcement.class, project.reinforcements);
        importList(root, "stages", referenceContainer, Stage.class, project.stages);
        importList(root, "comments", referenceContainer, ReadOnlyComment.class, project.comments);
        // La situation de référence d'une situation peut se trouver dans une phase lue après elle.
        for (Stage stage : project.stages) {
            for (Situation situation : stage.getSituations()) {
                // Only StandardSituation instances take part in this pass; other situations are
                // left as imported.
                if (situation instanceof StandardSituation) {
                    ((StandardSituation) situation).resolveReferences(project);
                }
            }
        }
        int currentStageIndex = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentStage");
        // A negative stored index means no current stage; any other value picks the stage at that
        // position among those just read.
        project.currentStage = currentStageIndex < 0 ? null : project.stages.get(currentStageIndex);

        // The results element is optional. Without it the project loads with an empty result
        // container.
        SmartElement resultsElement = root.getChild2("results");
        if (resultsElement != null) {
            for (SmartElement resultElement : resultsElement.getChildren2("result")) {
                // Each entry's text is trimmed of surrounding whitespace, decoded from Base64,
                // then stored under its key.
                project.resultContainer.putResult(resultElement.getAttributeValue2("key"),
                    Base64.getDecoder().decode(resultElement.getElement().getTextTrim()));
            }
        }
        project.file = file;
        // Reset to 0 whatever happened during importing, so the loaded project starts out
        // unmodified.
        project.modificationCounter = 0;
        return project;
    }

    /**
     * Ajoute à parent un élément listName contenant l'export de chaque objet sous childName.
     */
    static void exportList(final SmartElement parent, final String listName, final String childName, final Iterable<?> elements) {
        // Each element is cast to XMLExportablePrototype, so a list holding another type fails
        // with a ClassCastException. The list element is added even when it has no children.
        SmartElement listElement = new DefaultSmartElement(listName);
        for (Object element : elements) {
            // Children are written in iteration order, which importList reproduces when reading.
            listElement.addContent2(((XMLExportablePrototype) element).exportToXML(childName));
        }
        parent.addContent2(listElement);
    }

    /**
     * Lit les enfants de l'élément listName de parent (s'il existe) et les ajoute à target.
     */
    static <T> void importList(final SmartElement parent, final String listName, final ReferenceContainer referenceContainer,
                               final Class<T> baseType, final Collection<? super T> target) throws Exception {
        SmartElement listElement = parent.getChild2(listName);
        // A missing list element leaves target unchanged, so a file without a "comments" element
        // loads with no comments.
        if (listElement == null) {
            return;
        }
        for (SmartElement child : listElement.getChildren2()) {
            // Each child is imported through XMLUtils.importFromXML with baseType and the shared
            // container, then appended in document order.
            target.add(XMLUtils.importFromXML(child, referenceContainer, baseType));
        }
    }
}
