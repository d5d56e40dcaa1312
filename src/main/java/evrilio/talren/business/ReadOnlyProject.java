package evrilio.talren.business;

import java.awt.Shape;
import java.io.File;
import java.util.Date;

import evrilio.common.Sequence;
import evrilio.common.Serialed;
import evrilio.talren.business.control.Controllable;
import evrilio.talren.gui.print.Printable;

/**
 * Read-only view of a project
 */
public interface ReadOnlyProject extends Serialed, Paintable, ReadOnlyCommentable, Controllable,
        Printable<ProjectPrintType>, ReadOnlyScaleParameterable {

    boolean isNull();

    File getFile();

    boolean resultContainerExists();

    File getWorkingDirectory();

    StabilityCalculationType getStabilityCalculationType();

    /**
     * Indexed access goes with getPointCount; the other indexed getters pair with their counts in
     * the same way.
     */
    Point getPoint(int index);

    int getPointCount();

    Sequence<Point> getPoints();

    Sequence<Point> getPointsAsOriginalList();

    Segment getSegment(int index);

    int getSegmentCount();

    Sequence<Segment> getSegments();

    Sequence<Segment> getSegmentsAsOriginalList();

    ReadOnlyPolygon getPolygon(int index);

    int getPolygonCount();

    Sequence<? extends ReadOnlyPolygon> getPolygons();

    Sequence<? extends ReadOnlyPolygon> getPolygonsAsOriginalList();

    ReadOnlySafetyFactorSet getSafetyFactorSet(int index);

    int getSafetyFactorSetCount();

    Sequence<? extends ReadOnlySafetyFactorSet> getSafetyFactorSets();

    ReadOnlySoilLayer getSoilLayer(int index);

    int getSoilLayerCount();

    Sequence<? extends ReadOnlySoilLayer> getSoilLayers();

    ReadOnlyWall getWall(int index);

    Sequence<? extends ReadOnlyWall> getWalls();

    Sequence<? extends ReadOnlyWall> getWallsAsOriginalList();

    int getWallCount();

    ReadOnlyLoad getLoad(int index);

    int getLoadCount();

    Sequence<? extends ReadOnlyLoad> getLoads();

    Sequence<? extends ReadOnlyLoad> getLoadsAsOriginalList();

    <L extends ReadOnlyLoad> Sequence<L> getLoads(Class<L> loadType);

    /**
     * Counts only loads of the given type; the generic getLoads(Class) returns the same loads
     * typed as that class.
     */
    int getLoadCount(Class<? extends ReadOnlyLoad> loadType);

    /**
     * Compiled loads have their own count, separate from getLoadCount, and their own type filter
     * below.
     */
    int getCompiledLoadCount();

    int getCompiledLoadCount(Class<? extends CompiledLoad> loadType);

    Sequence<CompiledLoad> getCompiledLoads();

    <L extends CompiledLoad> Sequence<L> getCompiledLoads(Class<L> loadType);

    ReadOnlyReinforcement getReinforcement(int index);

    int getReinforcementCount();

    Sequence<? extends ReadOnlyReinforcement> getReinforcements();

    Sequence<? extends ReadOnlyReinforcement> getReinforcementsAsOriginalList();

    <R extends ReadOnlyReinforcement> Sequence<R> getReinforcements(Class<R> reinforcementType);

    int getReinforcementCount(Class<? extends ReadOnlyReinforcement> reinforcementType);

    /**
     * Compiled reinforcements are counted apart from getReinforcementCount, in the same way as
     * compiled loads.
     */
    int getCompiledReinforcementCount();

    int getCompiledReinforcementCount(Class<? extends CompiledReinforcement> reinforcementType);

    Sequence<CompiledReinforcement> getCompiledReinforcements();

    <R extends CompiledReinforcement> Sequence<R> getCompiledReinforcements(Class<R> reinforcementType);

    ReadOnlyStage getStage(int index);

    int getStageCount();

    Sequence<? extends ReadOnlyStage> getStages();

    String getBusinessNumber();

    String getCalculationTitle();

    String getLocation();

    String getUserComments();

    /**
     * Paired with getXMax; the two bound the project horizontally.
     */
    double getXMin();

    double getXMax();

    UnitSystem getUnitSystem();

    double getWaterVolumicWeight();

    CalculationMethod getDefaultCalculationMethod();

    TgAlphaExponent getDefaultTgAlphaExponent();

    ReadOnlySafetyFactorSet getDefaultSafetyFactorSet();

    ReadOnlyBackground getBackground();

    ReadOnlyStage getCurrentStage();

    PaintMode getPaintMode();

    boolean isGridEnabled();

    boolean isGridAutoSize();

    double getGridSize();

    boolean isRulesEnabled();

    boolean isSnapToGrid();

    boolean isSnapToGeometry();

    int getSnapToGridStep();

    int getSnapToGeometryStep();

    /**
     * Returns the Soil for this selected polygon
     *
     * @param polygon The polygon whose Soil is queried
     * @return The Soil for the polygon
     */
    ReadOnlySoilLayer getAffectedSoilLayerForPolygon(ReadOnlyPolygon polygon);

    /**
     * Returns the creation date of this project
     *
     * @return The creation date of this project
     */
    Date getCreationDate();

    /**
     * Tells an example file apart from a user's own project file.
     */
    boolean isExampleFile();

    boolean getShowPointNames();

    boolean getShowSegmentNames();

    boolean getShowPolygonNames();

    boolean getShowLoadNames();

    boolean getShowReinforcementNames();

    NailSteelType getEurocodeNailSteelType();

    /**
     * Nail strengths FY and FR are ints, so only whole values are held. The S0, P0, AS and AG
     * values are doubles.
     */
    int getEurocodeNailFY();

    int getEurocodeNailFR();

    double getEurocodeNailS0();

    double getEurocodeNailP0();

    NailCorrosivity getEurocodeNailCorrosivity();

    int getEurocodeNailT();

    double getEurocodeNailAS();

    double getEurocodeNailAG();

    boolean isEurocodeNailBendingEffectEnabled();

    AnchorType getEurocodeAnchorType();

    /**
     * Anchor FY, FU and FP are likewise ints, while AG and AS are doubles.
     */
    int getEurocodeAnchorFY();

    int getEurocodeAnchorFU();

    int getEurocodeAnchorFP();

    double getEurocodeAnchorAG();

    double getEurocodeAnchorAS();

    /**
     * The length is in pixels, unlike the model-unit values elsewhere in this interface.
     */
    int getDistributedLoadPixelLength();

    int getLinearLoadPixelLength();

    /**
     * Indicates which kernel must be used for stability calculations
     */
    boolean getUseNewKernel();

    /**
     * Returns the value sent to the kernel to indicate the total number of stability calculations
     */
    int getSpimpr();

    /**
     * Returns the number of dissection strips allowed in slice method calculations
     */
    int getNcmax();

    /**
     * Returns the number of additional calculations near a critical state
     */
    int getNexter();

    /**
     * Returns the nail subdivision step
     */
    double getNailSubdivisionStep();

    /**
     * Returns the strip subdivision step
     */
    double getStripSubdivisionStep();

    /**
     * Tolerance considered between the 2 safety factors for the same sliding surface calculated by the Kernel
     */
    double getSecurityCoefficientTolerance();

    /**
     * Returns the maximal iterations count in TALYD process
     */
    int getTalydMaximalIterationCount();

    /**
     * Getter for the last total execution time
     *
     * @return The total duration of execution of the stability calculation
     */
    int getLastTotalExecutionTime();

    /**
     * Retrieves the discretization parameter of the slices to be analyzed
     *
     * @return The discretization parameter of the slices to be analyzed
     */
    int getDiscretization();

    /**
     * Getter for the internal stability security coefficient lower bound
     *
     * @return The internal stability security coefficient lower bound
     */
    double getInternalStabilitySecurityCoefficientLowerBound();

    /**
     * Getter for the internal stability security coefficient upper bound
     *
     * @return The internal stability security coefficient upper bound
     */
    double getInternalStabilitySecurityCoefficientUpperBound();

    /**
     * Tests if the seismic accelerations must be loaded or not
     *
     * @return True if the seismic accelerations must be loaded, false otherwise
     */
    boolean isLoadSeismicAcceleration();

    /**
     * This value is what QsCurve.getQsFunction compares against HISTORICAL_FORMULA. Any other
     * value, null included, selects the fitted curves.
     */
    QsCalculationMethod getQsCalculationMethod();

    /**
     * The stage is passed explicitly, so a shape can be asked for any stage, not only the one from
     * getCurrentStage.
     */
    Shape getSoilShape(ReadOnlyStage stage);

    /**
     * Retrieves the lowest point y value of the substratum
     *
     * @return The lowest point y value of the substratum
     */
    double getSubstratumBottomCotation();

    /**
     * Returns the modification counter for this project
     *
     * @return The modification counter for this project
     */
    long getModificationCounter();

    /**
     * Returns the bottom path from the first point with the lowest x value that leads to a soil shape
     *
     * @param ground The ground
     * @return The bottom path from the first point with the lowest x value that leads to a soil shape
     */
    Sequence<Segment> getBestBottomPathFromXMinPoints(Sequence<Point> ground);

    /**
     * Returns the top path from the first point with the lowest x value that leads to a soil shape
     *
     * @param ground The ground
     * @return The top path from the first point with the lowest x value that leads to a soil shape
     */
    Sequence<Segment> getBestTopPathFromXMinPoints(Sequence<Point> ground);
}
