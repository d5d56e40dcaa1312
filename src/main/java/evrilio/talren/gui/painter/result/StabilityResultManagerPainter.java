/*
 * Paints a stability calculation's results onto a world-coordinate Graphics2D, reading every value
 * from one StabilityResultManager on each paint call. When the project is a wall calculation with
 * a local external calculation type, it draws each wall action as a scaled force arrow, factored
 * by a selected combination when there is one, plus earth pressure diagrams and their critical
 * spirals. Otherwise it draws earth pressure loads per leg, or, for other analyses, the isovalue
 * field, failure surfaces, search centers and their F values, then a summary frame with method,
 * factor set and a coloured verdict. World y is negated when drawing so upward values appear
 * upward on screen, and pixel-sized offsets are divided by the zoom factor to keep a constant size
 * on screen.
 */
package evrilio.talren.gui.painter.result;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Comparator;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import evrilio.common.DoublePolygon;
import evrilio.common.GUIFactory;
import evrilio.common.GradientManager;
import evrilio.common.ImmutablePoint;
import evrilio.common.List2;
import evrilio.common.RainbowManager;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.mesh.IsovaluePaint;
import evrilio.common.mesh.IsovalueZone;
import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.HydraulicConditionType;
import evrilio.talren.business.LinearLoadUtils;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlyWallCombination;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.WallActionUtils;
import evrilio.talren.business.WallEarthPressureDiagram;
import evrilio.talren.business.WallRelativeLocation;
import evrilio.talren.business.WallRelativeLocationCalculator;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.paintinfo.PaintInfoBuilder;
import evrilio.talren.business.result.Center;
import evrilio.talren.business.result.Centers;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.business.result.FailureCircle;
import evrilio.talren.business.result.FailurePolyline;
import evrilio.talren.business.result.FailureSpiral;
import evrilio.talren.business.result.FailureSurface;
import evrilio.talren.business.result.Leg;
import evrilio.talren.business.result.StabilityResultManager;
import evrilio.talren.business.result.WallLoadTorsor;
import evrilio.talren.gui.TalrenFontPolicy;
import evrilio.talren.gui.paint.AdaptiveStroke;
import evrilio.talren.gui.paint.NewAdaptiveFontShape;
import evrilio.talren.gui.paint.NewAnchorLocation;
import evrilio.talren.gui.painter.CompiledDistributedLoadPaintMode;
import evrilio.talren.gui.painter.CompiledDistributedLoadPainter;
import evrilio.talren.gui.painter.ExcentricPainter;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

/**
 * Keeps no drawing state besides the manager reference, so repeated paints always reflect the
 * manager's current selection, flags and loaded results.
 */
public class StabilityResultManagerPainter implements ExcentricPainter {

	/**
	 * Read fresh on every paint call; the constructor does not snapshot any of its values.
	 */
	private final StabilityResultManager stabilityResultManager;
	/**
	 * Cap on a running index tested with i <= 200, so up to 201 remanent center markers and 201 F
	 * labels are drawn, counting from zero.
	 */
	private static final int MAX_CENTER_COUNT_TO_DRAW_F_VALUE = 200;
	/**
	 * Colour for a passing verdict in the summary frame; every failing outcome uses red.
	 */
	private static final Color DARK_GREEN = new Color(0, 159, 0);

	/**
	 * Stores the manager by reference; nothing is read from it until paint runs.
	 */
	public StabilityResultManagerPainter(final StabilityResultManager n_stabiltiyResultManager) {
		this.stabilityResultManager = n_stabiltiyResultManager;
	}

	@Override
	public void paint(final Graphics2D g2_raw, PaintInfo paintInfo) {
		// Turns pixel sizes into world lengths: n / L_zoom spans n pixels, e.g. 2.5 / 2.0 = 1.25
		// world units at zoom 2.
		final double L_zoom = paintInfo.getZoomFactor();
		// Copies the manager's critical and selected surfaces, show-all flag and F bounds into a
		// new PaintInfo so the failure surface painters called below can use them without the
		// manager; the local variable is reassigned several times later to set or clear the
		// surface colour.
		paintInfo = PaintInfoBuilder.builder(paintInfo)
				.setCriticalFailureSurface(stabilityResultManager.getCriticalFailureSurface())
				.setSelectedFailureSurface(stabilityResultManager.getSelectedFailureSurface())
				.setShowAllFailureSurfaces(stabilityResultManager.isShowAllFailureSurfaces())
				.setInferiorBoundEnabled(stabilityResultManager.isInferiorBoundEnabled())
				.setInferiorBoundFValue(stabilityResultManager.getInferiorBoundFValue())
				.setSuperiorBoundEnabled(stabilityResultManager.isSuperiorBoundEnabled())
				.setSuperiorBoundFValue(stabilityResultManager.getSuperiorBoundFValue())
				.build();
		// Any exception from the drawing below is caught at the end and printed, so a failure ends
		// the rest of this paint pass without reaching the caller.
		try {
			final boolean b_wallPossible = stabilityResultManager.getSituation().getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION;
			// The wall action view needs both a wall-calculation project and a local external
			// calculation type on the situation; every other combination takes the slope stability
			// branch.
			final boolean b_wallCalculation = b_wallPossible && stabilityResultManager.getSituation().getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION;
			// Both branches sit in the same try, and the summary frame is drawn only in this first
			// branch, so the wall action view has no frame.
			if (!b_wallCalculation) {
				/////////////////////////////////////////////////////////////////
				// Earth pressure
				/////////////////////////////////////////////////////////////////
				if (stabilityResultManager.getSituation().getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE && stabilityResultManager.areResultsLoaded()) {
					// For each leg, draws soil-only earth pressure in the active or passive style
					// chosen by the situation's earth pressure type, then water pressure when the
					// stage has a hydraulic condition, then the leg's first failure spiral on top
					// of both loads.
					for (int i = 0 ; i < stabilityResultManager.getLegsAsOriginalList().size() ; i++) {
						final Leg leg = stabilityResultManager.getLegsAsOriginalList().get(i);
						new CompiledDistributedLoadPainter(new EarthPressureDistributedLoad(stabilityResultManager, leg, EarthPressureDistributedLoadPressureSource.ONLY_SOIL))
								.setPaintMode(stabilityResultManager.getSituation().getEarthPressureType() == EarthPressureType.ACTIVE_EARTH_PRESSURE ?
										CompiledDistributedLoadPaintMode.ACTIVE_EARTH_PRESSURE_LOAD
										: CompiledDistributedLoadPaintMode.PASSIVE_EARTH_PRESSURE_LOAD)
								.paint(g2_raw, paintInfo);
						if (stabilityResultManager.getSituation().getStage().getHydraulicConditionType() != HydraulicConditionType.NOTHING) {
							new CompiledDistributedLoadPainter(new EarthPressureDistributedLoad(stabilityResultManager, leg, EarthPressureDistributedLoadPressureSource.WATER))
									.setPaintMode(CompiledDistributedLoadPaintMode.INTERSTITIAL_PRESSURE_LOAD)
									.paint(g2_raw, paintInfo);
						}
						new FailureSpiralPainter(leg.getFailureSpirals().getFirst(), true).paint(g2_raw, paintInfo);
					}
					// The resultant is drawn once after all legs, built from the whole manager and
					// styled by the same earth pressure type.
					if (stabilityResultManager.isShowResultant()) {
						new EarthPressureResultantLinearLoadPainter(new EarthPressureResultantLinearLoad(stabilityResultManager), stabilityResultManager.getSituation().getEarthPressureType()).paint(g2_raw, paintInfo);
					}
				}
				// Print output uses larger fonts and doubled pixel offsets for the summary frame,
				// e.g. 130 instead of 65.
				final boolean bB_print = paintInfo.isPrintDrawing();
				// Visible area in world coordinates; used both to skip off-screen F labels and to
				// pin the summary frame to the view's lower-left corner.
				final Rectangle2D r2_graphicalRectangle = paintInfo.getRealBounds();
				/////////////////////////////////////////////////////////////////
				// Stability
				/////////////////////////////////////////////////////////////////
				if (stabilityResultManager.getSituation().getParametricalAnalysis() != ParametricalAnalysis.VARIABILITY && stabilityResultManager.getSituation().getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE) {
					// Collect Fmin
					final Centers centers = stabilityResultManager.getFMinForCenters();
					// The centers fetched above are reused later for both the black diamonds and
					// their F labels, so they are read once before any drawing starts.
					g2_raw.setStroke(new AdaptiveStroke(1f, paintInfo));
					///////////////////////////////////////////////////////////////////////////////////////////////////////
					// Isovalues
					///////////////////////////////////////////////////////////////////////////////////////////////////////
					if (stabilityResultManager.isIsovalueVisible()) {
						// Gradient mode fills the whole isovalue area once with a paint built from
						// the manager, while the other mode fills each zone with its own flat
						// colour.
						if (stabilityResultManager.isGradientMode()) {
							g2_raw.setPaint(new IsovaluePaint(stabilityResultManager));
							// Holds the monitor of the triangle list while the zone map is read,
							// so other code synchronizing on that same list object cannot run at
							// the same time.
							synchronized (stabilityResultManager.getIsovalueTrianglesAsOriginalList()) {
								try {
									// A failure here is printed and swallowed, so the rest of the
									// result drawing still runs without the isovalue fill.
									g2_raw.fill(stabilityResultManager.getIsovalueZoneMap().getReturnedTotalArea());
								} catch (final Exception e) {
									System.out.println(e.toString());
								}
							}
						} else {
							synchronized (stabilityResultManager.getIsovalueTrianglesAsOriginalList()) {
								// Zones are filled in the order the map returns them, so a later
								// zone paints over an earlier one where they overlap.
								for (final IsovalueZone isovalueZone : stabilityResultManager.getIsovalueZoneMap().getIsovalueZones()) {
									g2_raw.setPaint(isovalueZone.getValuedColor());
									try {
										// Each zone's failure is caught separately, so one bad
										// zone does not stop the remaining zones from being
										// filled.
										g2_raw.fill(isovalueZone.getReturnedArea());
									} catch (final Exception e) {
										System.out.println(e.toString());
									}
								}
							}
						}
					}
					///////////////////////////////////////////////////////////////////////////////////////////////////////
					// Failure surfaces
					///////////////////////////////////////////////////////////////////////////////////////////////////////
					final GradientManager gradientManager = stabilityResultManager.getGradientManager();
					final RainbowManager rainbowManager = stabilityResultManager.getRainbowManager();
					// Colouring surfaces by F needs isovalues visible, colorization on and both
					// colour managers present; if any is missing, surfaces keep whatever default
					// colour their painters use.
					if (stabilityResultManager.isIsovalueVisible() && stabilityResultManager.isColorizeFailureSurfaces() && gradientManager != null && rainbowManager != null) { // if colorized with isovalues
						final List2<FailureSurface> failureSurfaces = new SmartList<>(stabilityResultManager.getFailureSurfaces());
						// Sorts by total F in descending order so the lowest values are painted
						// last and end up on top, e.g. F values 1.8, 1.2, 1.5 are painted as 1.8,
						// 1.5, 1.2.
						Collections.sort(failureSurfaces, new Comparator<FailureSurface>() {
							@Override
							public int compare(final FailureSurface o1, final FailureSurface o2) {
								return -Double.compare(o1.getTotalF(), o2.getTotalF());
							}
						});
						for (final FailureSurface failureSurface : failureSurfaces) {
							if (stabilityResultManager.shouldDrawFailureSurface(failureSurface)) {
								// The colour comes from the gradient or rainbow scale at the
								// surface's total F, matching the fill mode chosen for the
								// isovalues above, and is carried to that surface's painter in a
								// fresh PaintInfo.
								paintInfo = PaintInfoBuilder.builder(paintInfo).setFailureSurfaceColor(stabilityResultManager.isGradientMode() ? gradientManager.getColorForValue(failureSurface.getTotalF(), true) : rainbowManager.getColorForValue(failureSurface.getTotalF())).build();
								getPainter(failureSurface).paint(g2_raw, paintInfo);
							}
						}
						// Clears the colour so painters run after this loop, such as the critical
						// surface, do not inherit the last surface's colour.
						paintInfo = PaintInfoBuilder.builder(paintInfo).setFailureSurfaceColor(null).build();
					} else {
						// Cleared here as well because the incoming paintInfo could already carry
						// a surface colour from the caller.
						paintInfo = PaintInfoBuilder.builder(paintInfo).setFailureSurfaceColor(null).build();
						// In this branch surfaces are painted in the manager's own order, with no
						// sorting by F.
						for (final FailureSurface failureSurface : stabilityResultManager.getFailureSurfaces()) {
							if (stabilityResultManager.shouldDrawFailureSurface(failureSurface)) {
								getPainter(failureSurface).paint(g2_raw, paintInfo);
							}
						}
					}
					///////////////////////////////////////////////////////////////////////////////////////////////////////
					// Draw centers
					///////////////////////////////////////////////////////////////////////////////////////////////////////
					final Centers t_centers = stabilityResultManager.getRemanentCenters();
					// Remanent centers
					if (t_centers != null) {
						g2_raw.setColor(Color.LIGHT_GRAY);
						int i = 0;
						// The Fmin center is read before the loop and drawn after it in red, so it
						// sits above the grey markers.
						final Center t_fmin_center = t_centers.getFMinCenter();
						for (final Center center : t_centers.getCenters()) {
							// Only the first 201 remanent centers in list order (indices 0 to 200)
							// get a marker; i counts every center, drawn or not.
							if (i <= MAX_CENTER_COUNT_TO_DRAW_F_VALUE) {
								// Diamond with half-diagonal 2.5 / L_zoom, so 5 pixels across at
								// any zoom; y is negated to map upward world values onto the
								// downward Java2D axis.
								final DoublePolygon polygon = new DoublePolygon();
								polygon.addPoint(center.getPoint().getX() - 2.5 / L_zoom , -center.getPoint().getY());
								polygon.addPoint(center.getPoint().getX(), -center.getPoint().getY()- 2.5 / L_zoom);
								polygon.addPoint(center.getPoint().getX() + 2.5 / L_zoom, -center.getPoint().getY());
								polygon.addPoint(center.getPoint().getX(), -center.getPoint().getY() + 2.5 / L_zoom);
								g2_raw.fill(polygon);
							}
							i++;
						}
						// draw fmin center
						if (t_fmin_center != null) {
							g2_raw.setColor(Color.RED);
							final DoublePolygon r2_polygon = new DoublePolygon();
							r2_polygon.addPoint(t_fmin_center.getPoint().getX() - 2.5 / L_zoom , -t_fmin_center.getPoint().getY());
							r2_polygon.addPoint(t_fmin_center.getPoint().getX(), -t_fmin_center.getPoint().getY()- 2.5 / L_zoom);
							r2_polygon.addPoint(t_fmin_center.getPoint().getX() + 2.5 / L_zoom, -t_fmin_center.getPoint().getY());
							r2_polygon.addPoint(t_fmin_center.getPoint().getX(), -t_fmin_center.getPoint().getY() + 2.5 / L_zoom);
							g2_raw.fill(r2_polygon);
						}
					}
					// Draw center squares
					g2_raw.setColor(Color.BLACK);
					// Every current center gets a black diamond with no count cap, drawn after the
					// grey remanent ones so current markers cover them.
					for (final Center center : centers.getCenters()) {
						final DoublePolygon polygon = new DoublePolygon();
						polygon.addPoint(center.getPoint().getX() - 2.5 / L_zoom , -center.getPoint().getY());
						polygon.addPoint(center.getPoint().getX(), -center.getPoint().getY()- 2.5 / L_zoom);
						polygon.addPoint(center.getPoint().getX() + 2.5 / L_zoom, -center.getPoint().getY());
						polygon.addPoint(center.getPoint().getX(), -center.getPoint().getY() + 2.5 / L_zoom);
						g2_raw.fill(polygon);
					}
					// Draw center values
					g2_raw.setColor(Color.GRAY);
					// Italic label font at 13 points for print and 7 on screen.
					g2_raw.setFont(TalrenFontPolicy.STANDARD_FONT.deriveFont(Font.ITALIC, bB_print ? 13f : 7f));
					int i = 0;
					// Labels follow the manager's sorted order, so the 201-label cap keeps the
					// first centers of that order.
					final Sequence<Center> sortedCenters = centers.getSortedCenters();
					g2_raw.setStroke(new BasicStroke(0.8f));
					for (final Center center : sortedCenters) {
						final double d_f = center.getFMin();
						// Centers without a computed F are skipped before i is incremented and do
						// not count toward the cap.
						if (Double.isNaN(d_f)) {
							continue;
						}
						final boolean b_showValue = i <= MAX_CENTER_COUNT_TO_DRAW_F_VALUE;
						// Centers outside the visible world rectangle are also skipped without
						// counting, so the cap counts only labels that can appear; the test takes
						// getY as the top edge and getY minus the height as the bottom.
						if (center.getPoint().getX() < r2_graphicalRectangle.getX()
								|| center.getPoint().getX() > r2_graphicalRectangle.getX() + r2_graphicalRectangle.getWidth()
								|| center.getPoint().getY() < r2_graphicalRectangle.getY() - r2_graphicalRectangle.getHeight()
								|| center.getPoint().getY() > r2_graphicalRectangle.getY()) {
							continue;
						}
						if (b_showValue) {
							// Values below 1000 use the two-decimal formatter and larger ones the
							// scientific formatter, keeping long numbers short on the drawing.
							final String  fMinText = (d_f < 1000.0 ? GUIFactory.DECIMAL_FORMATTER_00 : GUIFactory.SCIENTIFIC_FORMATTER_0E00).format(d_f);
							// The label's bottom edge sits 5 pixels above the center point and is
							// horizontally centered on it.
							final NewAdaptiveFontShape newAdaptiveFontShape = new NewAdaptiveFontShape(fMinText, center.getPoint().getX(), -center.getPoint().getY() - 5 / L_zoom, NewAnchorLocation.BOTTOM_AND_HORIZONTALLY_CENTERED, g2_raw.getFont());
							// Prepare, fill and restore run as a trio so whatever prepare changes
							// on g2_raw is undone before the next label or shape.
							newAdaptiveFontShape.prepareGraphics2D(g2_raw, L_zoom);
							newAdaptiveFontShape.fill(g2_raw);
							newAdaptiveFontShape.restoreGraphics2D(g2_raw);
						}
						i++;
					}
					// Critical failure surface
					g2_raw.setFont(TalrenFontPolicy.STANDARD_FONT.deriveFont(bB_print ? 21f : 11f));
					// The critical surface is painted again after all others, with the same
					// F-based colour rule used in the sorted loop, so it stays visible on top; its
					// painter finds the 11 or 21 point font set just above.
					if (stabilityResultManager.getCriticalFailureSurface() != null) {
						paintInfo = PaintInfoBuilder.builder(paintInfo).setFailureSurfaceColor((stabilityResultManager.isIsovalueVisible() && stabilityResultManager.isColorizeFailureSurfaces() && gradientManager != null && rainbowManager != null ? (stabilityResultManager.isGradientMode() ? gradientManager.getColorForValue(stabilityResultManager.getCriticalFailureSurface().getTotalF(), true) : rainbowManager.getColorForValue(stabilityResultManager.getCriticalFailureSurface().getTotalF())) : null)).build();
						getPainter(stabilityResultManager.getCriticalFailureSurface()).paint(g2_raw, paintInfo);
						paintInfo = PaintInfoBuilder.builder(paintInfo).setFailureSurfaceColor(null).build();
					}
					// Selected failure surface
					if (stabilityResultManager.getSelectedFailureSurface() != null && stabilityResultManager.getSelectedFailureSurface() != stabilityResultManager.getCriticalFailureSurface()) {
						// Skipped when the selected surface is the critical one just drawn;
						// otherwise it is painted last of all in this branch, with the same colour
						// rule.
						paintInfo = PaintInfoBuilder.builder(paintInfo).setFailureSurfaceColor((stabilityResultManager.isIsovalueVisible() && stabilityResultManager.isColorizeFailureSurfaces() && gradientManager != null && rainbowManager != null ? (stabilityResultManager.isGradientMode() ? gradientManager.getColorForValue(stabilityResultManager.getSelectedFailureSurface().getTotalF(), true) : rainbowManager.getColorForValue(stabilityResultManager.getSelectedFailureSurface().getTotalF())) : null)).build();
						getPainter(stabilityResultManager.getSelectedFailureSurface()).paint(g2_raw, paintInfo);
						paintInfo = PaintInfoBuilder.builder(paintInfo).setFailureSurfaceColor(null).build();
					}
				}
				/////////////////////////////////////////////////////////////////
				// Situation summary frame
				/////////////////////////////////////////////////////////////////
				g2_raw.setFont(TalrenFontPolicy.STANDARD_FONT.deriveFont(bB_print ? 19f : 10f));
				// The method line falls back to an empty value when no calculation method is set.
				String text = Resource.getLabel("methode_calcul_situation") + " : " + (stabilityResultManager.getSituation().getCalculationMethod() != null ? stabilityResultManager.getSituation().getCalculationMethod().toString() : "");
				// Each NewAdaptiveFontShape receives the font current at construction, so these
				// two lines use the plain font while the verdict line below uses the bold one set
				// after them. On screen the three baselines sit 50, 35 and 20 pixels above the
				// bottom of the visible area; print doubles each offset.
				final NewAdaptiveFontShape methodFontShape = new NewAdaptiveFontShape(text, r2_graphicalRectangle.getX() + 25.0 / L_zoom, -r2_graphicalRectangle.getY() + r2_graphicalRectangle.getHeight() - (bB_print ? 100.0 : 50.0) / L_zoom, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2_raw.getFont());
				text = Resource.getLabel("systeme_ponderation") + " : " + (stabilityResultManager.getSituation().getSafetyFactorSet() != null ? stabilityResultManager.getSituation().getSafetyFactorSet().getName() : "");
				final NewAdaptiveFontShape safetyFactorSetFontShape = new NewAdaptiveFontShape(text, r2_graphicalRectangle.getX() + 25.0 / L_zoom, -r2_graphicalRectangle.getY() + r2_graphicalRectangle.getHeight() - (bB_print ? 70.0 : 35.0) / L_zoom, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2_raw.getFont());
				g2_raw.setFont(TalrenFontPolicy.STANDARD_FONT.deriveFont(Font.BOLD, bB_print ? 19f : 10f));
				final Color resultColor;
				// A verdict is built only when results are loaded and the analysis is not earth
				// pressure; resultColor is assigned on every path below, so it is definitely set
				// before use.
				if (stabilityResultManager.areResultsLoaded() && stabilityResultManager.getSituation().getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE) {
					final FailureSurface criticalFailureSurface = stabilityResultManager.getCriticalFailureSurface();
					// A critical surface that reports an F error yields an empty verdict in black,
					// the same as a missing surface.
					if (criticalFailureSurface != null && criticalFailureSurface.getFError() == null) {
						final double d_f = criticalFailureSurface.getTotalF();
						// Yield design judges F by its closeness to 1 and decides the colour
						// through XF instead.
						if (stabilityResultManager.getSituation().getCalculationMethod().isYieldDesign()) {
							// Since && binds tighter than ||, XF is shown when the search is
							// automatic and its status is followed by an XF value, or whenever the
							// search is not automatic.
							final double d_xf = stabilityResultManager.getSituation().getXF();
							// XF is shown when it has been searched automatically with a result, or when it is set manually
							final boolean b_xfShown = stabilityResultManager.getSituation().getXFSearchType().isAutomatic() && stabilityResultManager.getXFSearchStatus() != null && stabilityResultManager.getXFSearchStatus().isFollowedByXFValue() || !stabilityResultManager.getSituation().getXFSearchType().isAutomatic();
							// E.g. F = 1.004 with a project tolerance of 0.01 gives an error of
							// 0.004, which passes and selects the equal-to-one suffix; F = 1.05
							// fails and selects the not-equal suffix.
							final double d_error = Math.abs(d_f - 1.0);
							final boolean b_toleranceRespected = d_error <= ProjectUtils.getProject().getSecurityCoefficientTolerance();
							// For factor sets that are neither Eurocode type, XF is compared with
							// the set's gamma min; only a met tolerance together with XF at or
							// above gamma min gives green, and the other three outcomes give red.
							if (!stabilityResultManager.getSituation().getSafetyFactorSet().getSafetyFactorSetType().isEurocode() && !stabilityResultManager.getSituation().getSafetyFactorSet().getSafetyFactorSetType().isEurocode2020()) {
								final double d_gammaMin = stabilityResultManager.getSituation().getSafetyFactorSet().getGammaMin();
								if (b_toleranceRespected) {
									if (d_xf < d_gammaMin) {
										text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin = 1)";
										if (b_xfShown) {
											text = text + "  |  XF = " + PropertyPanelUtils.formatSafetyCoefficient(d_xf) + " (XF < \u0393min = " + Tools.formatValue(d_gammaMin, GUIFactory.DECIMAL_FORMATTER_00) + ")";
										}
										resultColor = Color.RED;
									} else {
										text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin = 1)";
										if (b_xfShown) {
											text = text + "  |  XF = " + PropertyPanelUtils.formatSafetyCoefficient(d_xf) + " (XF \u2265 \u0393min = " + Tools.formatValue(d_gammaMin, GUIFactory.DECIMAL_FORMATTER_00) + ")";
										}
										resultColor = DARK_GREEN;
									}
								} else if (d_xf < d_gammaMin) {
									text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin \u2260 1)";
									if (b_xfShown) {
										text = text + "  |  XF = " + PropertyPanelUtils.formatSafetyCoefficient(d_xf) + " (XF < \u0393min = " + Tools.formatValue(d_gammaMin, GUIFactory.DECIMAL_FORMATTER_00) + ")";
									}
									resultColor = Color.RED;
								} else {
									text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin \u2260 1)";
									if (b_xfShown) {
										text = text + "  |  XF = " + PropertyPanelUtils.formatSafetyCoefficient(d_xf) + " (XF \u2265 \u0393min = " + Tools.formatValue(d_gammaMin, GUIFactory.DECIMAL_FORMATTER_00) + ")";
									}
									resultColor = Color.RED;
								}
							} else {
								// For Eurocode sets XF is divided by the effective gamma Rd from
								// the situation's determination type; e.g. XF = 1.5 and gamma Rd =
								// 1.4 give about 1.07, which passes the 1.0 threshold and is green
								// only if the tolerance is also met.
								final double d_gammaRd = stabilityResultManager.getSituation().getGammaRdDeterminationType().getEffectiveGammaRd(stabilityResultManager.getSituation());
								final double d_xfDividedByGammaRd = d_xf / d_gammaRd;
								if (b_toleranceRespected) {
									if (d_xfDividedByGammaRd < 1.0) {
										text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin = 1)";
										if (b_xfShown) {
											text = text + "  |  XF/\u0393Rd = " + PropertyPanelUtils.formatSafetyCoefficient(d_xf) + "/" + PropertyPanelUtils.formatSafetyCoefficient(d_gammaRd) + " = " + PropertyPanelUtils.formatSafetyCoefficient(d_xfDividedByGammaRd) + " (XF/\u0393Rd < 1.00)";
										}
										resultColor = Color.RED;
									} else {
										text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin = 1)";
										if (b_xfShown) {
											text = text + "  |  XF/\u0393Rd = " + PropertyPanelUtils.formatSafetyCoefficient(d_xf) + "/" + PropertyPanelUtils.formatSafetyCoefficient(d_gammaRd) + " = " + PropertyPanelUtils.formatSafetyCoefficient(d_xfDividedByGammaRd) + " (XF/\u0393Rd \u2265 1.00)";
										}
										resultColor = DARK_GREEN;
									}
								} else if (d_xfDividedByGammaRd < 1.0) {
									text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin \u2260 1)";
									if (b_xfShown) {
										text = text + "  |  XF/\u0393Rd = " + PropertyPanelUtils.formatSafetyCoefficient(d_xf) + "/" + PropertyPanelUtils.formatSafetyCoefficient(d_gammaRd) + " = " + PropertyPanelUtils.formatSafetyCoefficient(d_xfDividedByGammaRd) + " (XF/\u0393Rd < 1.00)";
									}
									resultColor = Color.RED;
								} else {
									text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin \u2260 1)";
									if (b_xfShown) {
										text = text + "  |  XF/\u0393Rd = " + PropertyPanelUtils.formatSafetyCoefficient(d_xf) + "/" + PropertyPanelUtils.formatSafetyCoefficient(d_gammaRd) + " = " + PropertyPanelUtils.formatSafetyCoefficient(d_xfDividedByGammaRd) + " (XF/\u0393Rd \u2265 1.00)";
									}
									resultColor = Color.RED;
								}
							}
						} else if (!stabilityResultManager.getSituation().getSafetyFactorSet().getSafetyFactorSetType().isEurocode() && !stabilityResultManager.getSituation().getSafetyFactorSet().getSafetyFactorSetType().isEurocode2020()) {
							// Outside yield design, F itself is compared with gamma min: e.g. F =
							// 1.3 against a gamma min of 1.5 is red, while F = 1.6 is green.
							final double d_gammaMin = stabilityResultManager.getSituation().getSafetyFactorSet().getGammaMin();
							if (d_f < d_gammaMin) {
								text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin < \u0393min = " + Tools.formatValue(d_gammaMin, GUIFactory.DECIMAL_FORMATTER_00) + ")";
								resultColor = Color.RED;
							} else {
								text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin \u2265 \u0393min = " + Tools.formatValue(d_gammaMin, GUIFactory.DECIMAL_FORMATTER_00) + ")";
								resultColor = DARK_GREEN;
							}
						} else {
							// Eurocode sets outside yield design use the same gamma min
							// comparison, text and colours as the branch above.
							final double d_gammaMin = stabilityResultManager.getSituation().getSafetyFactorSet().getGammaMin();
							if (d_f < d_gammaMin) {
								text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin < \u0393min = " + Tools.formatValue(d_gammaMin, GUIFactory.DECIMAL_FORMATTER_00) + ")";
								resultColor = Color.RED;
							} else {
								text = "Fmin = " + PropertyPanelUtils.formatSafetyCoefficient(d_f) + " (Fmin \u2265 \u0393min = " + Tools.formatValue(d_gammaMin, GUIFactory.DECIMAL_FORMATTER_00) + ")";
								resultColor = DARK_GREEN;
							}
						}
					} else {
						text = "";
						resultColor = Color.BLACK;
					}
				} else if (stabilityResultManager.resultFilesExist() && stabilityResultManager.getSituation().getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE) {
					// Result files exist but are not loaded, so a bracketed grey notice replaces
					// the verdict.
					text = "[" + Resource.getLabel("resultats_non_charges") + "]";
					resultColor = Color.GRAY;
				} else {
					text = "";
					resultColor = Color.BLACK;
				}
				// Created after the bold font is set, so only this verdict line is bold.
				final NewAdaptiveFontShape resultFontShape = new NewAdaptiveFontShape(text, r2_graphicalRectangle.getX() + 25.0 / L_zoom, -r2_graphicalRectangle.getY() + r2_graphicalRectangle.getHeight() - (bB_print ? 40.0 : 20.0) / L_zoom, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2_raw.getFont());
				// White at alpha 150 out of 255 lets the drawing show faintly behind the frame.
				g2_raw.setColor(Tools.getAlphaizedColor(Color.WHITE, 150));
				// The frame starts 20 pixels right of the view's left edge and 65 pixels above its
				// bottom (130 for print), is 53 (106) pixels tall and as wide as the widest line's
				// bounds converted by the zoom plus 12 pixels, so on screen it ends 12 pixels
				// above the bottom and encloses baselines at 50, 35 and 20.
				final Rectangle2D r2_frame = new Rectangle2D.Double(r2_graphicalRectangle.getX() + 20.0 / L_zoom, -r2_graphicalRectangle.getY() + r2_graphicalRectangle.getHeight() - (bB_print ? 130.0 : 65.0) / L_zoom, Tools.max(new double[] {methodFontShape.getBounds(g2_raw).getWidth(), safetyFactorSetFontShape.getBounds(g2_raw).getWidth(), resultFontShape.getBounds(g2_raw).getWidth()}) / L_zoom + 12.0 / L_zoom, (bB_print ? 106.0 : 53.0) / L_zoom);
				g2_raw.fill(r2_frame);
				g2_raw.setColor(Color.BLACK);
				g2_raw.setStroke(new AdaptiveStroke(paintInfo));
				g2_raw.draw(r2_frame);
				methodFontShape.prepareGraphics2D(g2_raw, L_zoom);
				methodFontShape.fill(g2_raw);
				methodFontShape.restoreGraphics2D(g2_raw);
				safetyFactorSetFontShape.prepareGraphics2D(g2_raw, L_zoom);
				safetyFactorSetFontShape.fill(g2_raw);
				safetyFactorSetFontShape.restoreGraphics2D(g2_raw);
				// Only the verdict uses resultColor; the two lines above are filled in the black
				// set for the frame outline.
				g2_raw.setColor(resultColor);
				resultFontShape.prepareGraphics2D(g2_raw, L_zoom);
				resultFontShape.fill(g2_raw);
				resultFontShape.restoreGraphics2D(g2_raw);
				// Leaves a 12-point standard font on g2_raw for whatever paints next.
				g2_raw.setFont(TalrenFontPolicy.STANDARD_FONT.deriveFont(12f));
			} else {
				/////////////////////////////////////////////////////////////////
				// External local calculation wall actions
				/////////////////////////////////////////////////////////////////
				final double d_LMax_linearQ = LinearLoadUtils.getMaximumAbsoluteLinearQ();
				// Arrows in this branch are scaled by the value from getMaximumAbsoluteLinearQ, so
				// a force equal to it is drawn one project linear-load pixel length long. Without
				// a selected combination, each action is drawn unfactored and the selected action
				// is highlighted.
				if (stabilityResultManager.getSelectedCombination() == null) {
					final WallAction selectedWallAction = stabilityResultManager.getSelectedAction();
					// Eight actions are drawn in a fixed order, each in its own WallActionUtils
					// colour; the one identical to the selected action is drawn red with a thicker
					// stroke.
					draw(g2_raw, paintInfo, stabilityResultManager::getWmApplicationPoint, stabilityResultManager::getWmHk, stabilityResultManager::getWmVk, selectedWallAction == WallActionUtils.WALL_WEIGHT_ACTION, WallActionUtils.WALL_WEIGHT_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getWsApplicationPoint, stabilityResultManager::getWsHk, stabilityResultManager::getWsVk, selectedWallAction == WallActionUtils.UPSTREAM_EARTH_WEIGHT_ACTION, WallActionUtils.UPSTREAM_EARTH_WEIGHT_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getWsaApplicationPoint, stabilityResultManager::getWsaHk, stabilityResultManager::getWsaVk, selectedWallAction == WallActionUtils.DOWNSTREAM_EARTH_WEIGHT_ACTION, WallActionUtils.DOWNSTREAM_EARTH_WEIGHT_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getPwApplicationPoint, stabilityResultManager::getPwHk, stabilityResultManager::getPwVk, selectedWallAction == WallActionUtils.UPSTREAM_WATER_PRESSURE_ACTION, WallActionUtils.UPSTREAM_WATER_PRESSURE_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getPwaApplicationPoint, stabilityResultManager::getPwaHk, stabilityResultManager::getPwaVk, selectedWallAction == WallActionUtils.DOWNSTREAM_WATER_PRESSURE_ACTION, WallActionUtils.DOWNSTREAM_WATER_PRESSURE_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getPaApplicationPoint, stabilityResultManager::getPaHk, stabilityResultManager::getPaVk, selectedWallAction == WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION, WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getPbApplicationPoint, stabilityResultManager::getPbHk, stabilityResultManager::getPbVk, selectedWallAction == WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION, WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getPwbaseApplicationPoint, stabilityResultManager::getPwbaseHk, stabilityResultManager::getPwbaseVk, selectedWallAction == WallActionUtils.BASE_WATER_PRESSURE_ACTION, WallActionUtils.BASE_WATER_PRESSURE_ACTION_COLOR, d_LMax_linearQ);
					// Near and far load torsors are all grey, with the same red highlight when
					// their action is the selected one.
					for (WallLoadTorsor torsor : stabilityResultManager.getNearLoadTorsors()) {
						draw(g2_raw, paintInfo, torsor::getApplicationPoint, torsor::getHk, torsor::getVk, selectedWallAction == torsor.getAction(), Color.GRAY, d_LMax_linearQ);
					}
					for (WallLoadTorsor torsor : stabilityResultManager.getFarLoadTorsors()) {
						draw(g2_raw, paintInfo, torsor::getApplicationPoint, torsor::getHk, torsor::getVk, selectedWallAction == torsor.getAction(), Color.GRAY, d_LMax_linearQ);
					}
					// A selected action picks an earth pressure diagram: the upstream and
					// downstream earth pressure actions map to the active and passive diagrams
					// with a null argument, and any other action is located relative to the wall,
					// getting the active diagram upstream, the passive one downstream and none
					// otherwise.
					WallEarthPressureDiagram diagram = null;
					if (selectedWallAction != null) {
						if (selectedWallAction == WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION) {
							diagram = stabilityResultManager.getSituation().getWallActiveEarthPressureDiagramForAction(null);
						} else if (selectedWallAction == WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION) {
							diagram = stabilityResultManager.getSituation().getWallPassiveEarthPressureDiagramForAction(null);
						} else {
							final WallRelativeLocationCalculator calculator = new WallRelativeLocationCalculator(selectedWallAction);
							final WallRelativeLocation location = calculator.compute();
							if (location.isUpstream()) {
								diagram = stabilityResultManager.getSituation().getWallActiveEarthPressureDiagramForAction(selectedWallAction);
							} else if (location.isDownstream()) {
								diagram = stabilityResultManager.getSituation().getWallPassiveEarthPressureDiagramForAction(selectedWallAction);
							}
						}
					}
					if (diagram != null) {
						// Each diagram leg is painted as a distributed load whose style follows
						// the same upstream or downstream rule, falling back to the project load
						// style when the action is neither.
						for (int i = 0 ; i < diagram.getLegCount() ; i++) {
							final CompiledDistributedLoadPainter painter = new CompiledDistributedLoadPainter(new WallEarthPressureDistributedLoad(diagram, i));
							if (selectedWallAction == WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION) {
								painter.setPaintMode(CompiledDistributedLoadPaintMode.ACTIVE_EARTH_PRESSURE_LOAD);
							} else if (selectedWallAction == WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION) {
								painter.setPaintMode(CompiledDistributedLoadPaintMode.PASSIVE_EARTH_PRESSURE_LOAD);
							} else {
								WallRelativeLocationCalculator calculator = new WallRelativeLocationCalculator(selectedWallAction);
								WallRelativeLocation location = calculator.compute();
								if (location.isUpstream()) {
									painter.setPaintMode(CompiledDistributedLoadPaintMode.ACTIVE_EARTH_PRESSURE_LOAD);
								} else if (location.isDownstream()) {
									painter.setPaintMode(CompiledDistributedLoadPaintMode.PASSIVE_EARTH_PRESSURE_LOAD);
								} else {
									painter.setPaintMode(CompiledDistributedLoadPaintMode.PROJECT_LOAD);
								}
							}
							painter.paint(g2_raw, paintInfo);
							// Now, paint critical surface from diagram
							final Sequence<FailureSpiral> failureSpirals = diagram.getFailureSpirals(i);
							// The critical spiral is drawn only when the leg has spirals and the
							// stored index lies inside the list; e.g. an index of -1, or one equal
							// to the size, draws nothing.
							if (failureSpirals != null) {
								final int criticalFailureSpiralIndex = diagram.getCriticalFailureSpiralIndex(i);
								if (!failureSpirals.isEmpty() && criticalFailureSpiralIndex >= 0 && criticalFailureSpiralIndex < failureSpirals.size()) {
									new FailureSpiralPainter(failureSpirals.get(criticalFailureSpiralIndex), true).paint(g2_raw, paintInfo);
								}
							}
						}
					}
				} else {
					// With a combination selected, each action's components are multiplied by that
					// combination's factor, and no action is highlighted.
					final ReadOnlyWallCombination combination = stabilityResultManager.getSelectedCombination();
					draw(g2_raw, paintInfo, stabilityResultManager::getWmApplicationPoint, stabilityResultManager::getWmHk, stabilityResultManager::getWmVk, combination::getGammaWm, false, WallActionUtils.WALL_WEIGHT_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getWsApplicationPoint, stabilityResultManager::getWsHk, stabilityResultManager::getWsVk, combination::getGammaWs, false, WallActionUtils.UPSTREAM_EARTH_WEIGHT_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getWsaApplicationPoint, stabilityResultManager::getWsaHk, stabilityResultManager::getWsaVk, combination::getGammaWsa, false, WallActionUtils.DOWNSTREAM_EARTH_WEIGHT_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getPwApplicationPoint, stabilityResultManager::getPwHk, stabilityResultManager::getPwVk, combination::getGammaPw, false, WallActionUtils.UPSTREAM_WATER_PRESSURE_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getPwaApplicationPoint, stabilityResultManager::getPwaHk, stabilityResultManager::getPwaVk, combination::getGammaPwa, false, WallActionUtils.DOWNSTREAM_WATER_PRESSURE_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getPaApplicationPoint, stabilityResultManager::getPaHk, stabilityResultManager::getPaVk, combination::getGammaP, false, WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getPbApplicationPoint, stabilityResultManager::getPbHk, stabilityResultManager::getPbVk, combination::getGammaB, false, WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION_COLOR, d_LMax_linearQ);
					draw(g2_raw, paintInfo, stabilityResultManager::getPwbaseApplicationPoint, stabilityResultManager::getPwbaseHk, stabilityResultManager::getPwbaseVk, combination::getGammaPwbase, false, WallActionUtils.BASE_WATER_PRESSURE_ACTION_COLOR, d_LMax_linearQ);
					// The combination's resultant is drawn at (Xe, Ye) from Hde and Vde; passing
					// true makes it red with the thick stroke, so the black default colour is not
					// used.
					final CombinationResult combinationResult = stabilityResultManager.getCombinationResult(combination);
					if (combinationResult != null) {
						draw(g2_raw, paintInfo, () -> new ImmutablePoint(combinationResult.getXe(), combinationResult.getYe()), combinationResult::getHde, combinationResult::getVde, true, Color.BLACK, d_LMax_linearQ);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws an unfactored force by supplying a constant factor of 1.0 to the full overload.
	 */
	private static void draw(final Graphics2D g2, final PaintInfo paintInfo, final Supplier<ImmutablePoint> applicationPointSupplier, final DoubleSupplier hkSupplier, final DoubleSupplier vkSupplier, final boolean selected, final Color defaultColor, final double largestQ) {
		draw(g2, paintInfo, applicationPointSupplier, hkSupplier, vkSupplier, () -> 1.0, selected, defaultColor, largestQ);
	}

	/**
	 * Draws a force arrow whose tip sits at the application point and whose tail extends against
	 * the force direction. Length is the project linear-load pixel length times the factored
	 * component over largestQ, divided by zoom: e.g. a length of 50, zoom 1, hk 20 and largestQ 40
	 * give a horizontal offset of 25 units.
	 */
	private static void draw(final Graphics2D g2, final PaintInfo paintInfo, final Supplier<ImmutablePoint> applicationPointSupplier, final DoubleSupplier hkSupplier, final DoubleSupplier vkSupplier, final DoubleSupplier gammaSupplier, final boolean selected, final Color defaultColor, final double largestQ) {
		double d_hk = hkSupplier.getAsDouble();
		double d_vk = vkSupplier.getAsDouble();
		// A force with both components zero draws nothing; this test runs before the factor is
		// applied, so a zero factor on a nonzero force still reaches the drawing code.
		if (d_hk == 0.0 && d_vk == 0.0) {
			return;
		}
		final double L_zoom = paintInfo.getZoomFactor();
		final ImmutablePoint point = applicationPointSupplier.get();
		// A missing application point also draws nothing; the point supplier is called only after
		// the zero test, so zero forces never look up a point.
		if (point == null) {
			return;
		}
		final double d_x = point.getX();
		final double d_y = point.getY();
		final double d_gamma = gammaSupplier.getAsDouble();
		d_hk *= d_gamma;
		d_vk *= d_gamma;
		// Selected forces are red with a 2.5 stroke, others use their own colour with a 1 stroke.
		g2.setColor(selected ? Color.RED : defaultColor);
		g2.setStroke(new AdaptiveStroke(selected ? 2.5f : 1f, paintInfo));
		// Draw line
		g2.draw(new Line2D.Double(d_x, -d_y, d_x - ProjectUtils.getProject().getLinearLoadPixelLength() / L_zoom * d_hk / largestQ, -d_y - ProjectUtils.getProject().getLinearLoadPixelLength() / L_zoom * d_vk / largestQ));
		// Draw arrow head at the application point
		final double d_angle = Math.atan2(-d_vk, -d_hk);
		// d_angle points from tip to tail in drawing coordinates; the two head corners lie 15
		// pixels from the tip at 0.3 radians on either side of that direction, so the head opens
		// toward the tail.
		final Path2D.Double path = new Path2D.Double();
		path.moveTo(d_x, -d_y);
		path.lineTo(d_x + 15.0 / L_zoom * Math.cos(d_angle + 0.3), -d_y + 15.0 / L_zoom * Math.sin(d_angle + 0.3));
		path.lineTo(d_x + 15.0 / L_zoom * Math.cos(d_angle - 0.3), -d_y + 15.0 / L_zoom * Math.sin(d_angle - 0.3));
		path.closePath();
		g2.fill(path);
	}

	/**
	 * Chooses the painter by the surface's runtime subtype; a surface of any other subtype gets
	 * null.
	 */
	private static ExcentricPainter getPainter(final FailureSurface failureSurface) {
		if (failureSurface instanceof FailureCircle) {
			return new FailureCirclePainter((FailureCircle) failureSurface);
		}
		if (failureSurface instanceof FailurePolyline) {
			return new FailurePolylinePainter((FailurePolyline) failureSurface);
		}
		if (failureSurface instanceof FailureSpiral) {
			return new FailureSpiralPainter((FailureSpiral) failureSurface);
		}
		return null;
	}



}
