/*
 * Presents an existing situation to the calculation with a flattened stage in place of its own.
 * Only two methods read the stage: getStage returns it, and getProject asks it for the project.
 * All other methods forward to the wrapped situation at each call, so nothing is copied and later
 * changes to the original show through. The wrapper also shares the original's result manager and
 * controls.
 */
package evrilio.talren.kernel;

import java.awt.geom.Point2D;

import evrilio.common.Sequence;
import evrilio.talren.business.CalculationMethod;
import evrilio.talren.business.EarthPressureDeterminationType;
import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.FailureSurfaceType;
import evrilio.talren.business.FictitiousPlaneType;
import evrilio.talren.business.GammaRdDeterminationType;
import evrilio.talren.business.IntervalType;
import evrilio.talren.business.NailHeadStressProcessType;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlyEarthPressureRangePoint;
import evrilio.talren.business.ReadOnlyPolygonalSurfacePoint;
import evrilio.talren.business.ReadOnlyProject;
import evrilio.talren.business.ReadOnlySafetyFactorSet;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.ReadOnlySoilLayer;
import evrilio.talren.business.ReadOnlyWall;
import evrilio.talren.business.ReadOnlyWallAction;
import evrilio.talren.business.ReadOnlyWallInfo;
import evrilio.talren.business.ReinforcementSignature;
import evrilio.talren.business.ScanType;
import evrilio.talren.business.SituationNature;
import evrilio.talren.business.SubsoilDimensioningMethod;
import evrilio.talren.business.SubsoilInterfaceType;
import evrilio.talren.business.WallEarthPressureDiagram;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.business.XFSearchType;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * Internal calculation class. Enveloppe une situation d'origine dans le projet aplati : sa phase
 * est la phase aplatie (WallFlattenedStage), et tout le reste est lu sur la situation d'origine.
 */
public class WallFlattenedSituation implements ReadOnlySituation {

  /**
   * Wrapped situation, read at call time by every getter except getStage and getProject.
   */
  private final ReadOnlySituation situation;
  /**
   * Flattened stage returned by getStage; getProject also gets the project from it.
   */
  private final WallFlattenedStage stage;

  /**
   * Stores both references as given with no null check; a null argument fails only at the first
   * call that uses it.
   */
  public WallFlattenedSituation(ReadOnlySituation situation, WallFlattenedStage stage) {
    this.situation = situation;
    this.stage = stage;
  }

  /**
   * Narrows the return type to WallFlattenedStage, so calculation code holding this class gets the
   * flattened stage without a cast.
   */
  @Override
  public WallFlattenedStage getStage() {
    return stage;
  }

  /**
   * Forwards to the original, so the reference situation is whatever the original reports, not
   * something derived from the flattened stage.
   */
  @Override
  public ReadOnlySituation getReferenceSituation() {
    return situation.getReferenceSituation();
  }

  /**
   * Returns the original's own manager, so anything the calculation stores through it goes to the
   * same manager the original situation returns.
   */
  @Override
  public StabilityResultManager getStabilityResultManager() {
    return situation.getStabilityResultManager();
  }

  /**
   * Method, surface type, factor set, analysis and nature are the original's, so the flattened run
   * uses the same settings.
   */
  @Override
  public CalculationMethod getCalculationMethod() {
    return situation.getCalculationMethod();
  }

  @Override
  public FailureSurfaceType getFailureSurfaceType() {
    return situation.getFailureSurfaceType();
  }

  @Override
  public ReadOnlySafetyFactorSet getSafetyFactorSet() {
    return situation.getSafetyFactorSet();
  }

  @Override
  public ParametricalAnalysis getParametricalAnalysis() {
    return situation.getParametricalAnalysis();
  }

  @Override
  public SituationNature getSituationNature() {
    return situation.getSituationNature();
  }

  /**
   * Each value here is paired with an isXxxEntered flag. Both come from the original, so a value
   * whose flag is false there is also not entered here.
   */
  @Override
  public double getStartPointX() {
    return situation.getStartPointX();
  }

  @Override
  public boolean isStartPointXEntered() {
    return situation.isStartPointXEntered();
  }

  @Override
  public double getStartPointY() {
    return situation.getStartPointY();
  }

  @Override
  public boolean isStartPointYEntered() {
    return situation.isStartPointYEntered();
  }

  /**
   * Centre counts and increments are forwarded along with their entered flags, each read
   * separately from the original.
   */
  @Override
  public int getXCenterCount() {
    return situation.getXCenterCount();
  }

  @Override
  public boolean isXCenterCountEntered() {
    return situation.isXCenterCountEntered();
  }

  @Override
  public int getYCenterCount() {
    return situation.getYCenterCount();
  }

  @Override
  public boolean isYCenterCountEntered() {
    return situation.isYCenterCountEntered();
  }

  @Override
  public double getXIncrement() {
    return situation.getXIncrement();
  }

  @Override
  public boolean isXIncrementEntered() {
    return situation.isXIncrementEntered();
  }

  @Override
  public double getYIncrement() {
    return situation.getYIncrement();
  }

  @Override
  public boolean isYIncrementEntered() {
    return situation.isYIncrementEntered();
  }

  @Override
  public int getIncrementOnRadiusCount() {
    return situation.getIncrementOnRadiusCount();
  }

  @Override
  public boolean isIncrementOnRadiusCountEntered() {
    return situation.isIncrementOnRadiusCountEntered();
  }

  @Override
  public int getPolygonalSurfacePointCount() {
    return situation.getPolygonalSurfacePointCount();
  }

  /**
   * Returns the original's sequence as is, not rebuilt for the flattened stage.
   */
  @Override
  public Sequence<? extends ReadOnlyPolygonalSurfacePoint> getPolygonalSurfacePoints() {
    return situation.getPolygonalSurfacePoints();
  }

  @Override
  public ScanType getScanType() {
    return situation.getScanType();
  }

  @Override
  public boolean isCenterAngleEntered() {
    return situation.isCenterAngleEntered();
  }

  /**
   * The output interval offers a Point2D, an X value and two entered flags, each read separately
   * from the original.
   */
  @Override
  public IntervalType getInputIntervalType() {
    return situation.getInputIntervalType();
  }

  @Override
  public IntervalType getOutputIntervalType() {
    return situation.getOutputIntervalType();
  }

  @Override
  public double getRightInputIntervalPointX() {
    return situation.getRightInputIntervalPointX();
  }

  @Override
  public boolean isRightInputIntervalPointXEntered() {
    return situation.isRightInputIntervalPointXEntered();
  }

  @Override
  public Point2D getRightOutputIntervalPoint() {
    return situation.getRightOutputIntervalPoint();
  }

  @Override
  public double getRightOutputIntervalPointX() {
    return situation.getRightOutputIntervalPointX();
  }

  @Override
  public boolean isRightOutputIntervalPointXEntered() {
    return situation.isRightOutputIntervalPointXEntered();
  }

  @Override
  public boolean isRightOutputIntervalPointYEntered() {
    return situation.isRightOutputIntervalPointYEntered();
  }

  /**
   * Search type, value and bounds are forwarded independently, with no check here that the value
   * lies between the bounds.
   */
  @Override
  public XFSearchType getXFSearchType() {
    return situation.getXFSearchType();
  }

  @Override
  public double getXF() {
    return situation.getXF();
  }

  @Override
  public double getXFLowerBound() {
    return situation.getXFLowerBound();
  }

  @Override
  public double getXFUpperBound() {
    return situation.getXFUpperBound();
  }

  /**
   * Mode and value are read independently from the original; this class does not combine them.
   */
  @Override
  public GammaRdDeterminationType getGammaRdDeterminationType() {
    return situation.getGammaRdDeterminationType();
  }

  @Override
  public double getGammaRd() {
    return situation.getGammaRd();
  }

  @Override
  public boolean isSeismicCharacteristicsDefined() {
    return situation.isSeismicCharacteristicsDefined();
  }

  @Override
  public boolean isAutomaticSearchOfDestabilizingAcceleration() {
    return situation.isAutomaticSearchOfDestabilizingAcceleration();
  }

  /**
   * The nail signature passes unchanged to the original's lookup, so it is matched there rather
   * than against reinforcements of the flattened stage.
   */
  @Override
  public NailHeadStressProcessType getHeadStressProcessTypeForNail(ReinforcementSignature nail) {
    return situation.getHeadStressProcessTypeForNail(nail);
  }

  @Override
  public double getAxialHeadStressForNail(ReinforcementSignature nail) {
    return situation.getAxialHeadStressForNail(nail);
  }

  @Override
  public EarthPressureType getEarthPressureType() {
    return situation.getEarthPressureType();
  }

  @Override
  public Sequence<? extends ReadOnlyEarthPressureRangePoint> getEarthPressureRangePoints() {
    return situation.getEarthPressureRangePoints();
  }

  /**
   * indexOf and getEarthPressureRangePoints both read the original, so an index from here refers
   * to the same sequence this class returns.
   */
  @Override
  public int indexOf(ReadOnlyEarthPressureRangePoint earthPressureRangePoint) {
    return situation.indexOf(earthPressureRangePoint);
  }

  @Override
  public int getVariableParameterCount() {
    return situation.getVariableParameterCount();
  }

  @Override
  public int getSoilLayerConditionCount() {
    return situation.getSoilLayerConditionCount();
  }

  /**
   * Wall objects returned from here on are the original's, so the selected wall and actions can be
   * passed straight back to the per-wall and per-action getters below.
   */
  @Override
  public WallStabilityCalculationType getWallStabilityCalculationType() {
    return situation.getWallStabilityCalculationType();
  }

  @Override
  public ReadOnlyWall getSelectedWall() {
    return situation.getSelectedWall();
  }

  @Override
  public ReadOnlyWallInfo getWallInfoForWall(ReadOnlyWall wall) {
    return situation.getWallInfoForWall(wall);
  }

  @Override
  public Sequence<? extends ReadOnlyWallAction> getWallActions() {
    return situation.getWallActions();
  }

  @Override
  public boolean isDiagramSmoothed() {
    return situation.isDiagramSmoothed();
  }

  /**
   * The action goes unchanged to the original, so an action taken from getWallActions of this
   * wrapper is the original's own object.
   */
  @Override
  public WallEarthPressureDiagram getWallActiveEarthPressureDiagramForAction(ReadOnlyWallAction action) {
    return situation.getWallActiveEarthPressureDiagramForAction(action);
  }

  @Override
  public WallEarthPressureDiagram getWallPassiveEarthPressureDiagramForAction(ReadOnlyWallAction action) {
    return situation.getWallPassiveEarthPressureDiagramForAction(action);
  }

  @Override
  public EarthPressureDeterminationType getWallActiveEarthPressureDeterminationType() {
    return situation.getWallActiveEarthPressureDeterminationType();
  }

  @Override
  public EarthPressureDeterminationType getWallPassiveEarthPressureDeterminationType() {
    return situation.getWallPassiveEarthPressureDeterminationType();
  }

  /**
   * Only the active side has a fictitious plane type and plane angle; both sides have a maximal
   * step.
   */
  @Override
  public FictitiousPlaneType getWallActiveEarthPressureFictitiousPlaneType() {
    return situation.getWallActiveEarthPressureFictitiousPlaneType();
  }

  @Override
  public double getWallActiveEarthPressurePlaneAngle() {
    return situation.getWallActiveEarthPressurePlaneAngle();
  }

  @Override
  public double getWallActiveEarthPressureMaximalStep() {
    return situation.getWallActiveEarthPressureMaximalStep();
  }

  @Override
  public double getWallPassiveEarthPressureMaximalStep() {
    return situation.getWallPassiveEarthPressureMaximalStep();
  }

  /**
   * Four inclination factors, one per side and interface kind, each forwarded on its own.
   */
  @Override
  public double getWallActiveEarthPressureSoilSoilInterfaceInclinationFactor() {
    return situation.getWallActiveEarthPressureSoilSoilInterfaceInclinationFactor();
  }

  @Override
  public double getWallActiveEarthPressureSoilWallInterfaceInclinationFactor() {
    return situation.getWallActiveEarthPressureSoilWallInterfaceInclinationFactor();
  }

  @Override
  public double getWallPassiveEarthPressureSoilSoilInterfaceInclinationFactor() {
    return situation.getWallPassiveEarthPressureSoilSoilInterfaceInclinationFactor();
  }

  @Override
  public double getWallPassiveEarthPressureSoilWallInterfaceInclinationFactor() {
    return situation.getWallPassiveEarthPressureSoilWallInterfaceInclinationFactor();
  }

  /**
   * Forwarded separately from the passive settings above, which are returned whatever this flag
   * says.
   */
  @Override
  public boolean isWallPassiveEarthPressureEnabled() {
    return situation.isWallPassiveEarthPressureEnabled();
  }

  @Override
  public SubsoilDimensioningMethod getWallSubsoilDimensioningMethod() {
    return situation.getWallSubsoilDimensioningMethod();
  }

  @Override
  public SubsoilInterfaceType getWallSubsoilInterfaceType() {
    return situation.getWallSubsoilInterfaceType();
  }

  @Override
  public ReadOnlySoilLayer getWallSelectedShearSoilLayer() {
    return situation.getWallSelectedShearSoilLayer();
  }

  /**
   * Partial factors come in eight Inf and Sup pairs, from getWallGammaWmInf to getWallGammaPbSup,
   * all read from the original.
   */
  @Override
  public double getWallGammaWmInf() {
    return situation.getWallGammaWmInf();
  }

  @Override
  public double getWallGammaWmSup() {
    return situation.getWallGammaWmSup();
  }

  @Override
  public double getWallGammaWsInf() {
    return situation.getWallGammaWsInf();
  }

  @Override
  public double getWallGammaWsSup() {
    return situation.getWallGammaWsSup();
  }

  @Override
  public double getWallGammaWsaInf() {
    return situation.getWallGammaWsaInf();
  }

  @Override
  public double getWallGammaWsaSup() {
    return situation.getWallGammaWsaSup();
  }

  @Override
  public double getWallGammaPwInf() {
    return situation.getWallGammaPwInf();
  }

  @Override
  public double getWallGammaPwSup() {
    return situation.getWallGammaPwSup();
  }

  @Override
  public double getWallGammaPwaInf() {
    return situation.getWallGammaPwaInf();
  }

  @Override
  public double getWallGammaPwaSup() {
    return situation.getWallGammaPwaSup();
  }

  @Override
  public double getWallGammaPwbaseInf() {
    return situation.getWallGammaPwbaseInf();
  }

  @Override
  public double getWallGammaPwbaseSup() {
    return situation.getWallGammaPwbaseSup();
  }

  @Override
  public double getWallGammaPaInf() {
    return situation.getWallGammaPaInf();
  }

  @Override
  public double getWallGammaPaSup() {
    return situation.getWallGammaPaSup();
  }

  @Override
  public double getWallGammaPbInf() {
    return situation.getWallGammaPbInf();
  }

  @Override
  public double getWallGammaPbSup() {
    return situation.getWallGammaPbSup();
  }

  /**
   * Hands the caller's control set to the original and returns its result, so the checks are those
   * of the original situation.
   */
  @Override
  public ControlSet getControls(ControlSet controlSet) {
    return situation.getControls(controlSet);
  }

  /**
   * Besides getStage, the only getter that bypasses the original: the project is the one the
   * flattened stage gives, not whatever the original reports.
   */
  @Override
  public ReadOnlyProject getProject() {
    return stage.getProject();
  }

  /**
   * Name and class name are the original's, so by name this wrapper cannot be told apart from the
   * situation it wraps.
   */
  @Override
  public String getName() {
    return situation.getName();
  }

  @Override
  public String getClassName() {
    return situation.getClassName();
  }
}
