package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.Sequence;
import evrilio.talren.business.control.Controllable;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * Vue en lecture seule d'une situation de calcul : méthode, surfaces de rupture recherchées,
 * analyse paramétrique et réglages du module mur.
 */
public interface ReadOnlySituation extends Controllable {

    /** @return la phase qui contient la situation */
    ReadOnlyStage getStage();

    /** @return la situation de référence, ou null */
    ReadOnlySituation getReferenceSituation();

    /** @return les résultats de calcul de la situation */
    StabilityResultManager getStabilityResultManager();

    CalculationMethod getCalculationMethod();

    FailureSurfaceType getFailureSurfaceType();

    /** @return le jeu de coefficients de sécurité choisi, ou null */
    ReadOnlySafetyFactorSet getSafetyFactorSet();

    ParametricalAnalysis getParametricalAnalysis();

    SituationNature getSituationNature();

    // Grille manuelle des centres des cercles de rupture

    double getStartPointX();

    boolean isStartPointXEntered();

    double getStartPointY();

    boolean isStartPointYEntered();

    int getXCenterCount();

    boolean isXCenterCountEntered();

    int getYCenterCount();

    boolean isYCenterCountEntered();

    double getXIncrement();

    boolean isXIncrementEntered();

    double getYIncrement();

    boolean isYIncrementEntered();

    int getIncrementOnRadiusCount();

    boolean isIncrementOnRadiusCountEntered();

    // Surface polygonale

    int getPolygonalSurfacePointCount();

    Sequence<? extends ReadOnlyPolygonalSurfacePoint> getPolygonalSurfacePoints();

    // Calcul à la rupture

    ScanType getScanType();

    boolean isCenterAngleEntered();

    IntervalType getInputIntervalType();

    IntervalType getOutputIntervalType();

    double getRightInputIntervalPointX();

    boolean isRightInputIntervalPointXEntered();

    /** @return le point droit de l'intervalle de sortie (abscisse et ordonnée saisies) */
    Point2D getRightOutputIntervalPoint();

    double getRightOutputIntervalPointX();

    boolean isRightOutputIntervalPointXEntered();

    boolean isRightOutputIntervalPointYEntered();

    XFSearchType getXFSearchType();

    double getXF();

    double getXFLowerBound();

    double getXFUpperBound();

    GammaRdDeterminationType getGammaRdDeterminationType();

    /** @return ΓRd saisi par l'utilisateur */
    double getGammaRd();

    // Séisme

    boolean isSeismicCharacteristicsDefined();

    boolean isAutomaticSearchOfDestabilizingAcceleration();

    // Effort en tête des clous

    NailHeadStressProcessType getHeadStressProcessTypeForNail(ReinforcementSignature nail);

    double getAxialHeadStressForNail(ReinforcementSignature nail);

    // Poussée et butée, variabilité

    EarthPressureType getEarthPressureType();

    Sequence<? extends ReadOnlyEarthPressureRangePoint> getEarthPressureRangePoints();

    int indexOf(ReadOnlyEarthPressureRangePoint earthPressureRangePoint);

    int getVariableParameterCount();

    int getSoilLayerConditionCount();

    // Module mur

    WallStabilityCalculationType getWallStabilityCalculationType();

    ReadOnlyWall getSelectedWall();

    ReadOnlyWallInfo getWallInfoForWall(ReadOnlyWall wall);

    Sequence<? extends ReadOnlyWallAction> getWallActions();

    boolean isDiagramSmoothed();

    /**
     * @param action l'action, ou null pour le diagramme de poussée d'ensemble
     * @return le diagramme de poussée de l'action, ou null
     */
    WallEarthPressureDiagram getWallActiveEarthPressureDiagramForAction(ReadOnlyWallAction action);

    /**
     * @param action l'action, ou null pour le diagramme de butée d'ensemble
     * @return le diagramme de butée de l'action, ou null
     */
    WallEarthPressureDiagram getWallPassiveEarthPressureDiagramForAction(ReadOnlyWallAction action);

    EarthPressureDeterminationType getWallActiveEarthPressureDeterminationType();

    EarthPressureDeterminationType getWallPassiveEarthPressureDeterminationType();

    FictitiousPlaneType getWallActiveEarthPressureFictitiousPlaneType();

    double getWallActiveEarthPressurePlaneAngle();

    double getWallActiveEarthPressureMaximalStep();

    double getWallPassiveEarthPressureMaximalStep();

    double getWallActiveEarthPressureSoilSoilInterfaceInclinationFactor();

    double getWallActiveEarthPressureSoilWallInterfaceInclinationFactor();

    double getWallPassiveEarthPressureSoilSoilInterfaceInclinationFactor();

    double getWallPassiveEarthPressureSoilWallInterfaceInclinationFactor();

    boolean isWallPassiveEarthPressureEnabled();

    SubsoilDimensioningMethod getWallSubsoilDimensioningMethod();

    SubsoilInterfaceType getWallSubsoilInterfaceType();

    /** @return la couche de sol de fondation retenue pour le glissement, ou null */
    ReadOnlySoilLayer getWallSelectedShearSoilLayer();

    double getWallGammaWmInf();

    double getWallGammaWmSup();

    double getWallGammaWsInf();

    double getWallGammaWsSup();

    double getWallGammaWsaInf();

    double getWallGammaWsaSup();

    double getWallGammaPwInf();

    double getWallGammaPwSup();

    double getWallGammaPwaInf();

    double getWallGammaPwaSup();

    double getWallGammaPwbaseInf();

    double getWallGammaPwbaseSup();

    double getWallGammaPaInf();

    double getWallGammaPaSup();

    double getWallGammaPbInf();

    double getWallGammaPbSup();
}
