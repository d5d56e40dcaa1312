/*
 * Stores, for one Situation, the results set on it through plain setters and adders (failure
 * surfaces, search statuses, per-nail values, earth-pressure legs and resultant, wall forces and
 * combination checks), next to the settings used to filter and colour them. The constructor calls
 * clearResults, which puts the results back to sentinels: -1 for the calculation time, NaN for
 * numbers, null for points and selections, and empty collections; areResultsLoaded tests some of
 * those sentinels. The grouping of surfaces by center is cached and dropped when a surface is
 * added or results are cleared. shouldDrawFailureSurface is the filter behind both the
 * shown-surface count and getRemanentCenters.
 */
package evrilio.talren.business.result;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import evrilio.common.GradientManager;
import evrilio.common.ImmutablePoint;
import evrilio.common.List2;
import evrilio.common.RainbowManager;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.mesh.IsovalueTriangle;
import evrilio.talren.business.FailureSurfaceType;
import evrilio.talren.business.IsovalueZoneMap;
import evrilio.talren.business.ReadOnlyWallCombination;
import evrilio.talren.business.ReinforcementSignature;
import evrilio.talren.business.ScanType;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.XASearchStatus;
import evrilio.talren.business.XFSearchStatus;
import evrilio.talren.business.XTProcessStatus;

/**
 * Gestionnaire des résultats d'une situation : ce que le décodeur du flux du noyau y range, et les
 * réglages d'affichage de ces résultats. Les réglages survivent à l'effacement des résultats.
 */
public class DefaultStabilityResultManager extends AbstractResultManager implements StabilityResultManager {

	// Résultats de stabilité
	private int lastCalculationTime;
	/**
	 * Kept in the order surfaces are added; groupByCenter walks this order, so centers come out in
	 * the order of the first surface seen for each.
	 */
	private final List2<FailureSurface> failureSurfaces = new SmartList<>();
	/**
	 * The critical and selected surfaces change only through their setters; adding surfaces never
	 * touches them, and clearResults sets both back to null.
	 */
	private FailureSurface criticalFailureSurface;
	private FailureSurface selectedFailureSurface;
	/** Centres des surfaces, recalculés à la demande après tout ajout de surface. */
	private Centers fMinForCenters;
	private SeismicCombination selectedSeismicCombination;
	private XFSearchStatus xfSearchStatus;
	private XASearchStatus xaSearchStatus;
	private double xa;
	/**
	 * clearResults installs a fresh empty list, so this is null only if null is passed to
	 * setXQValues.
	 */
	private List2<XQValue> xqValues;
	/**
	 * Both maps are keyed by ReinforcementSignature and so rely on its equals and hashCode; a nail
	 * with no entry gives null for its status and NaN for its head stress.
	 */
	private final Map<ReinforcementSignature, XTProcessStatus> xtProcessStatuses = new HashMap<>();
	private final Map<ReinforcementSignature, Double> nailHeadStressValues = new HashMap<>();

	// Poussée et butée
	private final List2<Leg> legs = new SmartList<>();
	/**
	 * The resultant counts as shown only when all three of these are set; see isShowResultant.
	 */
	private double resultantValue;
	private double resultantAngle;
	private ImmutablePoint resultantPoint;

	// Murs
	private double wmVk;
	/**
	 * The eight groups from wm to pwbase each hold a Vk, an Hk and an application point;
	 * clearResults sets the two doubles to NaN and the point to null, so NaN here means nothing
	 * was set since the last clear.
	 */
	private double wmHk;
	private ImmutablePoint wmApplicationPoint;
	private double wsVk;
	private double wsHk;
	private ImmutablePoint wsApplicationPoint;
	private double wsaVk;
	private double wsaHk;
	private ImmutablePoint wsaApplicationPoint;
	private double pwVk;
	private double pwHk;
	private ImmutablePoint pwApplicationPoint;
	private double pwaVk;
	private double pwaHk;
	private ImmutablePoint pwaApplicationPoint;
	private double paVk;
	private double paHk;
	private ImmutablePoint paApplicationPoint;
	private double pbVk;
	private double pbHk;
	private ImmutablePoint pbApplicationPoint;
	private double pwbaseVk;
	private double pwbaseHk;
	private ImmutablePoint pwbaseApplicationPoint;
	/**
	 * These final lists are cleared, never replaced, so a Sequence obtained from a getter stays
	 * the same object and is emptied by clearResults.
	 */
	private final List2<WallLoadTorsor> nearLoadTorsors = new SmartList<>();
	private final List2<WallLoadTorsor> farLoadTorsors = new SmartList<>();
	private final List2<CombinationResult> combinationResults = new SmartList<>();
	/**
	 * Both selections are stored as given; the setters do not check them against
	 * combinationResults.
	 */
	private ReadOnlyWallCombination selectedCombination;
	private WallAction selectedAction;

	// Réglages d'affichage
	private boolean showAllFailureSurfaces = false;
	/**
	 * Default bounds 1.0 and 2.0: once both are enabled, a surface is drawn only if 1.0 <= F <=
	 * 2.0.
	 */
	private boolean inferiorBoundEnabled = false;
	private double inferiorBoundFValue = 1.0;
	private boolean superiorBoundEnabled = false;
	private double superiorBoundFValue = 2.0;
	private boolean colorizeFailureSurfaces = false;
	private boolean isovalueVisible = false;
	private boolean gradientMode = true;
	/**
	 * The isovalue F range has its own defaults, 1.0 to 2.0, separate from the drawing bounds
	 * above.
	 */
	private double isovalueFMin = 1.0;
	private double isovalueFMax = 2.0;
	/**
	 * The colour managers are created once and kept for the manager's whole life; clearResults
	 * never touches them.
	 */
	private final GradientManager gradientManager = new GradientManager();
	private final RainbowManager rainbowManager = new RainbowManager();
	/**
	 * clearResults locks this list while emptying it and the zone map, so code that synchronizes
	 * on the same list sees both cleared together.
	 */
	private final List2<IsovalueTriangle> isovalueTriangles = new SmartList<>();
	private final IsovalueZoneMap isovalueZoneMap = new IsovalueZoneMap();

	public DefaultStabilityResultManager(final Situation situation) {
		super(situation);
		// Sets the result sentinels; without this call lastCalculationTime would start at 0 and
		// areResultsLoaded would answer true before any result exists.
		clearResults();
	}

	@Override
	public boolean areResultsLoaded() {
		// True as soon as one of these is present: after clearResults and a single addLeg the time
		// is still -1, but legs is not empty, so this returns true. Wall forces and statuses are
		// not tested.
		return this.lastCalculationTime >= 0 || !this.failureSurfaces.isEmpty() || !this.legs.isEmpty() || !this.combinationResults.isEmpty();
	}

	@Override
	public boolean resultFilesExist() {
		return getSituation().resultFilesExist();
	}

	@Override
	public void clearResults() {
		// -1 means no calculation time; any value of 0 or more counts as a loaded result.
		this.lastCalculationTime = -1;
		this.failureSurfaces.clear();
		this.criticalFailureSurface = null;
		this.selectedFailureSurface = null;
		// Dropping the cache makes the next getFMinForCenters regroup the now empty surface list.
		this.fMinForCenters = null;
		this.selectedSeismicCombination = null;
		this.xfSearchStatus = null;
		this.xaSearchStatus = null;
		this.xa = Double.NaN;
		// A new empty list replaces the field instead of clearing it, so a list passed earlier to
		// setXQValues is left untouched.
		this.xqValues = new SmartList<>(0);
		this.xtProcessStatuses.clear();
		this.nailHeadStressValues.clear();
		this.legs.clear();
		this.resultantValue = Double.NaN;
		this.resultantAngle = Double.NaN;
		this.resultantPoint = null;
		this.wmVk = Double.NaN;
		this.wmHk = Double.NaN;
		this.wmApplicationPoint = null;
		this.wsVk = Double.NaN;
		this.wsHk = Double.NaN;
		this.wsApplicationPoint = null;
		this.wsaVk = Double.NaN;
		this.wsaHk = Double.NaN;
		this.wsaApplicationPoint = null;
		this.pwVk = Double.NaN;
		this.pwHk = Double.NaN;
		this.pwApplicationPoint = null;
		this.pwaVk = Double.NaN;
		this.pwaHk = Double.NaN;
		this.pwaApplicationPoint = null;
		this.paVk = Double.NaN;
		this.paHk = Double.NaN;
		this.paApplicationPoint = null;
		this.pbVk = Double.NaN;
		this.pbHk = Double.NaN;
		this.pbApplicationPoint = null;
		this.pwbaseVk = Double.NaN;
		this.pwbaseHk = Double.NaN;
		this.pwbaseApplicationPoint = null;
		this.nearLoadTorsors.clear();
		this.farLoadTorsors.clear();
		this.combinationResults.clear();
		this.selectedCombination = null;
		this.selectedAction = null;
		// The triangles and the zone map are emptied under one lock on the triangle list, so a
		// reader holding that lock never sees one cleared without the other.
		synchronized (this.isovalueTriangles) {
			this.isovalueTriangles.clear();
			this.isovalueZoneMap.clear();
		}
	}

	@Override
	public int getLastCalculationTime() {
		return this.lastCalculationTime;
	}

	@Override
	public void setLastCalculationTime(final int lastCalculationTime) {
		this.lastCalculationTime = lastCalculationTime;
	}

	/**
	 * Une surface pour une spirale unique ou une surface polygonale, sinon une par centre de la
	 * grille et par rayon.
	 */
	@Override
	public int getPotentialFailureSurfaceCount() {
		final Situation situation = getSituation();
		// && binds tighter than ||, so a single surface is counted for a polygonal surface outside
		// yield design, or for a single spiral in yield design.
		if (situation.getFailureSurfaceType() == FailureSurfaceType.POLYGONAL_SURFACE && !situation.getCalculationMethod().isYieldDesign()
				|| situation.getCalculationMethod().isYieldDesign() && situation.getScanType() == ScanType.SINGLE_SPIRAL) {
			return 1;
		}
		// Otherwise one surface per grid center and radius increment: a 5 x 4 grid with 3
		// increments gives 60; with 0 increments Math.max keeps the factor at 1, giving 20.
		return situation.getXCenterCount() * situation.getYCenterCount() * Math.max(1, situation.getIncrementOnRadiusCount());
	}

	// Surfaces de rupture

	@Override
	public void addFailureSurface(final FailureSurface failureSurface) {
		this.failureSurfaces.add(failureSurface);
		// Invalidates the cached grouping so the next getFMinForCenters takes this surface into
		// account.
		this.fMinForCenters = null;
	}

	@Override
	public int getFailureSurfaceCount() {
		return this.failureSurfaces.size();
	}

	@Override
	public FailureSurface getFailureSurface(final int index) {
		return this.failureSurfaces.get(index);
	}

	@Override
	public Sequence<FailureSurface> getFailureSurfaces() {
		return this.failureSurfaces;
	}

	@Override
	public FailureSurface getCriticalFailureSurface() {
		return this.criticalFailureSurface;
	}

	@Override
	public void setCriticalFailureSurface(final FailureSurface criticalFailureSurface) {
		this.criticalFailureSurface = criticalFailureSurface;
	}

	@Override
	public FailureSurface getSelectedFailureSurface() {
		return this.selectedFailureSurface;
	}

	@Override
	public void setSelectedFailureSurface(final FailureSurface selectedFailureSurface) {
		this.selectedFailureSurface = selectedFailureSurface;
	}

	@Override
	public Centers getFMinForCenters() {
		if (this.fMinForCenters == null) {
			// Built on first call and reused until a surface is added or results are cleared; a
			// Centers returned earlier is not updated afterwards.
			this.fMinForCenters = groupByCenter(this.failureSurfaces);
		}
		return this.fMinForCenters;
	}

	@Override
	public Centers getRemanentCenters() {
		// Not cached, because the result depends on the display filter, which can change between
		// calls.
		final List2<FailureSurface> hiddenSurfaces = new SmartList<>();
		final List2<ImmutablePoint> shownCenters = new SmartList<>();
		// First splits the surfaces by the current filter, noting the center of each drawn one.
		for (final FailureSurface failureSurface : this.failureSurfaces) {
			if (shouldDrawFailureSurface(failureSurface)) {
				shownCenters.add(FailureSurfaceBuilder.getCenterPointOf(failureSurface));
			} else {
				hiddenSurfaces.add(failureSurface);
			}
		}
		final List2<FailureSurface> remanentSurfaces = new SmartList<>();
		for (final FailureSurface failureSurface : hiddenSurfaces) {
			final ImmutablePoint point = FailureSurfaceBuilder.getCenterPointOf(failureSurface);
			// A hidden surface is kept only if it has a center and no drawn surface has exactly
			// that center. With A drawn at (1, 2), and B at (1, 2) and C at (3, 4) both hidden,
			// only C is kept. When showAllFailureSurfaces is off nothing is drawn, so every
			// surface with a center is kept.
			if (point != null && shownCenters.stream().noneMatch(shown -> shown != null && isSamePoint(shown, point))) {
				remanentSurfaces.add(failureSurface);
			}
		}
		// Grouping then gives each remaining center its smallest F, in first-seen order.
		return groupByCenter(remanentSurfaces);
	}

	/**
	 * Regroupe les surfaces par centre (ou pôle) en gardant le plus petit F de chaque centre.
	 */
	private static Centers groupByCenter(final Sequence<FailureSurface> surfaces) {
		// LinkedHashMap keeps centers in the order their first surface appears, the order
		// Centers.getCenters describes.
		final Map<String, DefaultCenter> centers = new LinkedHashMap<>();
		for (final FailureSurface failureSurface : surfaces) {
			final ImmutablePoint point = FailureSurfaceBuilder.getCenterPointOf(failureSurface);
			if (point == null) {
				continue;
			}
			// Points are keyed by their coordinates joined as text, so (1.5, 2.0) gives 1.5/2.0
			// and equal coordinates share one center; a new center starts with an F of NaN.
			final DefaultCenter center = centers.computeIfAbsent(point.getX() + "/" + point.getY(), key -> new DefaultCenter(point, Double.NaN));
			// Skin surfaces and surfaces with an F error still create their center but give it no
			// F; a center reached only by such surfaces keeps NaN, which DefaultCenters sorts
			// last.
			if (!failureSurface.isSkinSurface() && failureSurface.getFError() == null) {
				center.takeF(failureSurface.getTotalF());
			}
		}
		return new DefaultCenters(new SmartList<Center>(centers.values()));
	}

	private static boolean isSamePoint(final ImmutablePoint point1, final ImmutablePoint point2) {
		// Exact double comparison: the coordinates must be equal values, 0.0 matches -0.0, and a
		// NaN coordinate never matches.
		return point1.getX() == point2.getX() && point1.getY() == point2.getY();
	}

	@Override
	public boolean shouldDrawFailureSurface(final FailureSurface failureSurface) {
		// With showAllFailureSurfaces off, no surface passes, whatever the bounds.
		if (!this.showAllFailureSurfaces) {
			return false;
		}
		final double f = failureSurface.getTotalF();
		// The negated tests make a NaN F fail any enabled bound. With bounds 1.0 and 2.0 both on,
		// F = 1.5 passes while 0.9, 2.3 and NaN fail; with no bound on, even NaN passes.
		if (this.inferiorBoundEnabled && !(f >= this.inferiorBoundFValue)) {
			return false;
		}
		return !(this.superiorBoundEnabled && !(f <= this.superiorBoundFValue));
	}

	@Override
	public int getFailureSurfaceCountToShow() {
		// Applies the same filter to every surface; the long count from the stream is cast to int.
		return (int) this.failureSurfaces.stream().filter(this::shouldDrawFailureSurface).count();
	}

	@Override
	public SeismicCombination getSelectedSeismicCombination() {
		return this.selectedSeismicCombination;
	}

	@Override
	public void setSelectedSeismicCombination(final SeismicCombination selectedSeismicCombination) {
		this.selectedSeismicCombination = selectedSeismicCombination;
	}

	@Override
	public XFSearchStatus getXFSearchStatus() {
		return this.xfSearchStatus;
	}

	@Override
	public void setXFSearchStatus(final XFSearchStatus xfSearchStatus) {
		this.xfSearchStatus = xfSearchStatus;
	}

	@Override
	public XASearchStatus getXASearchStatus() {
		return this.xaSearchStatus;
	}

	@Override
	public void setXASearchStatus(final XASearchStatus xaSearchStatus) {
		this.xaSearchStatus = xaSearchStatus;
	}

	@Override
	public double getXA() {
		return this.xa;
	}

	@Override
	public void setXA(final double xa) {
		this.xa = xa;
	}

	@Override
	public Sequence<XQValue> getXQValues() {
		return this.xqValues;
	}

	@Override
	public void setXQValues(final List2<XQValue> xqValues) {
		// Keeps the caller's list itself, so later changes to that list show through getXQValues.
		this.xqValues = xqValues;
	}

	@Override
	public XTProcessStatus getXTProcessStatusForNail(final ReinforcementSignature nail) {
		// Null when no status was set for this nail since the last clear.
		return this.xtProcessStatuses.get(nail);
	}

	@Override
	public void setXTProcessStatusForNail(final ReinforcementSignature nail, final XTProcessStatus xtProcessStatus) {
		this.xtProcessStatuses.put(nail, xtProcessStatus);
	}

	/**
	 * @return l'effort en tête calculé pour ce clou, NaN s'il n'y en a pas.
	 */
	@Override
	public double getNailHeadStressValueForNail(final ReinforcementSignature nail) {
		return this.nailHeadStressValues.getOrDefault(nail, Double.NaN);
	}

	@Override
	public void setNailHeadStressValueForNail(final ReinforcementSignature nail, final double nailHeadStressValue) {
		this.nailHeadStressValues.put(nail, nailHeadStressValue);
	}

	// Réglages d'affichage

	@Override
	public boolean isShowAllFailureSurfaces() {
		return this.showAllFailureSurfaces;
	}

	@Override
	public void setShowAllFailureSurfaces(final boolean showAllFailureSurfaces) {
		this.showAllFailureSurfaces = showAllFailureSurfaces;
	}

	@Override
	public boolean isInferiorBoundEnabled() {
		return this.inferiorBoundEnabled;
	}

	@Override
	public void setInferiorBoundEnabled(final boolean inferiorBoundEnabled) {
		this.inferiorBoundEnabled = inferiorBoundEnabled;
	}

	@Override
	public double getInferiorBoundFValue() {
		return this.inferiorBoundFValue;
	}

	@Override
	public void setInferiorBoundFValue(final double inferiorBoundFValue) {
		this.inferiorBoundFValue = inferiorBoundFValue;
	}

	@Override
	public boolean isSuperiorBoundEnabled() {
		return this.superiorBoundEnabled;
	}

	@Override
	public void setSuperiorBoundEnabled(final boolean superiorBoundEnabled) {
		this.superiorBoundEnabled = superiorBoundEnabled;
	}

	@Override
	public double getSuperiorBoundFValue() {
		return this.superiorBoundFValue;
	}

	@Override
	public void setSuperiorBoundFValue(final double superiorBoundFValue) {
		this.superiorBoundFValue = superiorBoundFValue;
	}

	@Override
	public boolean isColorizeFailureSurfaces() {
		return this.colorizeFailureSurfaces;
	}

	@Override
	public void setColorizeFailureSurfaces(final boolean colorizeFailureSurfaces) {
		this.colorizeFailureSurfaces = colorizeFailureSurfaces;
	}

	@Override
	public boolean isIsovalueVisible() {
		return this.isovalueVisible;
	}

	@Override
	public void setIsovalueVisible(final boolean isovalueVisible) {
		this.isovalueVisible = isovalueVisible;
	}

	@Override
	public boolean isGradientMode() {
		return this.gradientMode;
	}

	@Override
	public void setGradientMode(final boolean gradientMode) {
		this.gradientMode = gradientMode;
	}

	@Override
	public double getIsovalueFMin() {
		return this.isovalueFMin;
	}

	@Override
	public void setIsovalueFMin(final double isovalueFMin) {
		this.isovalueFMin = isovalueFMin;
	}

	@Override
	public double getIsovalueFMax() {
		return this.isovalueFMax;
	}

	@Override
	public void setIsovalueFMax(final double isovalueFMax) {
		this.isovalueFMax = isovalueFMax;
	}

	@Override
	public GradientManager getGradientManager() {
		return this.gradientManager;
	}

	@Override
	public RainbowManager getRainbowManager() {
		return this.rainbowManager;
	}

	/**
	 * Hands out the live list, the same object clearResults locks and empties.
	 */
	@Override
	public List2<IsovalueTriangle> getIsovalueTrianglesAsOriginalList() {
		return this.isovalueTriangles;
	}

	@Override
	public IsovalueZoneMap getIsovalueZoneMap() {
		return this.isovalueZoneMap;
	}

	// Poussée et butée

	@Override
	public void clearLegs() {
		// Empties only the legs; the resultant value, angle and point keep their values.
		this.legs.clear();
	}

	@Override
	public void addLeg(final Leg leg) {
		this.legs.add(leg);
	}

	@Override
	public Sequence<Leg> getLegs() {
		return this.legs;
	}

	@Override
	public List2<Leg> getLegsAsOriginalList() {
		// Same list as getLegs, returned as List2 rather than Sequence.
		return this.legs;
	}

	@Override
	public double getResultantValue() {
		return this.resultantValue;
	}

	@Override
	public void setResultantValue(final double resultantValue) {
		this.resultantValue = resultantValue;
	}

	@Override
	public double getResultantAngle() {
		return this.resultantAngle;
	}

	@Override
	public void setResultantAngle(final double resultantAngle) {
		this.resultantAngle = resultantAngle;
	}

	@Override
	public ImmutablePoint getResultantPoint() {
		return this.resultantPoint;
	}

	@Override
	public void setResultantPoint(final ImmutablePoint resultantPoint) {
		this.resultantPoint = resultantPoint;
	}

	@Override
	public boolean isShowResultant() {
		// Needs all three resultant parts: a point with a NaN value or angle, as clearResults
		// leaves them, is not shown.
		return this.resultantPoint != null && !Double.isNaN(this.resultantValue) && !Double.isNaN(this.resultantAngle);
	}

	// Murs

	@Override
	public double getWmVk() {
		return this.wmVk;
	}

	@Override
	public void setWmVk(final double wmVk) {
		this.wmVk = wmVk;
	}

	@Override
	public double getWmHk() {
		return this.wmHk;
	}

	@Override
	public void setWmHk(final double wmHk) {
		this.wmHk = wmHk;
	}

	@Override
	public ImmutablePoint getWmApplicationPoint() {
		return this.wmApplicationPoint;
	}

	@Override
	public void setWmApplicationPoint(final ImmutablePoint wmApplicationPoint) {
		this.wmApplicationPoint = wmApplicationPoint;
	}

	@Override
	public double getWsVk() {
		return this.wsVk;
	}

	@Override
	public void setWsVk(final double wsVk) {
		this.wsVk = wsVk;
	}

	@Override
	public double getWsHk() {
		return this.wsHk;
	}

	@Override
	public void setWsHk(final double wsHk) {
		this.wsHk = wsHk;
	}

	@Override
	public ImmutablePoint getWsApplicationPoint() {
		return this.wsApplicationPoint;
	}

	@Override
	public void setWsApplicationPoint(final ImmutablePoint wsApplicationPoint) {
		this.wsApplicationPoint = wsApplicationPoint;
	}

	@Override
	public double getWsaVk() {
		return this.wsaVk;
	}

	@Override
	public void setWsaVk(final double wsaVk) {
		this.wsaVk = wsaVk;
	}

	@Override
	public double getWsaHk() {
		return this.wsaHk;
	}

	@Override
	public void setWsaHk(final double wsaHk) {
		this.wsaHk = wsaHk;
	}

	@Override
	public ImmutablePoint getWsaApplicationPoint() {
		return this.wsaApplicationPoint;
	}

	@Override
	public void setWsaApplicationPoint(final ImmutablePoint wsaApplicationPoint) {
		this.wsaApplicationPoint = wsaApplicationPoint;
	}

	@Override
	public double getPwVk() {
		return this.pwVk;
	}

	@Override
	public void setPwVk(final double pwVk) {
		this.pwVk = pwVk;
	}

	@Override
	public double getPwHk() {
		return this.pwHk;
	}

	@Override
	public void setPwHk(final double pwHk) {
		this.pwHk = pwHk;
	}

	@Override
	public ImmutablePoint getPwApplicationPoint() {
		return this.pwApplicationPoint;
	}

	@Override
	public void setPwApplicationPoint(final ImmutablePoint pwApplicationPoint) {
		this.pwApplicationPoint = pwApplicationPoint;
	}

	@Override
	public double getPwaVk() {
		return this.pwaVk;
	}

	@Override
	public void setPwaVk(final double pwaVk) {
		this.pwaVk = pwaVk;
	}

	@Override
	public double getPwaHk() {
		return this.pwaHk;
	}

	@Override
	public void setPwaHk(final double pwaHk) {
		this.pwaHk = pwaHk;
	}

	@Override
	public ImmutablePoint getPwaApplicationPoint() {
		return this.pwaApplicationPoint;
	}

	@Override
	public void setPwaApplicationPoint(final ImmutablePoint pwaApplicationPoint) {
		this.pwaApplicationPoint = pwaApplicationPoint;
	}

	@Override
	public double getPaVk() {
		return this.paVk;
	}

	@Override
	public void setPaVk(final double paVk) {
		this.paVk = paVk;
	}

	@Override
	public double getPaHk() {
		return this.paHk;
	}

	@Override
	public void setPaHk(final double paHk) {
		this.paHk = paHk;
	}

	@Override
	public ImmutablePoint getPaApplicationPoint() {
		return this.paApplicationPoint;
	}

	@Override
	public void setPaApplicationPoint(final ImmutablePoint paApplicationPoint) {
		this.paApplicationPoint = paApplicationPoint;
	}

	@Override
	public double getPbVk() {
		return this.pbVk;
	}

	@Override
	public void setPbVk(final double pbVk) {
		this.pbVk = pbVk;
	}

	@Override
	public double getPbHk() {
		return this.pbHk;
	}

	@Override
	public void setPbHk(final double pbHk) {
		this.pbHk = pbHk;
	}

	@Override
	public ImmutablePoint getPbApplicationPoint() {
		return this.pbApplicationPoint;
	}

	@Override
	public void setPbApplicationPoint(final ImmutablePoint pbApplicationPoint) {
		this.pbApplicationPoint = pbApplicationPoint;
	}

	@Override
	public double getPwbaseVk() {
		return this.pwbaseVk;
	}

	@Override
	public void setPwbaseVk(final double pwbaseVk) {
		this.pwbaseVk = pwbaseVk;
	}

	@Override
	public double getPwbaseHk() {
		return this.pwbaseHk;
	}

	@Override
	public void setPwbaseHk(final double pwbaseHk) {
		this.pwbaseHk = pwbaseHk;
	}

	@Override
	public ImmutablePoint getPwbaseApplicationPoint() {
		return this.pwbaseApplicationPoint;
	}

	@Override
	public void setPwbaseApplicationPoint(final ImmutablePoint pwbaseApplicationPoint) {
		this.pwbaseApplicationPoint = pwbaseApplicationPoint;
	}

	@Override
	public void addNearLoadTorsor(final WallLoadTorsor torsor) {
		this.nearLoadTorsors.add(torsor);
	}

	@Override
	public Sequence<WallLoadTorsor> getNearLoadTorsors() {
		return this.nearLoadTorsors;
	}

	@Override
	public void addFarLoadTorsor(final WallLoadTorsor torsor) {
		this.farLoadTorsors.add(torsor);
	}

	@Override
	public Sequence<WallLoadTorsor> getFarLoadTorsors() {
		return this.farLoadTorsors;
	}

	@Override
	public void addCombinationResult(final CombinationResult combinationResult) {
		// Results are kept in arrival order, which is the order getCombinationResult(int) indexes.
		this.combinationResults.add(combinationResult);
	}

	@Override
	public Sequence<CombinationResult> getCombinationResults() {
		return this.combinationResults;
	}

	@Override
	public CombinationResult getCombinationResult(final int index) {
		return this.combinationResults.get(index);
	}

	@Override
	public CombinationResult getCombinationResult(final ReadOnlyWallCombination combination) {
		// Linear search for the first result whose combination equals the argument under
		// Objects.equals; null when none matches, and a null argument matches a result whose
		// combination is null.
		return this.combinationResults.stream().filter(result -> Objects.equals(result.getCombination(), combination)).findFirst().orElse(null);
	}

	@Override
	public ReadOnlyWallCombination getSelectedCombination() {
		return this.selectedCombination;
	}

	@Override
	public void setSelectedCombination(final ReadOnlyWallCombination selectedCombination) {
		this.selectedCombination = selectedCombination;
	}

	@Override
	public WallAction getSelectedAction() {
		return this.selectedAction;
	}

	@Override
	public void setSelectedAction(final WallAction selectedAction) {
		this.selectedAction = selectedAction;
	}
}
