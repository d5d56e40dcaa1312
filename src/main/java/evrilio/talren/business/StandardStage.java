/*
 * Holds the per-stage state of a project: its situations, groundwater and mesh data, per-object
 * activation flags, per-layer and per-load parameters, isovalue and flow display settings, and
 * nail shear data. Getters read the fields directly, and most setters that change stage data call
 * project.setAsModified, while mesh changes also discard calculated isovalue results and limit
 * conditions. exportToXML writes the scalar settings as attributes, then links to project objects
 * as positions in the project's lists, then the owned child lists. StandardStageImporter reads the
 * same layout back and resolves those positions against the project found under the "project"
 * reference, so the project's polygons, soil layers, walls, loads, reinforcements and safety
 * factor sets must already be loaded, in the order they had at export.
 */
package evrilio.talren.business;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.mesh.IsovalueTriangle;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.StageNailAlongEnvelopeWarning;
import evrilio.talren.business.control.StageOrphanPolygonError;
import evrilio.talren.business.control.StageOrphanSubstratumError;
import evrilio.talren.business.control.StageReinforcementNotAvailableInLtModeWarning;
import evrilio.talren.business.control.StageSafetyFactorSetNotSelectedError;
import evrilio.talren.business.flow.ReadOnlyLimitConditions;
import evrilio.talren.business.modification.Modification;
import evrilio.talren.business.modification.ModificationSource;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.selectionbounds.NullSelectionBounds;
import evrilio.talren.business.selectionbounds.SelectionBounds;

/**
 * Phase d'un projet : ses situations, ses conditions hydrauliques et l'activation des objets du
 * projet. Un objet absent des tables d'activation est activé ; un polygone sans couche affectée
 * n'a pas de couche.
 */
public class StandardStage implements Stage, XMLExportable<StandardStage, StandardStage.StandardStageImporter> {

  /**
   * Owning project, used to flag modifications, to compute bounds and controls, and to turn object
   * links into list positions and back during export and import.
   */
  private final Project project;
  private String name;
  /**
   * Situations owned by this stage; currentSituation is expected to be one of them or null, since
   * export stores its position in this list and import maps a negative position back to null.
   */
  private final List2<Situation> situations = new SmartList<>();
  private Situation currentSituation;
  /**
   * Starts at NOTHING; the setter only flags the project as modified when the value really
   * changes.
   */
  private HydraulicConditionType hydraulicConditionType = HydraulicConditionType.NOTHING;

  /**
   * Each list below is read through a get-by-index, a count, a new SmartList built from the list,
   * and for several of them an AsOriginalList accessor that returns the field itself, so callers
   * of the latter see later changes to the stage.
   */
  private final List2<ReadOnlyGroundwaterPoint> groundwaterPoints = new SmartList<>();
  private final List2<ReadOnlyGroundwaterBottomPoint> groundwaterBottomPoints = new SmartList<>();
  private final List2<ReadOnlyExternalGroundwaterPoint> externalGroundwaterPoints = new SmartList<>();
  private final List2<ReadOnlyMeshNode> meshNodes = new SmartList<>();
  private final List2<ReadOnlyMeshTriangle> meshTriangles = new SmartList<>();
  private final List2<ReadOnlyWaterproofScreen> waterproofScreens = new SmartList<>();
  private final List2<ReadOnlyInterstitialPressureProfile> interstitialPressureProfiles = new SmartList<>();
  private final List2<ReadOnlyComment> comments = new SmartList<>();

  /**
   * ruValueByLayer is only stored, exported and imported here; getRuValueForLayer reads ruValues
   * whatever this flag says, returning 0.0 for a layer without an entry.
   */
  private boolean ruValueByLayer;
  private final Map<ReadOnlySoilLayer, Double> ruValues = new HashMap<>();
  private boolean qMultiplicatorEnabled;
  /**
   * Keyed by load signature; export writes only entries whose signature belongs to one of the
   * project's compiled loads, by that load's position, so other entries are lost on a round trip.
   */
  private final Map<LoadSignature, Double> qMultiplicators = new HashMap<>();
  /**
   * Defaults to one subdivision and is otherwise only replaced by the importer.
   */
  private int calculationSubdivisionCount = 1;

  /**
   * Stores explicit true or false values; export writes a state for every project polygon, so
   * after a round trip every polygon has an entry.
   */
  private final Map<ReadOnlyPolygon, Boolean> polygonEnabled = new HashMap<>();
  /**
   * An absent entry means no layer; the setter removes the entry when given null, and the importer
   * skips a negative layer position.
   */
  private final Map<ReadOnlyPolygon, ReadOnlySoilLayer> affectedSoilLayers = new HashMap<>();
  /**
   * For walls, loads and reinforcements only disabled objects are exported and only false values
   * are restored, so a stored true and an absent key are equivalent.
   */
  private final Map<ReadOnlyWall, Boolean> wallEnabled = new HashMap<>();
  /**
   * Shared by compiled loads and load groups, both of which are identified by a LoadSignature.
   */
  private final Map<LoadSignature, Boolean> loadEnabled = new HashMap<>();
  private final Map<ReinforcementSignature, Boolean> reinforcementEnabled = new HashMap<>();

  private boolean isovalueVisible;
  private boolean gradientMode;
  /**
   * NaN until imported, so readers of the bounds must handle an unset range.
   */
  private double isovalueMin = Double.NaN;
  private double isovalueMax = Double.NaN;
  private InterstitialPressureMeshIsovalueType interstitialPressureMeshIsovalueType = InterstitialPressureMeshIsovalueType.INTERSTITIAL_PRESSURE;
  /**
   * Calculated isovalue results; clearCalculatedInterstitialPressureMesh empties this list and the
   * zone map while holding this list's monitor, so code that locks on the same list sees both
   * cleared together.
   */
  private final List2<IsovalueTriangle> isovalueTriangles = new SmartList<>();
  private final IsovalueZoneMap isovalueZoneMap = new IsovalueZoneMap();

  /**
   * Calculated limit conditions; reset to null whenever the calculated mesh is cleared and
   * exported only when present.
   */
  private ReadOnlyLimitConditions limitConditions;
  private MeshFineness meshFineness = MeshFineness.MEDIUM;
  private boolean limitConditionsVisible;
  private boolean flowSpeedVectorsVisible;
  /**
   * Defaults to 50.
   */
  private int maxFlowSpeedVectorLength = 50;

  private NailShearCalculationType nailShearCalculationType = NailShearCalculationType.NO_SHEAR;
  /**
   * Filled lazily by getNailSoilInteractionSoilLayerDefinitionForSoilLayer and by the importer,
   * which keys each imported definition by its own soil layer.
   */
  private final Map<ReadOnlySoilLayer, StandardNailSoilInteractionSoilLayerDefinition> nailSoilInteractions = new HashMap<>();
  /**
   * Filled lazily per reinforcement signature; applyModification and export only see profiles that
   * have already been created here.
   */
  private final Map<ReinforcementSignature, NailShearProfile> nailShearProfiles = new HashMap<>();
  /**
   * Exported as its position in the project's safety factor sets; the importer maps a negative
   * position to null.
   */
  private ReadOnlySafetyFactorSet selectedSafetyFactorSet;

  /**
   * All lists and maps start empty and the other settings take the defaults given at their
   * declarations.
   */
  public StandardStage(final Project project, final String name) {
    this.project = project;
    this.name = name;
  }

  @Override
  public Project getProject() {
    return project;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getClassName() {
    // The displayed class name is the localized label stored under the key "phase".
    return Resource.getLabel("phase");
  }

  @Override
  public String getPaintName() {
    return name;
  }

  // Situations

  @Override
  public Situation getSituation(final int index) {
    return situations.get(index);
  }

  @Override
  public int getSituationCount() {
    return situations.size();
  }

  @Override
  public Sequence<Situation> getSituations() {
    return situations;
  }

  @Override
  public Situation getCurrentSituation() {
    return currentSituation;
  }

  @Override
  public void setCurrentSituation(final Situation situation) {
    this.currentSituation = situation;
  }

  // Hydraulique

  @Override
  public HydraulicConditionType getHydraulicConditionType() {
    return hydraulicConditionType;
  }

  @Override
  public void setHydraulicConditionType(final HydraulicConditionType hydraulicConditionType) {
    // Enum values are compared by identity, so setting the current value again leaves the project
    // unmarked.
    if (this.hydraulicConditionType != hydraulicConditionType) {
      this.hydraulicConditionType = hydraulicConditionType;
      project.setAsModified(null, null);
    }
  }

  @Override
  public ReadOnlyGroundwaterPoint getGroundwaterPoint(final int index) {
    return groundwaterPoints.get(index);
  }

  @Override
  public int getGroundwaterPointCount() {
    return groundwaterPoints.size();
  }

  @Override
  public Sequence<ReadOnlyGroundwaterPoint> getGroundwaterPoints() {
    // Callers get a new SmartList built from the field, unlike getGroundwaterPointsAsOriginalList,
    // which hands out the stored list itself.
    return new SmartList<>(groundwaterPoints);
  }

  @Override
  public Sequence<ReadOnlyGroundwaterPoint> getGroundwaterPointsAsOriginalList() {
    return groundwaterPoints;
  }

  @Override
  public int indexOf(final ReadOnlyGroundwaterPoint groundwaterPoint) {
    return groundwaterPoints.indexOf(groundwaterPoint);
  }

  /**
   * Ligne de nappe : segments entre points de nappe successifs par abscisse croissante.
   */
  @Override
  public Sequence<Line2D> getGroundwaterLinesAsOriginalList() {
    // Sorts a separate list so the stored point order is left as entered; despite the method name,
    // the segments are rebuilt on every call.
    List2<ReadOnlyGroundwaterPoint> sortedPoints = new SmartList<>(groundwaterPoints);
    sortedPoints.sort(Comparator.comparingDouble(ReadOnlyGroundwaterPoint::getX));
    List2<Line2D> lines = new SmartList<>();
    // Points at x = 5, 0 and 10 sort to 0, 5, 10 and give two segments, 0 to 5 and 5 to 10; zero
    // or one point gives no segment.
    for (int i = 1; i < sortedPoints.size(); i++) {
      lines.add(new Line2D.Double(sortedPoints.get(i - 1).getX(), sortedPoints.get(i - 1).getY(),
          sortedPoints.get(i).getX(), sortedPoints.get(i).getY()));
    }
    return lines;
  }

  @Override
  public boolean isGroundwaterBottomDefined() {
    // A bottom counts as defined as soon as one bottom point exists.
    return !groundwaterBottomPoints.isEmpty();
  }

  @Override
  public ReadOnlyGroundwaterBottomPoint getGroundwaterBottomPoint(final int index) {
    return groundwaterBottomPoints.get(index);
  }

  @Override
  public int getGroundwaterBottomPointCount() {
    return groundwaterBottomPoints.size();
  }

  @Override
  public Sequence<ReadOnlyGroundwaterBottomPoint> getGroundwaterBottomPoints() {
    return new SmartList<>(groundwaterBottomPoints);
  }

  @Override
  public Sequence<ReadOnlyGroundwaterBottomPoint> getGroundwaterBottomPointsAsOriginalList() {
    return groundwaterBottomPoints;
  }

  @Override
  public int indexOf(final ReadOnlyGroundwaterBottomPoint groundwaterBottomPoint) {
    return groundwaterBottomPoints.indexOf(groundwaterBottomPoint);
  }

  @Override
  public boolean isExternalGroundwaterManuallyDefined() {
    // External groundwater counts as manually defined when at least one external point exists.
    return !externalGroundwaterPoints.isEmpty();
  }

  @Override
  public ReadOnlyExternalGroundwaterPoint getExternalGroundwaterPoint(final int index) {
    return externalGroundwaterPoints.get(index);
  }

  @Override
  public int getExternalGroundwaterPointCount() {
    return externalGroundwaterPoints.size();
  }

  @Override
  public Sequence<ReadOnlyExternalGroundwaterPoint> getExternalGroundwaterPoints() {
    return new SmartList<>(externalGroundwaterPoints);
  }

  @Override
  public Sequence<ReadOnlyExternalGroundwaterPoint> getExternalGroundwaterPointsAsOriginalList() {
    return externalGroundwaterPoints;
  }

  @Override
  public int indexOf(final ReadOnlyExternalGroundwaterPoint externalGroundwaterPoint) {
    return externalGroundwaterPoints.indexOf(externalGroundwaterPoint);
  }

  @Override
  public ReadOnlyMeshNode getMeshNode(final int index) {
    return meshNodes.get(index);
  }

  @Override
  public int getMeshNodeCount() {
    return meshNodes.size();
  }

  @Override
  public Sequence<ReadOnlyMeshNode> getMeshNodes() {
    return new SmartList<>(meshNodes);
  }

  @Override
  public Sequence<ReadOnlyMeshNode> getMeshNodesAsOriginalList() {
    return meshNodes;
  }

  @Override
  public int indexOf(final ReadOnlyMeshNode meshNode) {
    return meshNodes.indexOf(meshNode);
  }

  @Override
  public ReadOnlyMeshTriangle getMeshTriangle(final int index) {
    return meshTriangles.get(index);
  }

  @Override
  public int getMeshTriangleCount() {
    return meshTriangles.size();
  }

  @Override
  public Sequence<ReadOnlyMeshTriangle> getMeshTriangles() {
    return new SmartList<>(meshTriangles);
  }

  @Override
  public Sequence<ReadOnlyMeshTriangle> getMeshTrianglesAsOriginalList() {
    return meshTriangles;
  }

  @Override
  public int indexOf(final ReadOnlyMeshTriangle meshTriangle) {
    return meshTriangles.indexOf(meshTriangle);
  }

  @Override
  public void addMesh(final Sequence<? extends ReadOnlyMeshNode> nodes, final Sequence<? extends ReadOnlyMeshTriangle> triangles) {
    // Appends to any mesh already present rather than replacing it; call removeMeshTriangles first
    // to start over.
    for (ReadOnlyMeshNode node : nodes) {
      meshNodes.add(node);
    }
    for (ReadOnlyMeshTriangle triangle : triangles) {
      meshTriangles.add(triangle);
    }
    // Calculated isovalues and limit conditions depend on the mesh, so they are dropped whenever
    // the mesh changes.
    clearCalculatedInterstitialPressureMesh();
    project.setAsModified(null, null);
  }

  @Override
  public void removeMeshTriangles() {
    // Removes nodes as well as triangles, then drops the calculated results that depended on them.
    meshTriangles.clear();
    meshNodes.clear();
    clearCalculatedInterstitialPressureMesh();
    project.setAsModified(null, null);
  }

  @Override
  public void clearCalculatedInterstitialPressureMesh() {
    synchronized (isovalueTriangles) {
      isovalueTriangles.clear();
      isovalueZoneMap.clear();
    }
    // Limit conditions are reset outside the lock that guards the isovalue data.
    limitConditions = null;
  }

  @Override
  public boolean isRuValueByLayer() {
    return ruValueByLayer;
  }

  @Override
  public double getRuValueForLayer(final ReadOnlySoilLayer soilLayer) {
    return ruValues.getOrDefault(soilLayer, 0.0);
  }

  @Override
  public boolean isQMultiplicatorEnabled() {
    return qMultiplicatorEnabled;
  }

  /**
   * Coefficient multiplicateur d'une charge ; 1 par défaut.
   */
  @Override
  public double getQMultiplicatorForLoad(final LoadSignature load) {
    // Read whether or not qMultiplicatorEnabled is set.
    return qMultiplicators.getOrDefault(load, 1.0);
  }

  @Override
  public int getCalculationSubdivisionCount() {
    return calculationSubdivisionCount;
  }

  // Activation

  @Override
  public boolean isPolygonEnabled(final ReadOnlyPolygon polygon) {
    // A polygon missing from the map reads as enabled.
    return polygonEnabled.getOrDefault(polygon, Boolean.TRUE);
  }

  @Override
  public void setPolygonEnabled(final ReadOnlyPolygon polygon, final boolean enabled) {
    // Stores the flag even when it is true, which makes an entry that reads the same as a missing
    // one.
    polygonEnabled.put(polygon, enabled);
    project.setAsModified(null, null);
  }

  @Override
  public ReadOnlySoilLayer getAffectedSoilLayerForPolygon(final ReadOnlyPolygon polygon) {
    return affectedSoilLayers.get(polygon);
  }

  @Override
  public void setAffectedSoilLayerForPolygon(final ReadOnlyPolygon polygon, final ReadOnlySoilLayer soilLayer) {
    // Passing null removes the link, so getAffectedSoilLayerForPolygon returns null for the
    // polygon afterwards.
    if (soilLayer == null) {
      affectedSoilLayers.remove(polygon);
    } else {
      affectedSoilLayers.put(polygon, soilLayer);
    }
    project.setAsModified(null, null);
  }

  @Override
  public boolean isWallEnabled(final ReadOnlyWall wall) {
    return wallEnabled.getOrDefault(wall, Boolean.TRUE);
  }

  @Override
  public boolean isLoadEnabled(final LoadSignature load) {
    // Serves both compiled loads and load groups, since both are looked up by their signature.
    return loadEnabled.getOrDefault(load, Boolean.TRUE);
  }

  @Override
  public boolean isReinforcementEnabled(final ReinforcementSignature reinforcement) {
    return reinforcementEnabled.getOrDefault(reinforcement, Boolean.TRUE);
  }

  // Isovaleurs et écoulement

  @Override
  public boolean isIsovalueVisible() {
    return isovalueVisible;
  }

  @Override
  public boolean isGradientMode() {
    return gradientMode;
  }

  @Override
  public double getIsovalueMin() {
    return isovalueMin;
  }

  @Override
  public double getIsovalueMax() {
    return isovalueMax;
  }

  @Override
  public InterstitialPressureMeshIsovalueType getInterstitialPressureMeshIsovalueType() {
    return interstitialPressureMeshIsovalueType;
  }

  @Override
  public List2<IsovalueTriangle> getIsovalueTrianglesAsOriginalList() {
    return isovalueTriangles;
  }

  @Override
  public IsovalueZoneMap getIsovalueZoneMap() {
    return isovalueZoneMap;
  }

  @Override
  public ReadOnlyWaterproofScreen getWaterproofScreen(final int index) {
    return waterproofScreens.get(index);
  }

  @Override
  public Sequence<ReadOnlyWaterproofScreen> getWaterproofScreens() {
    return new SmartList<>(waterproofScreens);
  }

  @Override
  public int getWaterproofScreenCount() {
    return waterproofScreens.size();
  }

  @Override
  public ReadOnlyLimitConditions getLimitConditions() {
    return limitConditions;
  }

  @Override
  public void setLimitConditions(final ReadOnlyLimitConditions limitConditions) {
    // Unlike most setters here, this does not flag the project as modified.
    this.limitConditions = limitConditions;
  }

  @Override
  public MeshFineness getMeshFineness() {
    return meshFineness;
  }

  @Override
  public boolean isLimitConditionsVisible() {
    return limitConditionsVisible;
  }

  @Override
  public boolean isFlowSpeedVectorsVisible() {
    return flowSpeedVectorsVisible;
  }

  @Override
  public int getMaxFlowSpeedVectorLength() {
    return maxFlowSpeedVectorLength;
  }

  @Override
  public ReadOnlyInterstitialPressureProfile getInterstitialPressureProfile(final int index) {
    return interstitialPressureProfiles.get(index);
  }

  @Override
  public Sequence<ReadOnlyInterstitialPressureProfile> getInterstitialPressureProfiles() {
    return new SmartList<>(interstitialPressureProfiles);
  }

  @Override
  public int getInterstitialPressureProfileCount() {
    return interstitialPressureProfiles.size();
  }

  // Clous

  @Override
  public NailShearCalculationType getNailShearCalculationType() {
    return nailShearCalculationType;
  }

  /**
   * Définition créée à la première demande, à partir des valeurs de la couche.
   */
  @Override
  public ReadOnlyNailSoilInteractionSoilLayerDefinition getNailSoilInteractionSoilLayerDefinitionForSoilLayer(final ReadOnlySoilLayer soilLayer) {
    // A read-only layer that is not a SoilLayer gets no definition; this check also makes the cast
    // in the factory below hold.
    if (!(soilLayer instanceof SoilLayer)) {
      return null;
    }
    // The first request creates and stores the definition, and every later request for the same
    // layer returns that same instance.
    return nailSoilInteractions.computeIfAbsent(soilLayer, aSoilLayer -> new StandardNailSoilInteractionSoilLayerDefinition(this, (SoilLayer) aSoilLayer));
  }

  /**
   * Profil créé vide à la première demande.
   */
  @Override
  public NailShearProfile getNailShearProfileForReinforcement(final ReinforcementSignature reinforcement) {
    // Any signature, including one no longer used by the project, gets a profile stored under it.
    return nailShearProfiles.computeIfAbsent(reinforcement, aSignature -> new StandardNailShearProfile(this, aSignature));
  }

  @Override
  public ReadOnlySafetyFactorSet getSelectedSafetyFactorSet() {
    return selectedSafetyFactorSet;
  }

  /**
   * Applique à cette phase ce que la source dit d'effacer (voir Project.setAsModified).
   */
  void applyModification(final ModificationSource source, final Modification modification) {
    // The source decides what a given modification invalidates; clearing the mesh results also
    // resets the limit conditions.
    if (source.shouldCalculatedInterstitialPressureMeshBeClearedIn(this, modification)) {
      clearCalculatedInterstitialPressureMesh();
    }
    // Only profiles already created are visited, and each one decides through the source whether
    // its shear values must go.
    for (NailShearProfile profile : nailShearProfiles.values()) {
      if (source.shouldShearValuesBeClearedIn(profile, modification)) {
        profile.clearShearValues();
      }
    }
  }

  // Commentaires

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
   * Les commentaires d'une phase s'accrochent en haut à gauche du projet.
   */
  @Override
  public Point2D getAnchorForComments() {
    // The stage keeps no anchor of its own and uses the project's.
    return project.getAnchorForComments();
  }

  // Dessin et contrôles

  @Override
  public GraphicalBounds getGraphicalBounds(final PaintInfo paintInfo) {
    // Combines the project's bounds with the groundwater and external groundwater points; bottom
    // points, mesh nodes and screens are not included.
    GraphicalBounds bounds = new DefaultGraphicalBounds(true);
    bounds.setAsUnionWith(project.getGraphicalBounds(paintInfo));
    for (ReadOnlyGroundwaterPoint point : groundwaterPoints) {
      bounds.setAsUnionWithPoint(new Point2D.Double(point.getX(), point.getY()));
    }
    for (ReadOnlyExternalGroundwaterPoint point : externalGroundwaterPoints) {
      bounds.setAsUnionWithPoint(new Point2D.Double(point.getX(), point.getY()));
    }
    return bounds;
  }

  @Override
  public SelectionBounds getSelectionBounds(final PaintInfo paintInfo) {
    // The stage has no selectable area of its own.
    return new NullSelectionBounds();
  }

  @Override
  public ControlSet getControls(final ControlSet controlSet) {
    // Adds five stage-level controls first, then the controls of each nail profile and of each
    // situation, in that order.
    controlSet.addControl(new StageOrphanPolygonError(this));
    controlSet.addControl(new StageOrphanSubstratumError(this));
    controlSet.addControl(new StageReinforcementNotAvailableInLtModeWarning(this));
    controlSet.addControl(new StageSafetyFactorSetNotSelectedError(this));
    controlSet.addControl(new StageNailAlongEnvelopeWarning(this));
    // Asking for each compiled nail's profile creates any missing profile, so collecting controls
    // can add entries to nailShearProfiles that later get exported.
    for (CompiledNail nail : project.getCompiledReinforcements(CompiledNail.class)) {
      getNailShearProfileForReinforcement(nail.getSignature()).getControls(controlSet);
    }
    for (Situation situation : situations) {
      situation.getControls(controlSet);
    }
    return controlSet;
  }

  @Override
  public String toString() {
    return name;
  }

  // Fichier

  @Override
  public SmartElement exportToXML(final String elementName) {
    SmartElement element = new DefaultSmartElement(elementName);
    // The simple class name is written as "type" next to the stage's settings.
    element.setAttribute2("type", this.getClass().getSimpleName());
    element.setAttribute2("name", name);
    element.setAttribute2("hydraulicConditionType", hydraulicConditionType.name());
    element.setAttribute2("ruValueByLayer", Boolean.valueOf(ruValueByLayer));
    element.setAttribute2("qMultiplicatorEnabled", Boolean.valueOf(qMultiplicatorEnabled));
    element.setAttribute2("calculationSubdivisionCount", Integer.valueOf(calculationSubdivisionCount));
    element.setAttribute2("isovalueVisible", Boolean.valueOf(isovalueVisible));
    element.setAttribute2("gradientMode", Boolean.valueOf(gradientMode));
    element.setAttribute2("isovalueMin", Double.valueOf(isovalueMin));
    element.setAttribute2("isovalueMax", Double.valueOf(isovalueMax));
    element.setAttribute2("interstitialPressureMeshIsovalueType", interstitialPressureMeshIsovalueType.name());
    element.setAttribute2("meshFineness", meshFineness.name());
    element.setAttribute2("limitConditionsVisible", Boolean.valueOf(limitConditionsVisible));
    element.setAttribute2("flowSpeedVectorsVisible", Boolean.valueOf(flowSpeedVectorsVisible));
    element.setAttribute2("maxFlowSpeedVectorLength", Integer.valueOf(maxFlowSpeedVectorLength));
    element.setAttribute2("nailShearCalculationType", nailShearCalculationType.name());
    // Stores the position of the selected set in the project's list; the importer turns a negative
    // position back into no selection.
    element.setAttribute2("selectedSafetyFactorSet", Integer.valueOf(project.getSafetyFactorSets().indexOf2(selectedSafetyFactorSet)));

    // Les liens vers les objets du projet sont enregistrés par leurs positions dans ses listes.
    SmartElement polygonsElement = new DefaultSmartElement("polygonStates");
    // Every project polygon is written with its enabled flag read through isPolygonEnabled, so
    // polygons without an entry are exported as enabled.
    for (ReadOnlyPolygon polygon : project.getPolygons()) {
      SmartElement polygonElement = new DefaultSmartElement("polygonState");
      polygonElement.setAttribute2("polygon", Integer.valueOf(project.getPolygons().indexOf2(polygon)));
      polygonElement.setAttribute2("enabled", Boolean.valueOf(isPolygonEnabled(polygon)));
      // The affected layer is written as its position in the project's soil layers; the importer
      // ignores a negative value.
      polygonElement.setAttribute2("soilLayer", Integer.valueOf(project.getSoilLayers().indexOf2(affectedSoilLayers.get(polygon))));
      polygonsElement.addContent2(polygonElement);
    }
    element.addContent2(polygonsElement);
    SmartElement disabledElement = new DefaultSmartElement("disabled");
    // Only disabled walls are written, each as its position in the project's walls.
    for (ReadOnlyWall wall : project.getWalls()) {
      if (!isWallEnabled(wall)) {
        disabledElement.addContent2(new DefaultSmartElement("wall").setAttribute2("index", Integer.valueOf(project.getWalls().indexOf2(wall))));
      }
    }
    // Loads are written by position in the compiled load list, so the importer relies on the
    // project compiling its loads in the same order.
    Sequence<CompiledLoad> compiledLoads = project.getCompiledLoads();
    for (int i = 0; i < compiledLoads.size(); i++) {
      if (!isLoadEnabled(compiledLoads.get(i).getSignature())) {
        disabledElement.addContent2(new DefaultSmartElement("load").setAttribute2("index", Integer.valueOf(i)));
      }
    }
    // Load groups are numbered in the order returned by StandardLoadGroup.getLoadGroups, which the
    // importer calls again to resolve them.
    Sequence<ReadOnlyLoadGroup> loadGroups = StandardLoadGroup.getLoadGroups(project);
    for (int i = 0; i < loadGroups.size(); i++) {
      if (!isLoadEnabled(loadGroups.get(i).getSignature())) {
        disabledElement.addContent2(new DefaultSmartElement("loadGroup").setAttribute2("index", Integer.valueOf(i)));
      }
    }
    // Reinforcements use positions in the compiled reinforcement list, in the same way as loads.
    Sequence<CompiledReinforcement> compiledReinforcements = project.getCompiledReinforcements();
    for (int i = 0; i < compiledReinforcements.size(); i++) {
      if (!isReinforcementEnabled(compiledReinforcements.get(i).getSignature())) {
        disabledElement.addContent2(new DefaultSmartElement("reinforcement").setAttribute2("index", Integer.valueOf(i)));
      }
    }
    element.addContent2(disabledElement);
    SmartElement ruElement = new DefaultSmartElement("ruValues");
    // Walks the HashMap, so the order of ruValue elements may differ between saves; the importer
    // does not depend on that order.
    for (Map.Entry<ReadOnlySoilLayer, Double> entry : ruValues.entrySet()) {
      ruElement.addContent2(new DefaultSmartElement("ruValue")
          .setAttribute2("soilLayer", Integer.valueOf(project.getSoilLayers().indexOf2(entry.getKey())))
          .setAttribute2("value", entry.getValue()));
    }
    element.addContent2(ruElement);
    SmartElement qElement = new DefaultSmartElement("qMultiplicators");
    // Walks the compiled loads rather than the map, so multipliers are written in load order and
    // only for loads that still exist.
    for (int i = 0; i < compiledLoads.size(); i++) {
      Double value = qMultiplicators.get(compiledLoads.get(i).getSignature());
      if (value != null) {
        qElement.addContent2(new DefaultSmartElement("qMultiplicator").setAttribute2("load", Integer.valueOf(i)).setAttribute2("value", value));
      }
    }
    element.addContent2(qElement);

    // Owned objects are written as child lists under the given container and item names, which the
    // importer reads back by the same container names.
    StandardProject.exportList(element, "groundwaterPoints", "groundwaterPoint", groundwaterPoints);
    StandardProject.exportList(element, "groundwaterBottomPoints", "groundwaterBottomPoint", groundwaterBottomPoints);
    StandardProject.exportList(element, "externalGroundwaterPoints", "externalGroundwaterPoint", externalGroundwaterPoints);
    StandardProject.exportList(element, "meshNodes", "meshNode", meshNodes);
    StandardProject.exportList(element, "meshTriangles", "meshTriangle", meshTriangles);
    // Written only when calculated; the importer checks for the element and otherwise leaves the
    // field null.
    if (limitConditions != null) {
      element.addContent2(limitConditions.exportToXML("limitConditions"));
    }
    StandardProject.exportList(element, "waterproofScreens", "waterproofScreen", waterproofScreens);
    StandardProject.exportList(element, "interstitialPressureProfiles", "interstitialPressureProfile", interstitialPressureProfiles);
    StandardProject.exportList(element, "comments", "comment", comments);
    // Only map values are written; the importer rebuilds the keys from each definition's soil
    // layer and each profile's signature.
    StandardProject.exportList(element, "nailSoilInteractions", "nailSoilInteraction", nailSoilInteractions.values());
    StandardProject.exportList(element, "nailShearProfiles", "nailShearProfile", nailShearProfiles.values());
    // Situations are written after the other data, and the current one is then stored as its
    // position in that list.
    StandardProject.exportList(element, "situations", "situation", situations);
    element.setAttribute2("currentSituation", Integer.valueOf(situations.indexOf(currentSituation)));
    return element;
  }

  /**
   * Rebuilds a stage from the element written by exportToXML.
   */
  public static class StandardStageImporter implements XMLImporter<StandardStage> {

    @Override
    public StandardStage importFromXML(final SmartElement element, final ReferenceContainer referenceContainer)
            throws ReferenceNotFoundException, Exception {
      // Requires the project to be registered under "project" before this importer runs.
      var project = (Project) referenceContainer.getReference("project");
      var stage = new StandardStage(project, element.getAttributeValue2("name"));
      // Registers the new stage before any child list is read, so importers of nested objects can
      // look it up under "stage".
      referenceContainer.addReference("stage", stage);
      // Each attribute name must match the one written by exportToXML; enums are read back from
      // the names written with name().
      stage.hydraulicConditionType = element.getEnumAttributeValue2(HydraulicConditionType.class, "hydraulicConditionType");
      stage.ruValueByLayer = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "ruValueByLayer");
      stage.qMultiplicatorEnabled = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "qMultiplicatorEnabled");
      stage.calculationSubdivisionCount = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "calculationSubdivisionCount");
      stage.isovalueVisible = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "isovalueVisible");
      stage.gradientMode = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "gradientMode");
      stage.isovalueMin = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "isovalueMin");
      stage.isovalueMax = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "isovalueMax");
      stage.interstitialPressureMeshIsovalueType = element.getEnumAttributeValue2(InterstitialPressureMeshIsovalueType.class, "interstitialPressureMeshIsovalueType");
      stage.meshFineness = element.getEnumAttributeValue2(MeshFineness.class, "meshFineness");
      stage.limitConditionsVisible = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "limitConditionsVisible");
      stage.flowSpeedVectorsVisible = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "flowSpeedVectorsVisible");
      stage.maxFlowSpeedVectorLength = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "maxFlowSpeedVectorLength");
      stage.nailShearCalculationType = element.getEnumAttributeValue2(NailShearCalculationType.class, "nailShearCalculationType");
      int safetyFactorSetIndex = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "selectedSafetyFactorSet");
      // A negative position means no set was selected.
      stage.selectedSafetyFactorSet = safetyFactorSetIndex < 0 ? null : project.getSafetyFactorSet(safetyFactorSetIndex);

      // Polygons and layers are found by position, so the project's lists must be in the same
      // order as at export.
      for (SmartElement child : element.getChild2("polygonStates").getChildren2()) {
        ReadOnlyPolygon polygon = project.getPolygon(child.getAttributeValue2(XMLExportablePrototype.INTEGER, "polygon"));
        stage.polygonEnabled.put(polygon, child.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "enabled"));
        int soilLayerIndex = child.getAttributeValue2(XMLExportablePrototype.INTEGER, "soilLayer");
        // A negative position leaves the polygon without an affected layer.
        if (soilLayerIndex >= 0) {
          stage.affectedSoilLayers.put(polygon, project.getSoilLayer(soilLayerIndex));
        }
      }
      Sequence<CompiledLoad> compiledLoads = project.getCompiledLoads();
      Sequence<CompiledReinforcement> compiledReinforcements = project.getCompiledReinforcements();
      for (SmartElement child : element.getChild2("disabled").getChildren2()) {
        int index = child.getAttributeValue2(XMLExportablePrototype.INTEGER, "index");
        // The element name says which list the position refers to; an unknown name throws
        // IllegalArgumentException and aborts the import.
        switch (child.getName()) {
          case "wall" -> stage.wallEnabled.put(project.getWall(index), Boolean.FALSE);
          case "load" -> stage.loadEnabled.put(compiledLoads.get(index).getSignature(), Boolean.FALSE);
          // Load groups are recomputed from the project for each such element and resolved by
          // their position.
          case "loadGroup" -> stage.loadEnabled.put(StandardLoadGroup.getLoadGroups(project).get(index).getSignature(), Boolean.FALSE);
          case "reinforcement" -> stage.reinforcementEnabled.put(compiledReinforcements.get(index).getSignature(), Boolean.FALSE);
          default -> throw new IllegalArgumentException(child.getName());
        }
      }
      // Each ru value is keyed by the soil layer found at the stored position.
      for (SmartElement child : element.getChild2("ruValues").getChildren2()) {
        stage.ruValues.put(project.getSoilLayer(child.getAttributeValue2(XMLExportablePrototype.INTEGER, "soilLayer")),
            child.getAttributeValue2(XMLExportablePrototype.DOUBLE, "value"));
      }
      // Multipliers are resolved through the compiled load at the stored position and keyed by its
      // signature.
      for (SmartElement child : element.getChild2("qMultiplicators").getChildren2()) {
        stage.qMultiplicators.put(compiledLoads.get(child.getAttributeValue2(XMLExportablePrototype.INTEGER, "load")).getSignature(),
            child.getAttributeValue2(XMLExportablePrototype.DOUBLE, "value"));
      }

      // Each list is filled in place into the stage's final fields.
      StandardProject.importList(element, "groundwaterPoints", referenceContainer, ReadOnlyGroundwaterPoint.class, stage.groundwaterPoints);
      StandardProject.importList(element, "groundwaterBottomPoints", referenceContainer, ReadOnlyGroundwaterBottomPoint.class, stage.groundwaterBottomPoints);
      StandardProject.importList(element, "externalGroundwaterPoints", referenceContainer, ReadOnlyExternalGroundwaterPoint.class, stage.externalGroundwaterPoints);
      StandardProject.importList(element, "meshNodes", referenceContainer, ReadOnlyMeshNode.class, stage.meshNodes);
      StandardProject.importList(element, "meshTriangles", referenceContainer, ReadOnlyMeshTriangle.class, stage.meshTriangles);
      // A stage saved without calculated limit conditions has no such element, and the field stays
      // null.
      SmartElement limitConditionsElement = element.getChild2("limitConditions");
      if (limitConditionsElement != null) {
        stage.limitConditions = XMLUtils.importFromXML(limitConditionsElement, referenceContainer, ReadOnlyLimitConditions.class);
      }
      StandardProject.importList(element, "waterproofScreens", referenceContainer, ReadOnlyWaterproofScreen.class, stage.waterproofScreens);
      StandardProject.importList(element, "interstitialPressureProfiles", referenceContainer, ReadOnlyInterstitialPressureProfile.class, stage.interstitialPressureProfiles);
      StandardProject.importList(element, "comments", referenceContainer, ReadOnlyComment.class, stage.comments);
      // Definitions are read into a temporary list, then keyed by the soil layer each one reports.
      List2<StandardNailSoilInteractionSoilLayerDefinition> definitions = new SmartList<>();
      StandardProject.importList(element, "nailSoilInteractions", referenceContainer, StandardNailSoilInteractionSoilLayerDefinition.class, definitions);
      for (StandardNailSoilInteractionSoilLayerDefinition definition : definitions) {
        stage.nailSoilInteractions.put(definition.getSoilLayer(), definition);
      }
      List2<StandardNailShearProfile> profiles = new SmartList<>();
      StandardProject.importList(element, "nailShearProfiles", referenceContainer, StandardNailShearProfile.class, profiles);
      for (StandardNailShearProfile profile : profiles) {
        // Null entries are skipped rather than stored under a null signature.
        if (profile != null) {
          stage.nailShearProfiles.put(profile.getSignature(), profile);
        }
      }
      // Situations must be read before the current situation is resolved, since its position
      // refers to this list.
      StandardProject.importList(element, "situations", referenceContainer, StandardSituation.class, stage.situations);
      int currentSituationIndex = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentSituation");
      // A negative position means no current situation.
      stage.currentSituation = currentSituationIndex < 0 ? null : stage.situations.get(currentSituationIndex);
      return stage;
    }
  }
}
