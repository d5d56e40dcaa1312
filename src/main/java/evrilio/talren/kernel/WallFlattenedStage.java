/*
 * Presents one stage of a wall-flattened project through the ReadOnlyStage interface and passes
 * almost every query straight to the wrapped stage. The constructor wraps each original situation
 * in a WallFlattenedSituation bound to this stage, in the same order, so indexes match the
 * original list. Polygon queries are the exception. Polygons in the project's wall map are
 * answered from the project's own maps. Any other polygon is matched to an original-project
 * polygon containing its JTS interior point, and the question goes to the original project's stage
 * at this stage's position in project.getStages(). That lookup relies on the flattened stage order
 * matching the original project's stage order.
 */
package evrilio.talren.kernel;

import com.vividsolutions.jts.geom.Point;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import evrilio.common.GraphicalBounds;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.mesh.IsovalueTriangle;
import evrilio.talren.business.HydraulicConditionType;
import evrilio.talren.business.InterstitialPressureMeshIsovalueType;
import evrilio.talren.business.LoadSignature;
import evrilio.talren.business.MeshFineness;
import evrilio.talren.business.NailShearCalculationType;
import evrilio.talren.business.PolygonUtils;
import evrilio.talren.business.ReadOnlyComment;
import evrilio.talren.business.ReadOnlyExternalGroundwaterPoint;
import evrilio.talren.business.ReadOnlyGroundwaterBottomPoint;
import evrilio.talren.business.ReadOnlyGroundwaterPoint;
import evrilio.talren.business.ReadOnlyInterstitialPressureProfile;
import evrilio.talren.business.ReadOnlyMeshNode;
import evrilio.talren.business.ReadOnlyMeshTriangle;
import evrilio.talren.business.ReadOnlyNailShearProfile;
import evrilio.talren.business.ReadOnlyNailSoilInteractionSoilLayerDefinition;
import evrilio.talren.business.ReadOnlyPolygon;
import evrilio.talren.business.ReadOnlySafetyFactorSet;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.ReadOnlySoilLayer;
import evrilio.talren.business.ReadOnlyStage;
import evrilio.talren.business.ReadOnlyWall;
import evrilio.talren.business.ReadOnlyWaterproofScreen;
import evrilio.talren.business.ReinforcementSignature;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.flow.ReadOnlyLimitConditions;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.selectionbounds.SelectionBounds;

/**
 * Internal calculation class. Wraps original Stage object.<br>
 * Wall polygons are always enabled; other polygons are resolved against the polygons of the original project
 * by their interior point.
 */
public class WallFlattenedStage implements ReadOnlyStage {

  /**
   * The original stage; nearly all getters read it live.
   */
  private final ReadOnlyStage stage;
  /**
   * Provides the wall map, the additional soil layer map, the stage list used for index lookup and
   * the original project used for polygon resolution.
   */
  private final WallFlattenedProject project;
  /**
   * Built once in the constructor; entry i wraps the original stage's situation i.
   */
  private final Sequence<WallFlattenedSituation> situations;

  public WallFlattenedStage(ReadOnlyStage stage, WallFlattenedProject project) {
    this.stage = stage;
    this.project = project;
    // Each wrapper is created once here, so repeated getSituation calls return the same object,
    // and each wrapper receives this stage as its parent.
    this.situations = new SmartList<>(stage.getSituations().stream()
        .map(aSituation -> new WallFlattenedSituation(aSituation, this))
        .toArray(WallFlattenedSituation[]::new));
  }

  /**
   * Gives callers that need the unwrapped stage direct access to it.
   */
  public ReadOnlyStage getStage() {
    return stage;
  }

  @Override
  public WallFlattenedProject getProject() {
    // The return type is narrowed to WallFlattenedProject so callers can reach its wall and
    // soil-layer maps without a cast.
    return project;
  }

  @Override
  public ReadOnlySituation getSituation(int index) {
    // The index refers to the original stage's situation order, which the wrapper list copies.
    return situations.get(index);
  }

  /**
   * This count comes from the original stage, so it equals the wrapper list's size only while the
   * original's situations are the same ones present at construction.
   */
  @Override
  public int getSituationCount() {
    return stage.getSituationCount();
  }

  @Override
  public Sequence<? extends ReadOnlySituation> getSituations() {
    return situations;
  }

  /**
   * Hydraulic, groundwater and mesh data are not affected by the wall flattening and are returned
   * from the wrapped stage unchanged.
   */
  @Override
  public HydraulicConditionType getHydraulicConditionType() {
    return stage.getHydraulicConditionType();
  }

  @Override
  public ReadOnlyGroundwaterPoint getGroundwaterPoint(int index) {
    return stage.getGroundwaterPoint(index);
  }

  @Override
  public int getGroundwaterPointCount() {
    return stage.getGroundwaterPointCount();
  }

  @Override
  public Sequence<? extends ReadOnlyGroundwaterPoint> getGroundwaterPoints() {
    return stage.getGroundwaterPoints();
  }

  @Override
  public int indexOf(ReadOnlyGroundwaterPoint groundwaterPoint) {
    return stage.indexOf(groundwaterPoint);
  }

  @Override
  public boolean isGroundwaterBottomDefined() {
    return stage.isGroundwaterBottomDefined();
  }

  @Override
  public ReadOnlyGroundwaterBottomPoint getGroundwaterBottomPoint(int index) {
    return stage.getGroundwaterBottomPoint(index);
  }

  @Override
  public int getGroundwaterBottomPointCount() {
    return stage.getGroundwaterBottomPointCount();
  }

  @Override
  public Sequence<? extends ReadOnlyGroundwaterBottomPoint> getGroundwaterBottomPoints() {
    return stage.getGroundwaterBottomPoints();
  }

  @Override
  public int indexOf(ReadOnlyGroundwaterBottomPoint groundwaterBottomPoint) {
    return stage.indexOf(groundwaterBottomPoint);
  }

  @Override
  public boolean isExternalGroundwaterManuallyDefined() {
    return stage.isExternalGroundwaterManuallyDefined();
  }

  @Override
  public ReadOnlyExternalGroundwaterPoint getExternalGroundwaterPoint(int index) {
    return stage.getExternalGroundwaterPoint(index);
  }

  @Override
  public int getExternalGroundwaterPointCount() {
    return stage.getExternalGroundwaterPointCount();
  }

  @Override
  public Sequence<? extends ReadOnlyExternalGroundwaterPoint> getExternalGroundwaterPoints() {
    return stage.getExternalGroundwaterPoints();
  }

  @Override
  public int indexOf(ReadOnlyExternalGroundwaterPoint externalGroundwaterPoint) {
    return stage.indexOf(externalGroundwaterPoint);
  }

  @Override
  public ReadOnlyMeshNode getMeshNode(int index) {
    return stage.getMeshNode(index);
  }

  @Override
  public int getMeshNodeCount() {
    return stage.getMeshNodeCount();
  }

  @Override
  public Sequence<? extends ReadOnlyMeshNode> getMeshNodes() {
    return stage.getMeshNodes();
  }

  @Override
  public int indexOf(ReadOnlyMeshNode meshNode) {
    return stage.indexOf(meshNode);
  }

  @Override
  public ReadOnlyMeshTriangle getMeshTriangle(int index) {
    return stage.getMeshTriangle(index);
  }

  @Override
  public int getMeshTriangleCount() {
    return stage.getMeshTriangleCount();
  }

  @Override
  public Sequence<? extends ReadOnlyMeshTriangle> getMeshTriangles() {
    return stage.getMeshTriangles();
  }

  @Override
  public int indexOf(ReadOnlyMeshTriangle meshTriangle) {
    return stage.indexOf(meshTriangle);
  }

  @Override
  public boolean isRuValueByLayer() {
    return stage.isRuValueByLayer();
  }

  @Override
  public double getRuValueForLayer(ReadOnlySoilLayer soilLayer) {
    return stage.getRuValueForLayer(soilLayer);
  }

  @Override
  public boolean isQMultiplicatorEnabled() {
    return stage.isQMultiplicatorEnabled();
  }

  @Override
  public double getQMultiplicatorForLoad(LoadSignature load) {
    return stage.getQMultiplicatorForLoad(load);
  }

  @Override
  public int getCalculationSubdivisionCount() {
    return stage.getCalculationSubdivisionCount();
  }

  @Override
  public ReadOnlySituation getCurrentSituation() {
    // Maps the original's current situation to its wrapper by position. For example, if it is the
    // original's second situation, indexOf2 yields 1 and situations.get(1) is its wrapper.
    ReadOnlySituation currentSituation = stage.getCurrentSituation();
    // With no current situation there is nothing to translate, so null is passed through.
    if (currentSituation == null) {
      return null;
    }
    return situations.get(stage.getSituations().indexOf2(currentSituation));
  }

  @Override
  public boolean isPolygonEnabled(ReadOnlyPolygon polygon) {
    // Polygons generated for walls are always enabled, whatever the stage's own polygon settings
    // say.
    if (project.getWallMap().containsKey(polygon)) {
      return true;
    }

    // JTS places the interior point strictly inside the polygon, so even a concave or thin
    // flattened polygon yields a point that belongs to it.
    Point interiorPoint = PolygonUtils.getJTSGeometryFrom(polygon)
        .getInteriorPoint();
    // The first original polygon containing the point wins, so where originals overlap, the order
    // of getPolygons decides. JTS contains excludes the boundary, so a point lying exactly on an
    // original edge matches that polygon only if another original holds it in its interior.
    ReadOnlyPolygon foundPolygon = project.getProject().getPolygons().stream()
        .filter(aPolygon -> PolygonUtils.getJTSGeometryFrom(aPolygon).contains(interiorPoint))
        .findFirst().orElse(null);
    // A flattened polygon that falls inside no original polygon is treated as disabled.
    if (foundPolygon == null) {
      return false;
    }
    // The enablement comes from the original project's stage at the same index this stage holds in
    // the flattened project, so both stage lists must share one order.
    return project.getProject().getStage(project.getStages().indexOf2(this)).isPolygonEnabled(foundPolygon);
  }

  /**
   * Walls, loads and reinforcements are not resolved geometrically; the wrapped stage answers for
   * them directly.
   */
  @Override
  public boolean isWallEnabled(ReadOnlyWall wall) {
    return stage.isWallEnabled(wall);
  }

  @Override
  public boolean isLoadEnabled(LoadSignature load) {
    return stage.isLoadEnabled(load);
  }

  @Override
  public boolean isReinforcementEnabled(ReinforcementSignature reinforcement) {
    return stage.isReinforcementEnabled(reinforcement);
  }

  @Override
  public ReadOnlySoilLayer getAffectedSoilLayerForPolygon(ReadOnlyPolygon polygon) {
    // For a wall polygon, the wall map yields its wall, and the additional soil layer map yields
    // the layer created for that wall.
    if (project.getWallMap().containsKey(polygon)) {
      return project.getAdditionalSoilLayerMap().get(project.getWallMap().get(polygon));
    }

    // Same interior-point resolution as isPolygonEnabled, so the two methods agree on which
    // original polygon a flattened one stands for.
    Point interiorPoint = PolygonUtils.getJTSGeometryFrom(polygon)
        .getInteriorPoint();
    ReadOnlyPolygon foundPolygon = project.getProject().getPolygons().stream()
        .filter(aPolygon -> PolygonUtils.getJTSGeometryFrom(aPolygon).contains(interiorPoint))
        .findFirst().orElse(null);
    // Returns null rather than a default layer when no original polygon contains the point.
    if (foundPolygon == null) {
      return null;
    }
    // The layer is read from the original project's stage at this stage's index, as in
    // isPolygonEnabled.
    return project.getProject().getStage(project.getStages().indexOf2(this)).getAffectedSoilLayerForPolygon(foundPolygon);
  }

  /**
   * Display settings for isovalues, flow vectors and limit conditions come from the wrapped stage,
   * so drawing looks the same as for the original stage.
   */
  @Override
  public boolean isIsovalueVisible() {
    return stage.isIsovalueVisible();
  }

  @Override
  public boolean isGradientMode() {
    return stage.isGradientMode();
  }

  @Override
  public double getIsovalueMin() {
    return stage.getIsovalueMin();
  }

  @Override
  public double getIsovalueMax() {
    return stage.getIsovalueMax();
  }

  @Override
  public InterstitialPressureMeshIsovalueType getInterstitialPressureMeshIsovalueType() {
    return stage.getInterstitialPressureMeshIsovalueType();
  }

  @Override
  public ReadOnlyWaterproofScreen getWaterproofScreen(int index) {
    return stage.getWaterproofScreen(index);
  }

  @Override
  public Sequence<? extends ReadOnlyWaterproofScreen> getWaterproofScreens() {
    return stage.getWaterproofScreens();
  }

  @Override
  public int getWaterproofScreenCount() {
    return stage.getWaterproofScreenCount();
  }

  @Override
  public ReadOnlyLimitConditions getLimitConditions() {
    return stage.getLimitConditions();
  }

  @Override
  public MeshFineness getMeshFineness() {
    return stage.getMeshFineness();
  }

  @Override
  public boolean isLimitConditionsVisible() {
    return stage.isLimitConditionsVisible();
  }

  @Override
  public NailShearCalculationType getNailShearCalculationType() {
    return stage.getNailShearCalculationType();
  }

  /**
   * Nail-soil interaction is looked up by the caller's soil layer on the original stage, so a
   * layer that exists only in the additional soil layer map is passed to it as-is.
   */
  @Override
  public ReadOnlyNailSoilInteractionSoilLayerDefinition getNailSoilInteractionSoilLayerDefinitionForSoilLayer(ReadOnlySoilLayer soilLayer) {
    return stage.getNailSoilInteractionSoilLayerDefinitionForSoilLayer(soilLayer);
  }

  @Override
  public ReadOnlySafetyFactorSet getSelectedSafetyFactorSet() {
    return stage.getSelectedSafetyFactorSet();
  }

  @Override
  public ReadOnlyNailShearProfile getNailShearProfileForReinforcement(ReinforcementSignature reinforcement) {
    return stage.getNailShearProfileForReinforcement(reinforcement);
  }

  @Override
  public boolean isFlowSpeedVectorsVisible() {
    return stage.isFlowSpeedVectorsVisible();
  }

  @Override
  public int getMaxFlowSpeedVectorLength() {
    return stage.getMaxFlowSpeedVectorLength();
  }

  @Override
  public ReadOnlyInterstitialPressureProfile getInterstitialPressureProfile(int index) {
    return stage.getInterstitialPressureProfile(index);
  }

  @Override
  public Sequence<? extends ReadOnlyInterstitialPressureProfile> getInterstitialPressureProfiles() {
    return stage.getInterstitialPressureProfiles();
  }

  @Override
  public int getInterstitialPressureProfileCount() {
    return stage.getInterstitialPressureProfileCount();
  }

  /**
   * Bounds, paint name and comments are those of the original stage, so the wrapper occupies the
   * same graphical place.
   */
  @Override
  public GraphicalBounds getGraphicalBounds(PaintInfo paintInfo) {
    return stage.getGraphicalBounds(paintInfo);
  }

  @Override
  public SelectionBounds getSelectionBounds(PaintInfo paintInfo) {
    return stage.getSelectionBounds(paintInfo);
  }

  @Override
  public String getPaintName() {
    return stage.getPaintName();
  }

  @Override
  public ReadOnlyComment getComment(int index) {
    return stage.getComment(index);
  }

  @Override
  public Sequence<? extends ReadOnlyComment> getComments() {
    return stage.getComments();
  }

  @Override
  public int getCommentCount() {
    return stage.getCommentCount();
  }

  @Override
  public Point2D getAnchorForComments() {
    return stage.getAnchorForComments();
  }

  @Override
  public String getName() {
    return stage.getName();
  }

  @Override
  public String getClassName() {
    return stage.getClassName();
  }

  /**
   * Controls are gathered from the wrapped stage, not from this wrapper.
   */
  @Override
  public ControlSet getControls(ControlSet controlSet) {
    return stage.getControls(controlSet);
  }

  /**
   * The AsOriginalList sequences are all taken from the wrapped stage without conversion.
   */
  @Override
  public Sequence<? extends ReadOnlyGroundwaterPoint> getGroundwaterPointsAsOriginalList() {
    return stage.getGroundwaterPointsAsOriginalList();
  }

  @Override
  public Sequence<? extends ReadOnlyGroundwaterBottomPoint> getGroundwaterBottomPointsAsOriginalList() {
    return stage.getGroundwaterBottomPointsAsOriginalList();
  }

  @Override
  public Sequence<? extends ReadOnlyExternalGroundwaterPoint> getExternalGroundwaterPointsAsOriginalList() {
    return stage.getExternalGroundwaterPointsAsOriginalList();
  }

  @Override
  public Sequence<? extends ReadOnlyMeshNode> getMeshNodesAsOriginalList() {
    return stage.getMeshNodesAsOriginalList();
  }

  @Override
  public Sequence<? extends ReadOnlyMeshTriangle> getMeshTrianglesAsOriginalList() {
    return stage.getMeshTrianglesAsOriginalList();
  }

  @Override
  public Sequence<IsovalueTriangle> getIsovalueTrianglesAsOriginalList() {
    return stage.getIsovalueTrianglesAsOriginalList();
  }

  @Override
  public Sequence<Line2D> getGroundwaterLinesAsOriginalList() {
    return stage.getGroundwaterLinesAsOriginalList();
  }

  @Override
  public Sequence<? extends ReadOnlyComment> getCommentsAsOriginalList() {
    return stage.getCommentsAsOriginalList();
  }
}
