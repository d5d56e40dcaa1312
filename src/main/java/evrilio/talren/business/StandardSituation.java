/*
 * Stores every calculation setting of one situation inside a stage: slip surface grid and scan,
 * interval and xf search, seismic and earth pressure options, per-nail head stress, the wall
 * module settings and factors, and the lists and maps of objects the situation owns, together with
 * its result manager. Results are identified in the project's result container by the serial
 * number. isValidForCalculation collects controls from this situation, its stage, the project and
 * the objects it owns, discards those that concern another situation, removes repeats and reports
 * the rest through a log or a dialog. A loaded situation starts from the constructor defaults, the
 * importer then overwrites them, and resolveReferences must run after every situation of the
 * project has been read to turn the stored reference serial into an object.
 */
package evrilio.talren.business;

import java.awt.GraphicsEnvironment;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.JOptionPane;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.talren.business.control.*;
import evrilio.talren.business.modification.Modification;
import evrilio.talren.business.modification.ModificationSource;
import evrilio.talren.business.result.DefaultStabilityResultManager;
import evrilio.talren.business.result.StabilityResultManager;
import evrilio.talren.business.variability.VariableParameter;

/**
 * Situation de calcul d'une phase. Chaque réglage modifié passe par le projet
 * ({@link #setAsModified(ModificationSource, Modification)}), qui efface les résultats devenus
 * faux. Le chargement d'un fichier écrit les champs directement et ne marque rien comme modifié.
 */
public class StandardSituation implements Situation, XMLExportable<StandardSituation, StandardSituation.StandardSituationImporter> {

    /**
     * stage, serial and the result manager are fixed at construction. The serial is the key of
     * this situation's results and is the value other situations save to refer to this one.
     */
    private final Stage stage;
    private final int serial;
    private final StabilityResultManager stabilityResultManager;
    private String name;
    /**
     * Stays null until resolveReferences finds a situation with the stored serial;
     * getReferenceSituation hands it out as it is.
     */
    private Situation referenceSituation;
    /** Numéro de la situation de référence lu dans le fichier, en attendant resolveReferences. */
    private int referenceSituationSerial = -1;
    /**
     * Saved as a position in project.getSafetyFactorSets(). On import a negative position becomes
     * null.
     */
    private ReadOnlySafetyFactorSet safetyFactorSet;
    /**
     * Saved as a position in project.getWalls(), with the same negative-to-null rule on import;
     * isValidForCalculation reads this wall's controls only when it is not null.
     */
    private Wall selectedWall;
    private ReadOnlySoilLayer wallSelectedShearSoilLayer;
    /**
     * Per-nail settings keyed by reinforcement signature. A missing key reads as
     * AUTOMATIC_ADJUSTMENT, or as 0.0 in axialHeadStresses, through the getters. Insertion order
     * decides the order of nailHeadStress elements on export.
     */
    private final Map<ReinforcementSignature, NailHeadStressProcessType> headStressProcessTypes = new LinkedHashMap<>();
    private final Map<ReinforcementSignature, Double> axialHeadStresses = new LinkedHashMap<>();
    private final List2<ReadOnlyEarthPressureRangePoint> earthPressureRangePoints = new SmartList<>();
    private final List2<ReadOnlyPolygonalSurfacePoint> polygonalSurfacePoints = new SmartList<>();
    private final List2<VariableParameter> variableParameters = new SmartList<>();
    /**
     * Filled lazily by getWallInfoForWall and on import. Insertion order is the order in which
     * wallInfo elements are written.
     */
    private final Map<ReadOnlyWall, StandardWallInfo> wallInfos = new LinkedHashMap<>();
    private final List2<WallAction> wallActions = new SmartList<>();
    private final List2<ReadOnlyWallCombination> wallCombinations = new SmartList<>();
    private final List2<ReadOnlyWallCombination> wallUserCombinations = new SmartList<>();
    /** Diagrammes par action ; la clé null désigne le diagramme d'ensemble. */
    private final Map<ReadOnlyWallAction, WallEarthPressureDiagram> wallActiveEarthPressureDiagrams = new HashMap<>();
    /**
     * Same key rule as the active map, with null standing for the overall diagram. As a HashMap,
     * its export order follows hashing rather than insertion.
     */
    private final Map<ReadOnlyWallAction, WallEarthPressureDiagram> wallPassiveEarthPressureDiagrams = new HashMap<>();
    /**
     * Filled lazily by getWallBaseSoilLayerDefinitionForSoilLayer. On import it is keyed by the
     * soil layer each definition reports.
     */
    private final Map<ReadOnlySoilLayer, WallBaseSoilLayerDefinition> wallBaseSoilLayerDefinitions = new LinkedHashMap<>();

    private CalculationMethod calculationMethod;
    private FailureSurfaceType failureSurfaceType;
    private ParametricalAnalysis parametricalAnalysis;
    private SituationNature situationNature;
    /**
     * Each value paired with an Entered flag starts at zero with the flag false, and both are
     * saved and read back together. The flag is what tells a typed zero apart from the untouched
     * default.
     */
    private double startPointX;
    private boolean startPointXEntered;
    private double startPointY;
    private boolean startPointYEntered;
    private int xCenterCount;
    private boolean xCenterCountEntered;
    private int yCenterCount;
    private boolean yCenterCountEntered;
    private double xIncrement;
    private boolean xIncrementEntered;
    private double yIncrement;
    private boolean yIncrementEntered;
    private int incrementOnRadiusCount;
    private boolean incrementOnRadiusCountEntered;
    private double incrementOnRadius;
    private boolean incrementOnRadiusEntered;
    /**
     * Scan settings of the grid search; centerAngleEntered has no stored value beside it in this
     * class, only the flag.
     */
    private ScanType scanType;
    private boolean centerAngleEntered;
    private IntervalType inputIntervalType;
    private IntervalType outputIntervalType;
    private double rightInputIntervalPointX;
    private boolean rightInputIntervalPointXEntered;
    private double rightOutputIntervalPointX;
    private boolean rightOutputIntervalPointXEntered;
    private double rightOutputIntervalPointY;
    private boolean rightOutputIntervalPointYEntered;
    /**
     * The xf setting is read by getXF and overwritten by setXFFromCalculation. The bounds are
     * stored apart and saved with it.
     */
    private XFSearchType xfSearchType;
    private double xf;
    private double xfLowerBound;
    private double xfUpperBound;
    /**
     * gammaRd is saved and loaded whatever the determination type, so a value typed for one mode
     * survives a switch to another.
     */
    private GammaRdDeterminationType gammaRdDeterminationType;
    private double gammaRd;
    private boolean seismicCharacteristicsDefined;
    private boolean automaticSearchOfDestabilizingAcceleration;
    private EarthPressureType earthPressureType;
    /**
     * Saved and loaded as a plain integer; this class applies no range to it.
     */
    private int soilLayerConditionCount;
    private WallStabilityCalculationType wallStabilityCalculationType;
    private boolean diagramSmoothed;
    /**
     * The two determination types decide, in setDiagram and clearWallEarthPressureDiagrams,
     * whether a diagram counts as calculated or as entered by the user.
     */
    private EarthPressureDeterminationType wallActiveEarthPressureDeterminationType;
    private EarthPressureDeterminationType wallPassiveEarthPressureDeterminationType;
    private FictitiousPlaneType wallActiveEarthPressureFictitiousPlaneType;
    private double wallActiveEarthPressurePlaneAngle;
    private double wallActiveEarthPressureMaximalStep;
    private double wallPassiveEarthPressureMaximalStep;
    private double wallActiveEarthPressureSoilSoilInterfaceInclinationFactor;
    private double wallActiveEarthPressureSoilWallInterfaceInclinationFactor;
    private double wallPassiveEarthPressureSoilSoilInterfaceInclinationFactor;
    private double wallPassiveEarthPressureSoilWallInterfaceInclinationFactor;
    private boolean wallPassiveEarthPressureEnabled;
    private SubsoilDimensioningMethod wallSubsoilDimensioningMethod;
    private SubsoilInterfaceType wallSubsoilInterfaceType;
    private CombinationSource wallCombinationSource;
    /**
     * Eight Inf/Sup pairs of wall factors, each with a getter and a setter that reports a change
     * through the project.
     */
    private double wallGammaWmInf;
    private double wallGammaWmSup;
    private double wallGammaWsInf;
    private double wallGammaWsSup;
    private double wallGammaWsaInf;
    private double wallGammaWsaSup;
    private double wallGammaPwInf;
    private double wallGammaPwSup;
    private double wallGammaPwaInf;
    private double wallGammaPwaSup;
    private double wallGammaPwbaseInf;
    private double wallGammaPwbaseSup;
    private double wallGammaPaInf;
    private double wallGammaPaSup;
    private double wallGammaPbInf;
    private double wallGammaPbSup;

    /**
     * Crée une situation avec les réglages par défaut.
     *
     * @param stage la phase qui contient la situation
     * @param name le nom de la situation
     * @param serial le numéro donné par le projet, unique dans le projet
     */
    public StandardSituation(final Stage stage, final String name, final int serial) {
        // Sets the defaults a new situation starts with. The importer also calls this constructor
        // and then overwrites every scalar setting, so changing a default here affects new
        // situations only, never loaded ones.
        this.stage = stage;
        this.name = name;
        this.serial = serial;
        this.calculationMethod = CalculationMethod.BISHOP;
        this.failureSurfaceType = FailureSurfaceType.MANUAL_CIRCULAR_SURFACE;
        this.parametricalAnalysis = ParametricalAnalysis.NONE;
        this.situationNature = SituationNature.PERSISTENT;
        this.startPointX = 0.0;
        this.startPointXEntered = false;
        this.startPointY = 0.0;
        this.startPointYEntered = false;
        this.xCenterCount = 0;
        this.xCenterCountEntered = false;
        this.yCenterCount = 0;
        this.yCenterCountEntered = false;
        this.xIncrement = 0.0;
        this.xIncrementEntered = false;
        this.yIncrement = 0.0;
        this.yIncrementEntered = false;
        this.incrementOnRadiusCount = 0;
        this.incrementOnRadiusCountEntered = false;
        this.incrementOnRadius = 0.0;
        this.incrementOnRadiusEntered = false;
        this.scanType = ScanType.SINGLE_SPIRAL;
        this.centerAngleEntered = false;
        this.inputIntervalType = IntervalType.PUNCTUAL;
        this.outputIntervalType = IntervalType.PUNCTUAL;
        this.rightInputIntervalPointX = 0.0;
        this.rightInputIntervalPointXEntered = false;
        this.rightOutputIntervalPointX = 0.0;
        this.rightOutputIntervalPointXEntered = false;
        this.rightOutputIntervalPointY = 0.0;
        this.rightOutputIntervalPointYEntered = false;
        this.xfSearchType = XFSearchType.MANUAL;
        this.xf = 1.0;
        this.xfLowerBound = 0.5;
        this.xfUpperBound = 2.0;
        this.gammaRdDeterminationType = GammaRdDeterminationType.DEFAULT_VALUE;
        // gammaRd starts from the constant exposed by GammaRdDeterminationType, matching the
        // DEFAULT_VALUE mode chosen on the line above.
        this.gammaRd = GammaRdDeterminationType.DEFAULT_GAMMA_RD;
        this.seismicCharacteristicsDefined = false;
        this.automaticSearchOfDestabilizingAcceleration = false;
        this.earthPressureType = EarthPressureType.ACTIVE_EARTH_PRESSURE;
        this.soilLayerConditionCount = 0;
        this.wallStabilityCalculationType = WallStabilityCalculationType.GLOBAL_EXTERNAL_CALCULATION;
        // Smoothing is on by default, while every other flag in this constructor starts false.
        this.diagramSmoothed = true;
        this.wallActiveEarthPressureDeterminationType = EarthPressureDeterminationType.DIRECT_CALCULATION;
        this.wallPassiveEarthPressureDeterminationType = EarthPressureDeterminationType.DIRECT_CALCULATION;
        this.wallActiveEarthPressureFictitiousPlaneType = FictitiousPlaneType.VERTICAL;
        this.wallActiveEarthPressurePlaneAngle = 90.0;
        this.wallActiveEarthPressureMaximalStep = 0.5;
        this.wallPassiveEarthPressureMaximalStep = 0.5;
        this.wallActiveEarthPressureSoilSoilInterfaceInclinationFactor = 1.0;
        // The active soil-wall inclination factor defaults to two thirds, about 0.667, while both
        // passive factors start at 0.0 and passive earth pressure is disabled.
        this.wallActiveEarthPressureSoilWallInterfaceInclinationFactor = 2.0 / 3.0;
        this.wallPassiveEarthPressureSoilSoilInterfaceInclinationFactor = 0.0;
        this.wallPassiveEarthPressureSoilWallInterfaceInclinationFactor = 0.0;
        this.wallPassiveEarthPressureEnabled = false;
        this.wallSubsoilDimensioningMethod = SubsoilDimensioningMethod.PRESSIOMETRICAL;
        this.wallSubsoilInterfaceType = SubsoilInterfaceType.RUBBING;
        this.wallCombinationSource = CombinationSource.FROM_STANDARD;
        // Each wall factor pair defaults to 1.0 for Inf and 1.35 for Sup, except the Pb pair,
        // whose two defaults are both 1.0.
        this.wallGammaWmInf = 1.0;
        this.wallGammaWmSup = 1.35;
        this.wallGammaWsInf = 1.0;
        this.wallGammaWsSup = 1.35;
        this.wallGammaWsaInf = 1.0;
        this.wallGammaWsaSup = 1.35;
        this.wallGammaPwInf = 1.0;
        this.wallGammaPwSup = 1.35;
        this.wallGammaPwaInf = 1.0;
        this.wallGammaPwaSup = 1.35;
        this.wallGammaPwbaseInf = 1.0;
        this.wallGammaPwbaseSup = 1.35;
        this.wallGammaPaInf = 1.0;
        this.wallGammaPaSup = 1.35;
        this.wallGammaPbInf = 1.0;
        this.wallGammaPbSup = 1.0;
        // Built last, once every field holds its default, with this situation passed as its owner.
        // The field is final, so the same manager serves for the whole life of the situation.
        this.stabilityResultManager = new DefaultStabilityResultManager(this);
    }

    // Liens et identité

    @Override
    public int getSerial() {
        return serial;
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    @Override
    public Project getProject() {
        // The project is reached through the stage on each call and never cached. Every setter,
        // result method and control path therefore needs a stage that already has a project.
        return stage.getProject();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getClassName() {
        // The localised label that describe prints in front of the name when this situation is the
        // controlled object.
        return Resource.getLabel("situation");
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public StabilityResultManager getStabilityResultManager() {
        return stabilityResultManager;
    }

    @Override
    public Situation getReferenceSituation() {
        return referenceSituation;
    }

    @Override
    public ReadOnlySafetyFactorSet getSafetyFactorSet() {
        // May be null, either when set from a negative index on import or when no set was ever
        // assigned.
        return safetyFactorSet;
    }

    // Modifications et résultats

    @Override
    public void setAsModified(final ModificationSource source, final Modification modification) {
        // Every setter below calls this with itself as the source and a null modification, and
        // only when the value really changes.
        getProject().setAsModified(source, modification);
    }

    /** Un réglage de la situation rend faux ses propres résultats, et rien d'autre. */
    @Override
    public boolean shouldResultFilesBeRemovedFor(final Situation situation, final Modification modification) {
        // The test is identity. Another situation, even one that uses this as its reference, keeps
        // its result files.
        return situation == this;
    }

    /** @return la clé des résultats de la situation dans le conteneur du projet */
    private String getResultKey() {
        // Serial 7 gives the key "7". resultFilesExist and removeResults share this key, so it
        // must stay derived from the serial alone.
        return String.valueOf(serial);
    }

    @Override
    public boolean resultFilesExist() {
        // Asks the project's result container, which holds stored results. areResultFilesLoaded
        // instead answers whether they are in memory.
        return getProject().getResultContainer().containsResult(getResultKey());
    }

    @Override
    public boolean areResultFilesLoaded() {
        return stabilityResultManager.areResultsLoaded();
    }

    @Override
    public void removeResults() {
        // The in-memory results are cleared first, then the container entry under the serial key,
        // so both end up empty.
        stabilityResultManager.clearResults();
        getProject().getResultContainer().removeResult(getResultKey());
    }

    @Override
    public boolean isCompatibleWithIsovalue() {
        // Les isovaleurs de F se tracent sur la grille des centres des cercles d'une méthode des
        // tranches.
        boolean wallCalculation = getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION
                && wallStabilityCalculationType == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION;
        // Isovalues need a slice method, a circular surface and no EARTH_PRESSURE analysis, and
        // they are refused for a wall calculation with LOCAL_EXTERNAL_CALCULATION. Example: BISHOP
        // with MANUAL_CIRCULAR_SURFACE and NONE qualifies unless that wall case applies.
        return !wallCalculation && calculationMethod.isSliceMethod() && failureSurfaceType.isCircular()
                && parametricalAnalysis != ParametricalAnalysis.EARTH_PRESSURE;
    }

    @Override
    public void setXFFromCalculation(final double xf) {
        // Valeur issue du calcul : elle ne rend pas les résultats faux.
        this.xf = xf;
    }

    @Override
    public Point2D getRightOutputIntervalPoint() {
        // Builds a new point from the stored X and Y on each call, so changing the returned point
        // leaves the situation as it was.
        return new Point2D.Double(rightOutputIntervalPointX, rightOutputIntervalPointY);
    }

    // Effort en tête des clous

    @Override
    public NailHeadStressProcessType getHeadStressProcessTypeForNail(final ReinforcementSignature nail) {
        // getOrDefault does not store the default, so the map holds only nails set through the
        // setter or loaded from a file.
        return headStressProcessTypes.getOrDefault(nail, NailHeadStressProcessType.AUTOMATIC_ADJUSTMENT);
    }

    @Override
    public void setHeadStressProcessTypeForNail(final ReinforcementSignature nail, final NailHeadStressProcessType nailHeadStressProcessType) {
        // The comparison uses the effective value, default included. Setting AUTOMATIC_ADJUSTMENT
        // on a nail with no entry marks nothing modified, yet the put below still adds the entry,
        // which export then writes.
        if (getHeadStressProcessTypeForNail(nail) != nailHeadStressProcessType) {
            setAsModified(this, null);
        }
        headStressProcessTypes.put(nail, nailHeadStressProcessType);
    }

    @Override
    public double getAxialHeadStressForNail(final ReinforcementSignature nail) {
        return axialHeadStresses.getOrDefault(nail, 0.0);
    }

    @Override
    public void setAxialHeadStressForNail(final ReinforcementSignature nail, final double axialHeadStress) {
        // Same rule with 0.0 as the default. Storing 0.0 for a new nail marks nothing modified but
        // adds a key that will be exported.
        if (getAxialHeadStressForNail(nail) != axialHeadStress) {
            setAsModified(this, null);
        }
        axialHeadStresses.put(nail, axialHeadStress);
    }

    // Points de la recherche de poussée, surface polygonale, paramètres variables

    @Override
    public Sequence<ReadOnlyEarthPressureRangePoint> getEarthPressureRangePoints() {
        // Returns the owned list itself rather than a copy.
        return earthPressureRangePoints;
    }

    @Override
    public int indexOf(final ReadOnlyEarthPressureRangePoint earthPressureRangePoint) {
        return earthPressureRangePoints.indexOf2(earthPressureRangePoint);
    }

    @Override
    public int getPolygonalSurfacePointCount() {
        return polygonalSurfacePoints.size();
    }

    @Override
    public Sequence<ReadOnlyPolygonalSurfacePoint> getPolygonalSurfacePoints() {
        return polygonalSurfacePoints;
    }

    @Override
    public int getVariableParameterCount() {
        return variableParameters.size();
    }

    // Module mur

    @Override
    public Wall getSelectedWall() {
        return selectedWall;
    }

    @Override
    public ReadOnlySoilLayer getWallSelectedShearSoilLayer() {
        return wallSelectedShearSoilLayer;
    }

    /**
     * This getter may add to the map: the first call for a wall stores a new StandardWallInfo,
     * which is then exported with the situation even if it was never changed.
     */
    @Override
    public ReadOnlyWallInfo getWallInfoForWall(final ReadOnlyWall wall) {
        // Chaque mur a ses réglages dans chaque situation, créés au premier accès.
        return wallInfos.computeIfAbsent(wall, aWall -> new StandardWallInfo(this, aWall));
    }

    @Override
    public Sequence<WallAction> getWallActions() {
        return wallActions;
    }

    @Override
    public Sequence<ReadOnlyWallCombination> getWallCombinations() {
        return wallCombinations;
    }

    @Override
    public void setWallCombinations(final Sequence<? extends ReadOnlyWallCombination> wallCombinations) {
        // Combinaisons produites par le calcul : elles ne rendent pas les résultats faux.
        this.wallCombinations.clear();
        // Replaces the whole content rather than merging it. setAsModified is not called, unlike
        // the user setters.
        this.wallCombinations.addAll(wallCombinations);
    }

    @Override
    public void clearWallCombinations() {
        // Also silent: no modification is reported.
        wallCombinations.clear();
    }

    @Override
    public Sequence<ReadOnlyWallCombination> getWallUserCombinations() {
        return wallUserCombinations;
    }

    @Override
    public WallEarthPressureDiagram getWallActiveEarthPressureDiagramForAction(final ReadOnlyWallAction action) {
        // A null action asks for the overall diagram. null is also returned when nothing is stored
        // under the key.
        return wallActiveEarthPressureDiagrams.get(action);
    }

    @Override
    public WallEarthPressureDiagram getWallPassiveEarthPressureDiagramForAction(final ReadOnlyWallAction action) {
        return wallPassiveEarthPressureDiagrams.get(action);
    }

    @Override
    public void setWallActiveEarthPressureDiagramForAction(final ReadOnlyWallAction action, final WallEarthPressureDiagram diagram) {
        // Passes the active determination type so setDiagram can tell a calculated diagram from
        // one entered by the user.
        setDiagram(wallActiveEarthPressureDiagrams, wallActiveEarthPressureDeterminationType, action, diagram);
    }

    @Override
    public void setWallPassiveEarthPressureDiagramForAction(final ReadOnlyWallAction action, final WallEarthPressureDiagram diagram) {
        setDiagram(wallPassiveEarthPressureDiagrams, wallPassiveEarthPressureDeterminationType, action, diagram);
    }

    /**
     * Range un diagramme. Un diagramme saisi par l'utilisateur rend les résultats faux ; un
     * diagramme calculé non.
     */
    private void setDiagram(final Map<ReadOnlyWallAction, WallEarthPressureDiagram> diagrams, final EarthPressureDeterminationType determinationType,
            final ReadOnlyWallAction action, final WallEarthPressureDiagram diagram) {
        // The project is marked modified only when the type is not DIRECT_CALCULATION and the
        // stored diagram differs by identity. Under DIRECT_CALCULATION the calculation can replace
        // diagrams without clearing results.
        if (determinationType != EarthPressureDeterminationType.DIRECT_CALCULATION && diagrams.get(action) != diagram) {
            setAsModified(this, null);
        }
        // Storing null removes the key instead of mapping it to null, so getters then see no
        // diagram at all.
        if (diagram == null) {
            diagrams.remove(action);
        } else {
            diagrams.put(action, diagram);
        }
    }

    @Override
    public void clearWallEarthPressureDiagrams() {
        // Les diagrammes saisis à la main restent : seuls les diagrammes calculés sont effacés.
        if (wallActiveEarthPressureDeterminationType == EarthPressureDeterminationType.DIRECT_CALCULATION) {
            // Each map is emptied as a whole only when its own type is DIRECT_CALCULATION. With
            // the active type DIRECT_CALCULATION and the passive one different, only the active
            // map empties.
            wallActiveEarthPressureDiagrams.clear();
        }
        if (wallPassiveEarthPressureDeterminationType == EarthPressureDeterminationType.DIRECT_CALCULATION) {
            wallPassiveEarthPressureDiagrams.clear();
        }
    }

    @Override
    public WallBaseSoilLayerDefinition getWallBaseSoilLayerDefinitionForSoilLayer(final ReadOnlySoilLayer soilLayer) {
        // Creates the definition on first access. The cast requires the key to be a SoilLayer
        // instance.
        return wallBaseSoilLayerDefinitions.computeIfAbsent(soilLayer, aSoilLayer -> new StandardWallBaseSoilLayerDefinition(this, (SoilLayer) aSoilLayer));
    }

    // Réglages simples

    @Override
    public CalculationMethod getCalculationMethod() {
        return calculationMethod;
    }

    @Override
    public FailureSurfaceType getFailureSurfaceType() {
        return failureSurfaceType;
    }

    @Override
    public ParametricalAnalysis getParametricalAnalysis() {
        return parametricalAnalysis;
    }

    @Override
    public SituationNature getSituationNature() {
        return situationNature;
    }

    @Override
    public double getStartPointX() {
        return startPointX;
    }

    @Override
    public boolean isStartPointXEntered() {
        return startPointXEntered;
    }

    @Override
    public double getStartPointY() {
        return startPointY;
    }

    @Override
    public boolean isStartPointYEntered() {
        return startPointYEntered;
    }

    @Override
    public int getXCenterCount() {
        return xCenterCount;
    }

    @Override
    public boolean isXCenterCountEntered() {
        return xCenterCountEntered;
    }

    @Override
    public int getYCenterCount() {
        return yCenterCount;
    }

    @Override
    public boolean isYCenterCountEntered() {
        return yCenterCountEntered;
    }

    @Override
    public double getXIncrement() {
        return xIncrement;
    }

    @Override
    public boolean isXIncrementEntered() {
        return xIncrementEntered;
    }

    @Override
    public double getYIncrement() {
        return yIncrement;
    }

    @Override
    public boolean isYIncrementEntered() {
        return yIncrementEntered;
    }

    @Override
    public int getIncrementOnRadiusCount() {
        return incrementOnRadiusCount;
    }

    @Override
    public boolean isIncrementOnRadiusCountEntered() {
        return incrementOnRadiusCountEntered;
    }

    @Override
    public double getIncrementOnRadius() {
        return incrementOnRadius;
    }

    @Override
    public boolean isIncrementOnRadiusEntered() {
        return incrementOnRadiusEntered;
    }

    @Override
    public ScanType getScanType() {
        return scanType;
    }

    @Override
    public boolean isCenterAngleEntered() {
        return centerAngleEntered;
    }

    @Override
    public IntervalType getInputIntervalType() {
        return inputIntervalType;
    }

    @Override
    public IntervalType getOutputIntervalType() {
        return outputIntervalType;
    }

    @Override
    public double getRightInputIntervalPointX() {
        return rightInputIntervalPointX;
    }

    @Override
    public boolean isRightInputIntervalPointXEntered() {
        return rightInputIntervalPointXEntered;
    }

    @Override
    public double getRightOutputIntervalPointX() {
        return rightOutputIntervalPointX;
    }

    @Override
    public boolean isRightOutputIntervalPointXEntered() {
        return rightOutputIntervalPointXEntered;
    }

    @Override
    public boolean isRightOutputIntervalPointYEntered() {
        return rightOutputIntervalPointYEntered;
    }

    @Override
    public XFSearchType getXFSearchType() {
        return xfSearchType;
    }

    @Override
    public double getXF() {
        return xf;
    }

    @Override
    public double getXFLowerBound() {
        return xfLowerBound;
    }

    @Override
    public double getXFUpperBound() {
        return xfUpperBound;
    }

    @Override
    public GammaRdDeterminationType getGammaRdDeterminationType() {
        return gammaRdDeterminationType;
    }

    @Override
    public double getGammaRd() {
        return gammaRd;
    }

    @Override
    public boolean isSeismicCharacteristicsDefined() {
        return seismicCharacteristicsDefined;
    }

    @Override
    public boolean isAutomaticSearchOfDestabilizingAcceleration() {
        return automaticSearchOfDestabilizingAcceleration;
    }

    @Override
    public EarthPressureType getEarthPressureType() {
        return earthPressureType;
    }

    @Override
    public int getSoilLayerConditionCount() {
        return soilLayerConditionCount;
    }

    @Override
    public WallStabilityCalculationType getWallStabilityCalculationType() {
        return wallStabilityCalculationType;
    }

    @Override
    public boolean isDiagramSmoothed() {
        return diagramSmoothed;
    }

    @Override
    public EarthPressureDeterminationType getWallActiveEarthPressureDeterminationType() {
        return wallActiveEarthPressureDeterminationType;
    }

    @Override
    public void setWallActiveEarthPressureDeterminationType(final EarthPressureDeterminationType wallActiveEarthPressureDeterminationType) {
        // Objects.equals handles null on either side. The project is told while the field still
        // holds the old value, and the new value is stored whether or not it changed.
        if (!Objects.equals(this.wallActiveEarthPressureDeterminationType, wallActiveEarthPressureDeterminationType)) {
            setAsModified(this, null);
        }
        this.wallActiveEarthPressureDeterminationType = wallActiveEarthPressureDeterminationType;
    }

    @Override
    public EarthPressureDeterminationType getWallPassiveEarthPressureDeterminationType() {
        return wallPassiveEarthPressureDeterminationType;
    }

    @Override
    public void setWallPassiveEarthPressureDeterminationType(final EarthPressureDeterminationType wallPassiveEarthPressureDeterminationType) {
        // Same compare, notify, then store order as the active setter above.
        if (!Objects.equals(this.wallPassiveEarthPressureDeterminationType, wallPassiveEarthPressureDeterminationType)) {
            setAsModified(this, null);
        }
        this.wallPassiveEarthPressureDeterminationType = wallPassiveEarthPressureDeterminationType;
    }

    @Override
    public FictitiousPlaneType getWallActiveEarthPressureFictitiousPlaneType() {
        return wallActiveEarthPressureFictitiousPlaneType;
    }

    @Override
    public double getWallActiveEarthPressurePlaneAngle() {
        return wallActiveEarthPressurePlaneAngle;
    }

    @Override
    public double getWallActiveEarthPressureMaximalStep() {
        return wallActiveEarthPressureMaximalStep;
    }

    @Override
    public double getWallPassiveEarthPressureMaximalStep() {
        return wallPassiveEarthPressureMaximalStep;
    }

    @Override
    public double getWallActiveEarthPressureSoilSoilInterfaceInclinationFactor() {
        return wallActiveEarthPressureSoilSoilInterfaceInclinationFactor;
    }

    @Override
    public double getWallActiveEarthPressureSoilWallInterfaceInclinationFactor() {
        return wallActiveEarthPressureSoilWallInterfaceInclinationFactor;
    }

    @Override
    public double getWallPassiveEarthPressureSoilSoilInterfaceInclinationFactor() {
        return wallPassiveEarthPressureSoilSoilInterfaceInclinationFactor;
    }

    @Override
    public double getWallPassiveEarthPressureSoilWallInterfaceInclinationFactor() {
        return wallPassiveEarthPressureSoilWallInterfaceInclinationFactor;
    }

    @Override
    public boolean isWallPassiveEarthPressureEnabled() {
        return wallPassiveEarthPressureEnabled;
    }

    @Override
    public SubsoilDimensioningMethod getWallSubsoilDimensioningMethod() {
        return wallSubsoilDimensioningMethod;
    }

    @Override
    public void setWallSubsoilDimensioningMethod(final SubsoilDimensioningMethod wallSubsoilDimensioningMethod) {
        // Same pattern: a real change reports the modification before the field is written.
        if (!Objects.equals(this.wallSubsoilDimensioningMethod, wallSubsoilDimensioningMethod)) {
            setAsModified(this, null);
        }
        this.wallSubsoilDimensioningMethod = wallSubsoilDimensioningMethod;
    }

    @Override
    public SubsoilInterfaceType getWallSubsoilInterfaceType() {
        return wallSubsoilInterfaceType;
    }

    @Override
    public void setWallSubsoilInterfaceType(final SubsoilInterfaceType wallSubsoilInterfaceType) {
        if (!Objects.equals(this.wallSubsoilInterfaceType, wallSubsoilInterfaceType)) {
            setAsModified(this, null);
        }
        this.wallSubsoilInterfaceType = wallSubsoilInterfaceType;
    }

    @Override
    public CombinationSource getWallCombinationSource() {
        return wallCombinationSource;
    }

    @Override
    public void setWallCombinationSource(final CombinationSource wallCombinationSource) {
        // Same pattern; an equal value reaches the field again without any notification.
        if (!Objects.equals(this.wallCombinationSource, wallCombinationSource)) {
            setAsModified(this, null);
        }
        this.wallCombinationSource = wallCombinationSource;
    }

    @Override
    public double getWallGammaWmInf() {
        return wallGammaWmInf;
    }

    @Override
    public void setWallGammaWmInf(final double wallGammaWmInf) {
        // Plain != on doubles: 0.0 and -0.0 compare equal and mark nothing, while NaN never equals
        // itself, so setting NaN marks modified every time.
        if (this.wallGammaWmInf != wallGammaWmInf) {
            setAsModified(this, null);
        }
        this.wallGammaWmInf = wallGammaWmInf;
    }

    @Override
    public double getWallGammaWmSup() {
        return wallGammaWmSup;
    }

    @Override
    public void setWallGammaWmSup(final double wallGammaWmSup) {
        // Same test for the Sup factor; each of the sixteen wall factor setters below follows it.
        if (this.wallGammaWmSup != wallGammaWmSup) {
            setAsModified(this, null);
        }
        this.wallGammaWmSup = wallGammaWmSup;
    }

    @Override
    public double getWallGammaWsInf() {
        return wallGammaWsInf;
    }

    @Override
    public void setWallGammaWsInf(final double wallGammaWsInf) {
        if (this.wallGammaWsInf != wallGammaWsInf) {
            setAsModified(this, null);
        }
        this.wallGammaWsInf = wallGammaWsInf;
    }

    @Override
    public double getWallGammaWsSup() {
        return wallGammaWsSup;
    }

    @Override
    public void setWallGammaWsSup(final double wallGammaWsSup) {
        if (this.wallGammaWsSup != wallGammaWsSup) {
            setAsModified(this, null);
        }
        this.wallGammaWsSup = wallGammaWsSup;
    }

    @Override
    public double getWallGammaWsaInf() {
        return wallGammaWsaInf;
    }

    @Override
    public void setWallGammaWsaInf(final double wallGammaWsaInf) {
        if (this.wallGammaWsaInf != wallGammaWsaInf) {
            setAsModified(this, null);
        }
        this.wallGammaWsaInf = wallGammaWsaInf;
    }

    @Override
    public double getWallGammaWsaSup() {
        return wallGammaWsaSup;
    }

    @Override
    public void setWallGammaWsaSup(final double wallGammaWsaSup) {
        if (this.wallGammaWsaSup != wallGammaWsaSup) {
            setAsModified(this, null);
        }
        this.wallGammaWsaSup = wallGammaWsaSup;
    }

    @Override
    public double getWallGammaPwInf() {
        return wallGammaPwInf;
    }

    @Override
    public void setWallGammaPwInf(final double wallGammaPwInf) {
        if (this.wallGammaPwInf != wallGammaPwInf) {
            setAsModified(this, null);
        }
        this.wallGammaPwInf = wallGammaPwInf;
    }

    @Override
    public double getWallGammaPwSup() {
        return wallGammaPwSup;
    }

    @Override
    public void setWallGammaPwSup(final double wallGammaPwSup) {
        // Pw pair: compare, notify, then store, exactly as for Wm.
        if (this.wallGammaPwSup != wallGammaPwSup) {
            setAsModified(this, null);
        }
        this.wallGammaPwSup = wallGammaPwSup;
    }

    @Override
    public double getWallGammaPwaInf() {
        return wallGammaPwaInf;
    }

    @Override
    public void setWallGammaPwaInf(final double wallGammaPwaInf) {
        if (this.wallGammaPwaInf != wallGammaPwaInf) {
            setAsModified(this, null);
        }
        this.wallGammaPwaInf = wallGammaPwaInf;
    }

    @Override
    public double getWallGammaPwaSup() {
        return wallGammaPwaSup;
    }

    @Override
    public void setWallGammaPwaSup(final double wallGammaPwaSup) {
        if (this.wallGammaPwaSup != wallGammaPwaSup) {
            setAsModified(this, null);
        }
        this.wallGammaPwaSup = wallGammaPwaSup;
    }

    @Override
    public double getWallGammaPwbaseInf() {
        return wallGammaPwbaseInf;
    }

    @Override
    public void setWallGammaPwbaseInf(final double wallGammaPwbaseInf) {
        if (this.wallGammaPwbaseInf != wallGammaPwbaseInf) {
            setAsModified(this, null);
        }
        this.wallGammaPwbaseInf = wallGammaPwbaseInf;
    }

    @Override
    public double getWallGammaPwbaseSup() {
        return wallGammaPwbaseSup;
    }

    @Override
    public void setWallGammaPwbaseSup(final double wallGammaPwbaseSup) {
        if (this.wallGammaPwbaseSup != wallGammaPwbaseSup) {
            setAsModified(this, null);
        }
        this.wallGammaPwbaseSup = wallGammaPwbaseSup;
    }

    @Override
    public double getWallGammaPaInf() {
        return wallGammaPaInf;
    }

    @Override
    public void setWallGammaPaInf(final double wallGammaPaInf) {
        if (this.wallGammaPaInf != wallGammaPaInf) {
            setAsModified(this, null);
        }
        this.wallGammaPaInf = wallGammaPaInf;
    }

    @Override
    public double getWallGammaPaSup() {
        return wallGammaPaSup;
    }

    @Override
    public void setWallGammaPaSup(final double wallGammaPaSup) {
        // Pa Sup defaults to 1.35 like most Sup factors; the setter keeps the same order.
        if (this.wallGammaPaSup != wallGammaPaSup) {
            setAsModified(this, null);
        }
        this.wallGammaPaSup = wallGammaPaSup;
    }

    @Override
    public double getWallGammaPbInf() {
        return wallGammaPbInf;
    }

    @Override
    public void setWallGammaPbInf(final double wallGammaPbInf) {
        if (this.wallGammaPbInf != wallGammaPbInf) {
            setAsModified(this, null);
        }
        this.wallGammaPbInf = wallGammaPbInf;
    }

    @Override
    public double getWallGammaPbSup() {
        return wallGammaPbSup;
    }

    @Override
    public void setWallGammaPbSup(final double wallGammaPbSup) {
        // The last of the sixteen wall factor setters, and it keeps the same order; unlike the
        // other Sup factors, Pb Sup defaults to 1.0.
        if (this.wallGammaPbSup != wallGammaPbSup) {
            setAsModified(this, null);
        }
        this.wallGammaPbSup = wallGammaPbSup;
    }


    // Contrôles

    @Override
    public ControlSet getControls(final ControlSet controlSet) {
        // Adds this situation's controls to the given set and returns that same set, so a caller
        // can fill one set from several objects.
        controlSet.addControl(new SituationReferenceSituationNotBeforeError(this));
        controlSet.addControl(new SituationLinearLoadIncompatibilityError(this));
        controlSet.addControl(new SituationManualCircularStartPointNotDefinedError(this));
        controlSet.addControl(new SituationManualCircularXCenterCountNotDefinedError(this));
        controlSet.addControl(new SituationManualCircularYCenterCountNotDefinedError(this));
        controlSet.addControl(new SituationManualCircularXIncrementNotDefinedError(this));
        controlSet.addControl(new SituationManualCircularYIncrementNotDefinedError(this));
        controlSet.addControl(new SituationManualCircularIncrementOnRadiusCountNotDefinedError(this));
        controlSet.addControl(new SituationManualCircularNullXCenterCountError(this));
        controlSet.addControl(new SituationManualCircularNullYCenterCountError(this));
        controlSet.addControl(new SituationManualCircularNullIncrementOnRadiusCountError(this));
        controlSet.addControl(new SituationNotEnoughPolygonalSurfacePointError(this));
        controlSet.addControl(new SituationNullInterstitialPressureInformation(this));
        controlSet.addControl(new SituationNonLinearIntrinsicCurveTypeIncompatibilityError(this));
        controlSet.addControl(new SituationTooManySoilLayerConditionError(this));
        controlSet.addControl(new SituationTooManySurfaceError(this));
        controlSet.addControl(new SituationTooManySurfaceWarning(this));
        controlSet.addControl(new SituationXFAndXAIncompatibilityError(this));
        controlSet.addControl(new SituationXFUpperBoundInferiorToXFLowerBoundError(this));
        controlSet.addControl(new SituationXQAndXAIncompatibilityError(this));
        controlSet.addControl(new SituationXTAndXAIncompatibilityError(this));
        controlSet.addControl(new SituationYieldDesignEmptyCenterAngleError(this));
        controlSet.addControl(new SituationYieldDesignRightInputIntervalPointXOutsideXMinError(this));
        controlSet.addControl(new SituationYieldDesignRightOutputIntervalPointXOutsideXMinError(this));
        controlSet.addControl(new SituationYieldDesignRightOutputIntervalPointXOutsideXMaxError(this));
        controlSet.addControl(new SituationYieldDesignRightOutputIntervalPointNotOnEnvelopeError(this));
        controlSet.addControl(new SituationNailNotEnabledInReferenceSituationError(this));
        // Les contrôles d'effort en tête portent sur chaque clou du projet.
        getProject().getCompiledReinforcements().stream()
                .filter(CompiledNail.class::isInstance)
                .map(CompiledReinforcement::getSignature)
                .distinct()
                .forEach(nail -> {
                    // One trio of controls per distinct nail signature: non-nail reinforcements
                    // are filtered out, and distinct drops signatures shared by several compiled
                    // nails. Three compiled nails with two signatures give six controls.
                    controlSet.addControl(new SituationNailNotCalculatedInReferenceSituationError(this, nail));
                    controlSet.addControl(new SituationNailCalculatedDivergentlyInReferenceSituationError(this, nail));
                    controlSet.addControl(new SituationNailHeadStressInformation(this, nail));
                });
        controlSet.addControl(new SituationVariabilityNoParameterDefinedError(this));
        controlSet.addControl(new SituationVariabilityUnusedParameterInformation(this));
        // Two controls per variable parameter, each built for that parameter, so their count
        // follows the list size.
        for (VariableParameter variableParameter : variableParameters) {
            controlSet.addControl(new SituationVariabilityNullParameterMeanError(this, variableParameter));
            controlSet.addControl(new SituationVariabilityNullParameterVariationCoefficientError(this, variableParameter));
        }
        controlSet.addControl(new SituationNoWallSelectedError(this));
        controlSet.addControl(new SituationNatureNotCoherentWithSafetyFactorSetWarning(this));
        controlSet.addControl(new SituationUndeterminableFictitiousPlanesError(this));
        controlSet.addControl(new SituationNullLengthPassiveEarthPressurePlaneError(this));
        controlSet.addControl(new SituationPassiveEarthPressureDiagramNotDefinedError(this));
        controlSet.addControl(new SituationPassiveEarthPressureDiagramNotContiguousError(this));
        controlSet.addControl(new SituationWallBaseSoilLayerNotSelectedError(this));
        return controlSet;
    }

    @Override
    public boolean isValidForCalculation(final boolean batch) {
        // Contrôles de la situation, de sa phase, du projet et des objets qu'ils portent.
        ControlSet controlSet = new DefaultControlSet();
        // Gathering order: this situation, its stage, the project, then the selected wall, wall
        // actions, base soil layer definitions and earth pressure range points.
        getControls(controlSet);
        stage.getControls(controlSet);
        getProject().getControls(controlSet);
        // With no selected wall its own controls are skipped; the situation's
        // SituationNoWallSelectedError control is built for that case.
        if (selectedWall != null) {
            selectedWall.getControls(controlSet);
        }
        for (WallAction wallAction : wallActions) {
            wallAction.getControls(controlSet);
        }
        for (WallBaseSoilLayerDefinition definition : wallBaseSoilLayerDefinitions.values()) {
            definition.getControls(controlSet);
        }
        for (ReadOnlyEarthPressureRangePoint point : earthPressureRangePoints) {
            point.getControls(controlSet);
        }
        List2<Control<?>> errors = new SmartList<>();
        List2<Control<?>> warnings = new SmartList<>();
        List2<Control<?>> informations = new SmartList<>();
        // La phase et le projet apportent aussi les contrôles des autres phases et situations : ils sont
        // écartés, et un même contrôle apporté deux fois n'est montré qu'une fois.
        Set<String> seen = new HashSet<>();
        for (Control<?> control : controlSet.getControls()) {
            // Controls on another stage or situation, or on an object owned by one, come in
            // through the stage and project and are skipped here.
            if (belongsToAnotherSituation(control.getControllable())) {
                continue;
            }
            // Passed controls are never counted. The key joins the control class, the identity
            // hash of the controlled object and the message, and add returns false for a repeat. A
            // control added once by the stage and again by the project is listed once.
            if (!control.isPassed(ControlValidity.ABSOLUTELY_NOW)
                    && seen.add(control.getClass().getName() + System.identityHashCode(control.getControllable()) + control.getMessage())) {
                // Any gravity other than ERROR or WARNING falls into informations.
                switch (control.getGravity()) {
                case ERROR:
                    errors.add(control);
                    break;
                case WARNING:
                    warnings.add(control);
                    break;
                default:
                    informations.add(control);
                    break;
                }
            }
        }
        // When every kept control passes, nothing is shown or logged.
        if (!errors.isEmpty() || !warnings.isEmpty() || !informations.isEmpty()) {
            String title = Resource.getLabel("controles_situation", "%s", name);
            // In batch mode or without a display, each control is logged at the level of its
            // gravity, prefixed by the title, instead of opening a dialog.
            if (batch || GraphicsEnvironment.isHeadless()) {
                errors.forEach(control -> Common.getLogger().error(title + " - " + describe(control)));
                warnings.forEach(control -> Common.getLogger().warn(title + " - " + describe(control)));
                informations.forEach(control -> Common.getLogger().info(title + " - " + describe(control)));
            } else {
                StringBuilder message = new StringBuilder();
                appendControls(message, "erreurs", errors);
                appendControls(message, "avertissements", warnings);
                appendControls(message, "informations", informations);
                // The calcul_impossible label is appended only when errors exist, so warnings and
                // informations alone do not announce a blocked run.
                if (!errors.isEmpty()) {
                    message.append('\n').append(Resource.getLabel("calcul_impossible"));
                }
                // The dialog icon follows the worst gravity present: error, otherwise warning,
                // otherwise information.
                JOptionPane.showMessageDialog(null, message.toString(), title,
                        !errors.isEmpty() ? JOptionPane.ERROR_MESSAGE : !warnings.isEmpty() ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
            }
        }
        // Only errors block. Warnings and informations are still shown, yet the method returns
        // true.
        return errors.isEmpty();
    }

    /** @return vrai si l'objet contrôlé est une autre situation ou une autre phase, ou appartient à l'une d'elles */
    private boolean belongsToAnotherSituation(final Controllable controllable) {
        // owner stays null for any other type, such as the project or a wall, and such controls
        // are kept.
        ReadOnlySituation owner = null;
        if (controllable instanceof ReadOnlyStage) {
            // Stages are compared with this situation's stage: its own stage's controls are kept,
            // those of other stages dropped.
            return controllable != stage;
        } else if (controllable instanceof ReadOnlyNailShearProfile) {
            // Nail shear profiles belong to a stage and are dropped when that stage is not this
            // situation's.
            return ((ReadOnlyNailShearProfile) controllable).getStage() != stage;
        } else if (controllable instanceof ReadOnlySituation) {
            owner = (ReadOnlySituation) controllable;
        } else if (controllable instanceof ReadOnlyEarthPressureRangePoint) {
            owner = ((ReadOnlyEarthPressureRangePoint) controllable).getSituation();
        } else if (controllable instanceof ReadOnlyWallBaseSoilLayerDefinition) {
            owner = ((ReadOnlyWallBaseSoilLayerDefinition) controllable).getSituation();
        } else if (controllable instanceof ReadOnlyWallAction) {
            owner = ((ReadOnlyWallAction) controllable).getSituation();
        }
        // True only when an owner was found and it is not this situation.
        return owner != null && owner != this;
    }

    /** @return le texte d'un contrôle non passé : l'objet contrôlé puis le message */
    private static String describe(final Control<?> control) {
        Controllable controllable = control.getControllable();
        // Produces the class label, the name between guillemets and the message, as in: class
        // label «name» : message.
        return controllable.getClassName() + " \u00ab" + controllable.getName() + "\u00bb : " + control.getMessage();
    }

    private static void appendControls(final StringBuilder message, final String labelKey, final Sequence<Control<?>> controls) {
        // An empty list adds nothing, not even its heading.
        if (controls.isEmpty()) {
            return;
        }
        // The heading comes from the resource key, followed by one " - " line per control.
        message.append(Resource.getLabel(labelKey)).append('\n');
        for (Control<?> control : controls) {
            message.append(" - ").append(describe(control)).append('\n');
        }
    }

    // Enregistrement

    @Override
    public SmartElement exportToXML(final String elementName) {
        Project project = getProject();
        SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", this.getClass().getSimpleName());
        element.setAttribute2("serial", Integer.valueOf(serial));
        element.setAttribute2("name", name);
        // Les liens sont enregistrés par position dans les listes du projet, la situation de
        // référence par son numéro.
        element.setAttribute2("referenceSituation", Integer.valueOf(referenceSituation == null ? -1 : referenceSituation.getSerial()));
        // All three links are saved as list positions. The importer maps any negative position
        // back to null and resolves the others with the project's getters.
        element.setAttribute2("safetyFactorSet", Integer.valueOf(project.getSafetyFactorSets().indexOf2(safetyFactorSet)));
        element.setAttribute2("selectedWall", Integer.valueOf(project.getWalls().indexOf2(selectedWall)));
        element.setAttribute2("wallSelectedShearSoilLayer", Integer.valueOf(project.getSoilLayers().indexOf2(wallSelectedShearSoilLayer)));
        // Enums are written with name(), so each enum field must be non-null at export, and the
        // importer must find constants with the same names.
        element.setAttribute2("calculationMethod", calculationMethod.name());
        element.setAttribute2("failureSurfaceType", failureSurfaceType.name());
        element.setAttribute2("parametricalAnalysis", parametricalAnalysis.name());
        element.setAttribute2("situationNature", situationNature.name());
        element.setAttribute2("startPointX", Double.valueOf(startPointX));
        element.setAttribute2("startPointXEntered", Boolean.valueOf(startPointXEntered));
        element.setAttribute2("startPointY", Double.valueOf(startPointY));
        element.setAttribute2("startPointYEntered", Boolean.valueOf(startPointYEntered));
        element.setAttribute2("xCenterCount", Integer.valueOf(xCenterCount));
        element.setAttribute2("xCenterCountEntered", Boolean.valueOf(xCenterCountEntered));
        element.setAttribute2("yCenterCount", Integer.valueOf(yCenterCount));
        element.setAttribute2("yCenterCountEntered", Boolean.valueOf(yCenterCountEntered));
        element.setAttribute2("xIncrement", Double.valueOf(xIncrement));
        element.setAttribute2("xIncrementEntered", Boolean.valueOf(xIncrementEntered));
        element.setAttribute2("yIncrement", Double.valueOf(yIncrement));
        element.setAttribute2("yIncrementEntered", Boolean.valueOf(yIncrementEntered));
        element.setAttribute2("incrementOnRadiusCount", Integer.valueOf(incrementOnRadiusCount));
        element.setAttribute2("incrementOnRadiusCountEntered", Boolean.valueOf(incrementOnRadiusCountEntered));
        element.setAttribute2("incrementOnRadius", Double.valueOf(incrementOnRadius));
        element.setAttribute2("incrementOnRadiusEntered", Boolean.valueOf(incrementOnRadiusEntered));
        element.setAttribute2("scanType", scanType.name());
        element.setAttribute2("centerAngleEntered", Boolean.valueOf(centerAngleEntered));
        element.setAttribute2("inputIntervalType", inputIntervalType.name());
        element.setAttribute2("outputIntervalType", outputIntervalType.name());
        element.setAttribute2("rightInputIntervalPointX", Double.valueOf(rightInputIntervalPointX));
        element.setAttribute2("rightInputIntervalPointXEntered", Boolean.valueOf(rightInputIntervalPointXEntered));
        element.setAttribute2("rightOutputIntervalPointX", Double.valueOf(rightOutputIntervalPointX));
        element.setAttribute2("rightOutputIntervalPointXEntered", Boolean.valueOf(rightOutputIntervalPointXEntered));
        element.setAttribute2("rightOutputIntervalPointY", Double.valueOf(rightOutputIntervalPointY));
        element.setAttribute2("rightOutputIntervalPointYEntered", Boolean.valueOf(rightOutputIntervalPointYEntered));
        element.setAttribute2("xfSearchType", xfSearchType.name());
        element.setAttribute2("xf", Double.valueOf(xf));
        element.setAttribute2("xfLowerBound", Double.valueOf(xfLowerBound));
        element.setAttribute2("xfUpperBound", Double.valueOf(xfUpperBound));
        element.setAttribute2("gammaRdDeterminationType", gammaRdDeterminationType.name());
        element.setAttribute2("gammaRd", Double.valueOf(gammaRd));
        element.setAttribute2("seismicCharacteristicsDefined", Boolean.valueOf(seismicCharacteristicsDefined));
        element.setAttribute2("automaticSearchOfDestabilizingAcceleration", Boolean.valueOf(automaticSearchOfDestabilizingAcceleration));
        element.setAttribute2("earthPressureType", earthPressureType.name());
        element.setAttribute2("soilLayerConditionCount", Integer.valueOf(soilLayerConditionCount));
        element.setAttribute2("wallStabilityCalculationType", wallStabilityCalculationType.name());
        element.setAttribute2("diagramSmoothed", Boolean.valueOf(diagramSmoothed));
        element.setAttribute2("wallActiveEarthPressureDeterminationType", wallActiveEarthPressureDeterminationType.name());
        element.setAttribute2("wallPassiveEarthPressureDeterminationType", wallPassiveEarthPressureDeterminationType.name());
        element.setAttribute2("wallActiveEarthPressureFictitiousPlaneType", wallActiveEarthPressureFictitiousPlaneType.name());
        element.setAttribute2("wallActiveEarthPressurePlaneAngle", Double.valueOf(wallActiveEarthPressurePlaneAngle));
        element.setAttribute2("wallActiveEarthPressureMaximalStep", Double.valueOf(wallActiveEarthPressureMaximalStep));
        element.setAttribute2("wallPassiveEarthPressureMaximalStep", Double.valueOf(wallPassiveEarthPressureMaximalStep));
        element.setAttribute2("wallActiveEarthPressureSoilSoilInterfaceInclinationFactor", Double.valueOf(wallActiveEarthPressureSoilSoilInterfaceInclinationFactor));
        element.setAttribute2("wallActiveEarthPressureSoilWallInterfaceInclinationFactor", Double.valueOf(wallActiveEarthPressureSoilWallInterfaceInclinationFactor));
        element.setAttribute2("wallPassiveEarthPressureSoilSoilInterfaceInclinationFactor", Double.valueOf(wallPassiveEarthPressureSoilSoilInterfaceInclinationFactor));
        element.setAttribute2("wallPassiveEarthPressureSoilWallInterfaceInclinationFactor", Double.valueOf(wallPassiveEarthPressureSoilWallInterfaceInclinationFactor));
        element.setAttribute2("wallPassiveEarthPressureEnabled", Boolean.valueOf(wallPassiveEarthPressureEnabled));
        element.setAttribute2("wallSubsoilDimensioningMethod", wallSubsoilDimensioningMethod.name());
        element.setAttribute2("wallSubsoilInterfaceType", wallSubsoilInterfaceType.name());
        element.setAttribute2("wallCombinationSource", wallCombinationSource.name());
        element.setAttribute2("wallGammaWmInf", Double.valueOf(wallGammaWmInf));
        element.setAttribute2("wallGammaWmSup", Double.valueOf(wallGammaWmSup));
        element.setAttribute2("wallGammaWsInf", Double.valueOf(wallGammaWsInf));
        element.setAttribute2("wallGammaWsSup", Double.valueOf(wallGammaWsSup));
        element.setAttribute2("wallGammaWsaInf", Double.valueOf(wallGammaWsaInf));
        element.setAttribute2("wallGammaWsaSup", Double.valueOf(wallGammaWsaSup));
        element.setAttribute2("wallGammaPwInf", Double.valueOf(wallGammaPwInf));
        element.setAttribute2("wallGammaPwSup", Double.valueOf(wallGammaPwSup));
        element.setAttribute2("wallGammaPwaInf", Double.valueOf(wallGammaPwaInf));
        element.setAttribute2("wallGammaPwaSup", Double.valueOf(wallGammaPwaSup));
        element.setAttribute2("wallGammaPwbaseInf", Double.valueOf(wallGammaPwbaseInf));
        element.setAttribute2("wallGammaPwbaseSup", Double.valueOf(wallGammaPwbaseSup));
        element.setAttribute2("wallGammaPaInf", Double.valueOf(wallGammaPaInf));
        element.setAttribute2("wallGammaPaSup", Double.valueOf(wallGammaPaSup));
        element.setAttribute2("wallGammaPbInf", Double.valueOf(wallGammaPbInf));
        element.setAttribute2("wallGammaPbSup", Double.valueOf(wallGammaPbSup));
        // Nails are written as positions in the compiled reinforcement list. A signature that is
        // no longer in the list is written as -1, which the importer logs and skips.
        Sequence<CompiledReinforcement> reinforcements = project.getCompiledReinforcements();
        // The union of both maps' keys, in insertion order. A nail with only one setting still
        // gets an element holding both values, the missing one as its getter default.
        Set<ReinforcementSignature> nails = new LinkedHashSet<>(headStressProcessTypes.keySet());
        nails.addAll(axialHeadStresses.keySet());
        for (ReinforcementSignature nail : nails) {
            SmartElement nailElement = new DefaultSmartElement("nailHeadStress");
            nailElement.setAttribute2("nail", Integer.valueOf(indexOfSignature(reinforcements, nail)));
            nailElement.setAttribute2("processType", getHeadStressProcessTypeForNail(nail).name());
            nailElement.setAttribute2("axialHeadStress", Double.valueOf(getAxialHeadStressForNail(nail)));
            element.addContent2(nailElement);
        }
        // Owned objects are exported under fixed element names, and the importer reads each list
        // back by the same name; the casts require each object to be an XMLExportablePrototype.
        earthPressureRangePoints.forEach(point -> element.addContent2(((XMLExportablePrototype) point).exportToXML("earthPressureRangePoint")));
        polygonalSurfacePoints.forEach(point -> element.addContent2(((XMLExportablePrototype) point).exportToXML("polygonalSurfacePoint")));
        variableParameters.forEach(parameter -> element.addContent2(((XMLExportablePrototype) parameter).exportToXML("variableParameter")));
        wallInfos.values().forEach(wallInfo -> element.addContent2(wallInfo.exportToXML("wallInfo")));
        wallActions.forEach(action -> element.addContent2(action.exportToXML("wallAction")));
        wallCombinations.forEach(combination -> element.addContent2(((XMLExportablePrototype) combination).exportToXML("wallCombination")));
        wallUserCombinations.forEach(combination -> element.addContent2(((XMLExportablePrototype) combination).exportToXML("wallUserCombination")));
        // Diagrams go after the wall actions in the file; on import the actions are read first so
        // identifiers can be matched.
        exportDiagrams(element, "wallActiveEarthPressureDiagram", wallActiveEarthPressureDiagrams);
        exportDiagrams(element, "wallPassiveEarthPressureDiagram", wallPassiveEarthPressureDiagrams);
        wallBaseSoilLayerDefinitions.values().forEach(definition -> element.addContent2(definition.exportToXML("wallBaseSoilLayerDefinition")));
        return element;
    }

    /** Chaque diagramme est rangé sous l'identifiant de son action (-1 pour le diagramme d'ensemble). */
    private static void exportDiagrams(final SmartElement element, final String elementName, final Map<ReadOnlyWallAction, WallEarthPressureDiagram> diagrams) {
        // The null key of the overall diagram becomes -1, and other keys become the action's
        // identifier, which the importer matches against wallActions.
        diagrams.forEach((action, diagram) -> {
            SmartElement diagramElement = new DefaultSmartElement(elementName);
            diagramElement.setAttribute2("action", Integer.valueOf(action == null ? -1 : action.getIdentifier()));
            // The diagram is nested in a "diagram" child element, read back through getChild2.
            diagramElement.addContent2(((XMLExportablePrototype) diagram).exportToXML("diagram"));
            element.addContent2(diagramElement);
        });
    }

    private static int indexOfSignature(final Sequence<CompiledReinforcement> reinforcements, final ReinforcementSignature signature) {
        // Linear search comparing signatures with equals. The first match wins, so with duplicate
        // signatures the lowest position is written, and -1 means none.
        for (int i = 0; i < reinforcements.size(); i++) {
            if (reinforcements.get(i).getSignature().equals(signature)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Retrouve la situation de référence lue dans le fichier. À appeler quand toutes les
     * situations du projet sont lues.
     *
     * @param project le projet lu
     */
    public void resolveReferences(final Project project) {
        // A negative value means no reference was stored or the method already ran. Calling it
        // twice is harmless because the serial is reset to -1 below.
        if (referenceSituationSerial < 0) {
            return;
        }
        // Scans every situation of every stage. With no match, referenceSituation keeps its
        // current value.
        for (Stage aStage : project.getStages()) {
            for (Situation aSituation : aStage.getSituations()) {
                if (aSituation.getSerial() == referenceSituationSerial) {
                    referenceSituation = aSituation;
                }
            }
        }
        // Reset so that a later call does not search again.
        referenceSituationSerial = -1;
    }

    public static class StandardSituationImporter implements XMLImporter<StandardSituation> {

        @Override
        public StandardSituation importFromXML(final SmartElement element, final ReferenceContainer referenceContainer)
                throws ReferenceNotFoundException, Exception {
            // La phase doit être rangée sous "stage" avant la lecture de ses situations.
            Stage stage = (Stage) referenceContainer.getReference("stage");
            // The stage registered under "stage" gives the project. Safety factor sets, walls,
            // soil layers and compiled reinforcements must already be loaded there for the
            // position lookups below.
            Project project = stage.getProject();
            int serial = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "serial");
            StandardSituation situation = new StandardSituation(stage, element.getAttributeValue2("name"), serial);
            // Registered under "situation" before any child is read, so nested importers can
            // retrieve their owning situation from the container.
            referenceContainer.addReference("situation", situation);
            // Only the serial is kept for now, since the referenced situation may not be read yet;
            // resolveReferences turns it into an object later.
            situation.referenceSituationSerial = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "referenceSituation");
            int index = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "safetyFactorSet");
            // A negative position gives null; any other position goes to the project's getter as
            // it is.
            situation.safetyFactorSet = index < 0 ? null : project.getSafetyFactorSet(index);
            index = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "selectedWall");
            situation.selectedWall = index < 0 ? null : project.getWall(index);
            index = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "wallSelectedShearSoilLayer");
            situation.wallSelectedShearSoilLayer = index < 0 ? null : project.getSoilLayer(index);
            // Every scalar is overwritten here, so no constructor default survives the load,
            // except fields that have no attribute.
            situation.calculationMethod = element.getEnumAttributeValue2(CalculationMethod.class, "calculationMethod");
            situation.failureSurfaceType = element.getEnumAttributeValue2(FailureSurfaceType.class, "failureSurfaceType");
            situation.parametricalAnalysis = element.getEnumAttributeValue2(ParametricalAnalysis.class, "parametricalAnalysis");
            situation.situationNature = element.getEnumAttributeValue2(SituationNature.class, "situationNature");
            situation.startPointX = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "startPointX");
            situation.startPointXEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "startPointXEntered");
            situation.startPointY = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "startPointY");
            situation.startPointYEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "startPointYEntered");
            situation.xCenterCount = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "xCenterCount");
            situation.xCenterCountEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "xCenterCountEntered");
            situation.yCenterCount = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "yCenterCount");
            situation.yCenterCountEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "yCenterCountEntered");
            situation.xIncrement = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "xIncrement");
            situation.xIncrementEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "xIncrementEntered");
            situation.yIncrement = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "yIncrement");
            situation.yIncrementEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "yIncrementEntered");
            situation.incrementOnRadiusCount = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "incrementOnRadiusCount");
            situation.incrementOnRadiusCountEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "incrementOnRadiusCountEntered");
            situation.incrementOnRadius = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "incrementOnRadius");
            situation.incrementOnRadiusEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "incrementOnRadiusEntered");
            situation.scanType = element.getEnumAttributeValue2(ScanType.class, "scanType");
            situation.centerAngleEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "centerAngleEntered");
            situation.inputIntervalType = element.getEnumAttributeValue2(IntervalType.class, "inputIntervalType");
            situation.outputIntervalType = element.getEnumAttributeValue2(IntervalType.class, "outputIntervalType");
            situation.rightInputIntervalPointX = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "rightInputIntervalPointX");
            situation.rightInputIntervalPointXEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "rightInputIntervalPointXEntered");
            situation.rightOutputIntervalPointX = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "rightOutputIntervalPointX");
            situation.rightOutputIntervalPointXEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "rightOutputIntervalPointXEntered");
            situation.rightOutputIntervalPointY = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "rightOutputIntervalPointY");
            situation.rightOutputIntervalPointYEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "rightOutputIntervalPointYEntered");
            situation.xfSearchType = element.getEnumAttributeValue2(XFSearchType.class, "xfSearchType");
            situation.xf = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "xf");
            situation.xfLowerBound = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "xfLowerBound");
            situation.xfUpperBound = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "xfUpperBound");
            situation.gammaRdDeterminationType = element.getEnumAttributeValue2(GammaRdDeterminationType.class, "gammaRdDeterminationType");
            situation.gammaRd = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaRd");
            situation.seismicCharacteristicsDefined = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "seismicCharacteristicsDefined");
            situation.automaticSearchOfDestabilizingAcceleration = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "automaticSearchOfDestabilizingAcceleration");
            situation.earthPressureType = element.getEnumAttributeValue2(EarthPressureType.class, "earthPressureType");
            situation.soilLayerConditionCount = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "soilLayerConditionCount");
            situation.wallStabilityCalculationType = element.getEnumAttributeValue2(WallStabilityCalculationType.class, "wallStabilityCalculationType");
            situation.diagramSmoothed = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "diagramSmoothed");
            situation.wallActiveEarthPressureDeterminationType = element.getEnumAttributeValue2(EarthPressureDeterminationType.class, "wallActiveEarthPressureDeterminationType");
            situation.wallPassiveEarthPressureDeterminationType = element.getEnumAttributeValue2(EarthPressureDeterminationType.class, "wallPassiveEarthPressureDeterminationType");
            situation.wallActiveEarthPressureFictitiousPlaneType = element.getEnumAttributeValue2(FictitiousPlaneType.class, "wallActiveEarthPressureFictitiousPlaneType");
            situation.wallActiveEarthPressurePlaneAngle = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallActiveEarthPressurePlaneAngle");
            situation.wallActiveEarthPressureMaximalStep = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallActiveEarthPressureMaximalStep");
            situation.wallPassiveEarthPressureMaximalStep = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallPassiveEarthPressureMaximalStep");
            situation.wallActiveEarthPressureSoilSoilInterfaceInclinationFactor = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallActiveEarthPressureSoilSoilInterfaceInclinationFactor");
            situation.wallActiveEarthPressureSoilWallInterfaceInclinationFactor = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallActiveEarthPressureSoilWallInterfaceInclinationFactor");
            situation.wallPassiveEarthPressureSoilSoilInterfaceInclinationFactor = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallPassiveEarthPressureSoilSoilInterfaceInclinationFactor");
            situation.wallPassiveEarthPressureSoilWallInterfaceInclinationFactor = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallPassiveEarthPressureSoilWallInterfaceInclinationFactor");
            situation.wallPassiveEarthPressureEnabled = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "wallPassiveEarthPressureEnabled");
            situation.wallSubsoilDimensioningMethod = element.getEnumAttributeValue2(SubsoilDimensioningMethod.class, "wallSubsoilDimensioningMethod");
            situation.wallSubsoilInterfaceType = element.getEnumAttributeValue2(SubsoilInterfaceType.class, "wallSubsoilInterfaceType");
            situation.wallCombinationSource = element.getEnumAttributeValue2(CombinationSource.class, "wallCombinationSource");
            situation.wallGammaWmInf = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaWmInf");
            situation.wallGammaWmSup = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaWmSup");
            situation.wallGammaWsInf = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaWsInf");
            situation.wallGammaWsSup = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaWsSup");
            situation.wallGammaWsaInf = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaWsaInf");
            situation.wallGammaWsaSup = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaWsaSup");
            situation.wallGammaPwInf = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaPwInf");
            situation.wallGammaPwSup = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaPwSup");
            situation.wallGammaPwaInf = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaPwaInf");
            situation.wallGammaPwaSup = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaPwaSup");
            situation.wallGammaPwbaseInf = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaPwbaseInf");
            situation.wallGammaPwbaseSup = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaPwbaseSup");
            situation.wallGammaPaInf = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaPaInf");
            situation.wallGammaPaSup = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaPaSup");
            situation.wallGammaPbInf = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaPbInf");
            situation.wallGammaPbSup = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "wallGammaPbSup");
            Sequence<CompiledReinforcement> reinforcements = project.getCompiledReinforcements();
            // Each nailHeadStress element fills both maps for the same signature. A position
            // outside the compiled list, such as 5 when only 4 reinforcements exist, is logged and
            // skipped instead of failing the load.
            for (SmartElement nailElement : element.getChildren2("nailHeadStress")) {
                int nailIndex = nailElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "nail");
                if (nailIndex < 0 || nailIndex >= reinforcements.size()) {
                    Common.getLogger().warn("Wrong nail index found in situation " + situation.name);
                    continue;
                }
                ReinforcementSignature nail = reinforcements.get(nailIndex).getSignature();
                situation.headStressProcessTypes.put(nail, nailElement.getEnumAttributeValue2(NailHeadStressProcessType.class, "processType"));
                situation.axialHeadStresses.put(nail, nailElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "axialHeadStress"));
            }
            // Child objects are imported through XMLUtils with the same container, so they can
            // reach the registered situation.
            for (SmartElement child : element.getChildren2("earthPressureRangePoint")) {
                situation.earthPressureRangePoints.add(XMLUtils.importFromXML(child, referenceContainer, ReadOnlyEarthPressureRangePoint.class));
            }
            for (SmartElement child : element.getChildren2("polygonalSurfacePoint")) {
                situation.polygonalSurfacePoints.add(XMLUtils.importFromXML(child, referenceContainer, ReadOnlyPolygonalSurfacePoint.class));
            }
            for (SmartElement child : element.getChildren2("variableParameter")) {
                situation.variableParameters.add(XMLUtils.importFromXML(child, referenceContainer, VariableParameter.class));
            }
            for (SmartElement child : element.getChildren2("wallInfo")) {
                StandardWallInfo wallInfo = XMLUtils.importFromXML(child, referenceContainer, StandardWallInfo.class);
                // Keyed by the wall that the imported info reports, so a later getWallInfoForWall
                // finds it instead of creating a second one.
                situation.wallInfos.put(wallInfo.getWall(), wallInfo);
            }
            for (SmartElement child : element.getChildren2("wallAction")) {
                // Wall actions must be read before importDiagrams, which resolves diagram
                // identifiers against this list.
                situation.wallActions.add(XMLUtils.importFromXML(child, referenceContainer, WallAction.class));
            }
            for (SmartElement child : element.getChildren2("wallCombination")) {
                situation.wallCombinations.add(XMLUtils.importFromXML(child, referenceContainer, ReadOnlyWallCombination.class));
            }
            for (SmartElement child : element.getChildren2("wallUserCombination")) {
                situation.wallUserCombinations.add(XMLUtils.importFromXML(child, referenceContainer, ReadOnlyWallCombination.class));
            }
            importDiagrams(element, referenceContainer, "wallActiveEarthPressureDiagram", situation, situation.wallActiveEarthPressureDiagrams);
            importDiagrams(element, referenceContainer, "wallPassiveEarthPressureDiagram", situation, situation.wallPassiveEarthPressureDiagrams);
            for (SmartElement child : element.getChildren2("wallBaseSoilLayerDefinition")) {
                WallBaseSoilLayerDefinition definition = XMLUtils.importFromXML(child, referenceContainer, WallBaseSoilLayerDefinition.class);
                // Keyed by the definition's own soil layer, matching the lazy lookup in
                // getWallBaseSoilLayerDefinitionForSoilLayer.
                situation.wallBaseSoilLayerDefinitions.put(definition.getSoilLayer(), definition);
            }
            return situation;
        }

        private static void importDiagrams(final SmartElement element, final ReferenceContainer referenceContainer, final String elementName,
                final StandardSituation situation, final Map<ReadOnlyWallAction, WallEarthPressureDiagram> diagrams) throws Exception {
            for (SmartElement diagramElement : element.getChildren2(elementName)) {
                int identifier = diagramElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "action");
                // The first action found with the saved identifier, or null when none has it.
                WallAction action = situation.wallActions.stream().filter(anAction -> anAction.getIdentifier() == identifier).findAny().orElse(null);
                // A null result is accepted only for -1, the overall diagram. Any other unknown
                // identifier is logged and its diagram dropped.
                if (identifier != -1 && action == null) {
                    Common.getLogger().warn("Wrong wall action identifier found in situation " + situation.name);
                    continue;
                }
                // The diagram is stored under the resolved action, or under null for the overall
                // diagram.
                diagrams.put(action, XMLUtils.importFromXML(diagramElement.getChild2("diagram"), referenceContainer, WallEarthPressureDiagram.class));
            }
        }
    }
}
