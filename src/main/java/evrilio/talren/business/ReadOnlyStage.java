/*
 * Declares the read-only contract of a stage: its situations and which one is current, its
 * hydraulic data, and which project elements it enables. Groundwater points, bottom points,
 * external groundwater points, mesh nodes and triangles, waterproof screens and pressure profiles
 * are each exposed through an index accessor, a count and a Sequence, most with indexOf as well.
 * Per-element settings such as enablement, affected soil layer, ru, Q multiplicator and nail
 * parameters are looked up by passing the element or its signature. Stage extends this with
 * setters and narrows return types to modifiable objects.
 */
package evrilio.talren.business;

import java.awt.geom.Line2D;

import evrilio.common.Sequence;
import evrilio.common.mesh.IsovalueTriangle;
import evrilio.talren.business.control.Controllable;
import evrilio.talren.business.flow.ReadOnlyLimitConditions;

/**
 * Vue en lecture seule d'une phase : ses situations, ses données hydrauliques et ce qui y est
 * activé (polygones, murs, charges, renforcements).
 */
public interface ReadOnlyStage extends Controllable, Paintable, ReadOnlyCommentable {

    ReadOnlySituation getSituation(int index);

    int getSituationCount();

    /**
     * Stage narrows the element type of this Sequence to its modifiable Situation.
     */
    Sequence<? extends ReadOnlySituation> getSituations();

    /**
     * Stage pairs this with setCurrentSituation, which changes what it returns.
     */
    ReadOnlySituation getCurrentSituation();

    HydraulicConditionType getHydraulicConditionType();

    ReadOnlyGroundwaterPoint getGroundwaterPoint(int index);

    int getGroundwaterPointCount();

    Sequence<? extends ReadOnlyGroundwaterPoint> getGroundwaterPoints();

    Sequence<? extends ReadOnlyGroundwaterPoint> getGroundwaterPointsAsOriginalList();

    int indexOf(ReadOnlyGroundwaterPoint groundwaterPoint);

    boolean isGroundwaterBottomDefined();

    ReadOnlyGroundwaterBottomPoint getGroundwaterBottomPoint(int index);

    int getGroundwaterBottomPointCount();

    Sequence<? extends ReadOnlyGroundwaterBottomPoint> getGroundwaterBottomPoints();

    Sequence<? extends ReadOnlyGroundwaterBottomPoint> getGroundwaterBottomPointsAsOriginalList();

    int indexOf(ReadOnlyGroundwaterBottomPoint groundwaterBottomPoint);

    boolean isExternalGroundwaterManuallyDefined();

    ReadOnlyExternalGroundwaterPoint getExternalGroundwaterPoint(int index);

    int getExternalGroundwaterPointCount();

    Sequence<? extends ReadOnlyExternalGroundwaterPoint> getExternalGroundwaterPoints();

    Sequence<? extends ReadOnlyExternalGroundwaterPoint> getExternalGroundwaterPointsAsOriginalList();

    int indexOf(ReadOnlyExternalGroundwaterPoint externalGroundwaterPoint);

    ReadOnlyMeshNode getMeshNode(int index);

    int getMeshNodeCount();

    Sequence<? extends ReadOnlyMeshNode> getMeshNodes();

    Sequence<? extends ReadOnlyMeshNode> getMeshNodesAsOriginalList();

    int indexOf(ReadOnlyMeshNode meshNode);

    ReadOnlyMeshTriangle getMeshTriangle(int index);

    int getMeshTriangleCount();

    Sequence<? extends ReadOnlyMeshTriangle> getMeshTriangles();

    Sequence<? extends ReadOnlyMeshTriangle> getMeshTrianglesAsOriginalList();

    int indexOf(ReadOnlyMeshTriangle meshTriangle);

    /**
     * Vrai quand le coefficient ru est donné couche par couche.
     */
    boolean isRuValueByLayer();

    double getRuValueForLayer(ReadOnlySoilLayer soilLayer);

    boolean isQMultiplicatorEnabled();

    /**
     * Looked up per load signature; read together with isQMultiplicatorEnabled above.
     */
    double getQMultiplicatorForLoad(LoadSignature load);

    int getCalculationSubdivisionCount();

    boolean isPolygonEnabled(ReadOnlyPolygon polygon);

    boolean isWallEnabled(ReadOnlyWall wall);

    boolean isLoadEnabled(LoadSignature load);

    /**
     * ReinforcementUtils.getGraphicalBounds passes a compiled reinforcement's signature here and
     * returns empty bounds when the current stage answers false, so disabled reinforcements take
     * no drawn space.
     */
    boolean isReinforcementEnabled(ReinforcementSignature reinforcement);

    /**
     * Couche de sol affectée au polygone dans cette phase, ou null.
     */
    ReadOnlySoilLayer getAffectedSoilLayerForPolygon(ReadOnlyPolygon polygon);

    /**
     * Isovalue display settings: visibility, gradient mode and the min and max of the shown range.
     */
    boolean isIsovalueVisible();

    boolean isGradientMode();

    double getIsovalueMin();

    double getIsovalueMax();

    InterstitialPressureMeshIsovalueType getInterstitialPressureMeshIsovalueType();

    /**
     * Stage overrides this with a modifiable List2 filled by isovalue compilation; readers and
     * writers synchronize on that list.
     */
    Sequence<IsovalueTriangle> getIsovalueTrianglesAsOriginalList();

    Sequence<Line2D> getGroundwaterLinesAsOriginalList();

    ReadOnlyWaterproofScreen getWaterproofScreen(int index);

    Sequence<? extends ReadOnlyWaterproofScreen> getWaterproofScreens();

    int getWaterproofScreenCount();

    /**
     * Stage replaces these through setLimitConditions, and clearCalculatedInterstitialPressureMesh
     * forgets them along with the isovalues.
     */
    ReadOnlyLimitConditions getLimitConditions();

    MeshFineness getMeshFineness();

    boolean isLimitConditionsVisible();

    boolean isFlowSpeedVectorsVisible();

    int getMaxFlowSpeedVectorLength();

    NailShearCalculationType getNailShearCalculationType();

    /**
     * Nail data is keyed by soil layer here and by reinforcement signature below; Stage narrows
     * the shear profile to a modifiable NailShearProfile.
     */
    ReadOnlyNailSoilInteractionSoilLayerDefinition getNailSoilInteractionSoilLayerDefinitionForSoilLayer(ReadOnlySoilLayer soilLayer);

    ReadOnlyNailShearProfile getNailShearProfileForReinforcement(ReinforcementSignature reinforcement);

    ReadOnlySafetyFactorSet getSelectedSafetyFactorSet();

    ReadOnlyInterstitialPressureProfile getInterstitialPressureProfile(int index);

    Sequence<? extends ReadOnlyInterstitialPressureProfile> getInterstitialPressureProfiles();

    int getInterstitialPressureProfileCount();
}
