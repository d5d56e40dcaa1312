/*
 * Gathers the values the kernel reports for one segment of an active or passive pressure diagram
 * and turns them into a Leg. Setters store their argument and return the builder, while failure
 * spirals are appended one at a time with addFailureSpiral. buildLeg copies every stored value
 * into a new LegImpl, which only exposes getters. The combined soil pressures are not stored but
 * computed on each call from their horizontal and vertical components.
 */
package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.talren.business.ReadOnlySoilLayer;

/**
 * Construit les tronçons de diagramme de poussée ou de butée lus dans le flux du noyau. Une
 * pression non fournie vaut NaN.
 */
public class LegBuilder {

	/**
	 * Passed through unchanged to the leg; stays null when never set.
	 */
	private StabilityResultManager stabilityResultManager = null;
	private ImmutablePoint topPoint = null;
	private ImmutablePoint bottomPoint = null;
	/**
	 * Raw and smoothed soil pressures are each kept as a horizontal and a vertical component; the
	 * leg's total pressures are computed from these pairs.
	 */
	private double topRawSoilHorizontalPressure = Double.NaN;
	private double topRawSoilVerticalPressure = Double.NaN;
	private double topSmoothedSoilHorizontalPressure = Double.NaN;
	private double topSmoothedSoilVerticalPressure = Double.NaN;
	/**
	 * Water pressure has only a horizontal component, which the leg's water pressure getters
	 * return as it is.
	 */
	private double topWaterHorizontalPressure = Double.NaN;
	private double bottomRawSoilHorizontalPressure = Double.NaN;
	private double bottomRawSoilVerticalPressure = Double.NaN;
	private double bottomSmoothedSoilHorizontalPressure = Double.NaN;
	private double bottomSmoothedSoilVerticalPressure = Double.NaN;
	private double bottomWaterHorizontalPressure = Double.NaN;
	private ReadOnlySoilLayer soilLayer = null;
	/**
	 * Final: this one list gathers every addFailureSpiral call for the builder's lifetime and is
	 * never cleared, so a second buildLeg also receives every spiral added before the first.
	 */
	private final List2<FailureSpiral> failureSpirals = new SmartList<>();
	/**
	 * -1 when never set; the value is stored as given and never checked against the number of
	 * spirals added.
	 */
	private int criticalFailureSpiralIndex = -1;

	/**
	 * Private, so builder() is the only way to get an instance from outside.
	 */
	private LegBuilder() {
	}

	public static LegBuilder builder() {
		return new LegBuilder();
	}

	public LegBuilder setStabilityResultManager(final StabilityResultManager stabilityResultManager) {
		this.stabilityResultManager = stabilityResultManager;
		return this;
	}

	public LegBuilder setTopPoint(final ImmutablePoint topPoint) {
		this.topPoint = topPoint;
		return this;
	}

	public LegBuilder setBottomPoint(final ImmutablePoint bottomPoint) {
		this.bottomPoint = bottomPoint;
		return this;
	}

	public LegBuilder setTopRawSoilHorizontalPressure(final double topRawSoilHorizontalPressure) {
		this.topRawSoilHorizontalPressure = topRawSoilHorizontalPressure;
		return this;
	}

	public LegBuilder setTopRawSoilVerticalPressure(final double topRawSoilVerticalPressure) {
		this.topRawSoilVerticalPressure = topRawSoilVerticalPressure;
		return this;
	}

	public LegBuilder setTopSmoothedSoilHorizontalPressure(final double topSmoothedSoilHorizontalPressure) {
		this.topSmoothedSoilHorizontalPressure = topSmoothedSoilHorizontalPressure;
		return this;
	}

	public LegBuilder setTopSmoothedSoilVerticalPressure(final double topSmoothedSoilVerticalPressure) {
		this.topSmoothedSoilVerticalPressure = topSmoothedSoilVerticalPressure;
		return this;
	}

	public LegBuilder setTopWaterHorizontalPressure(final double topWaterHorizontalPressure) {
		this.topWaterHorizontalPressure = topWaterHorizontalPressure;
		return this;
	}

	public LegBuilder setBottomRawSoilHorizontalPressure(final double bottomRawSoilHorizontalPressure) {
		this.bottomRawSoilHorizontalPressure = bottomRawSoilHorizontalPressure;
		return this;
	}

	public LegBuilder setBottomRawSoilVerticalPressure(final double bottomRawSoilVerticalPressure) {
		this.bottomRawSoilVerticalPressure = bottomRawSoilVerticalPressure;
		return this;
	}

	public LegBuilder setBottomSmoothedSoilHorizontalPressure(final double bottomSmoothedSoilHorizontalPressure) {
		this.bottomSmoothedSoilHorizontalPressure = bottomSmoothedSoilHorizontalPressure;
		return this;
	}

	public LegBuilder setBottomSmoothedSoilVerticalPressure(final double bottomSmoothedSoilVerticalPressure) {
		this.bottomSmoothedSoilVerticalPressure = bottomSmoothedSoilVerticalPressure;
		return this;
	}

	public LegBuilder setBottomWaterHorizontalPressure(final double bottomWaterHorizontalPressure) {
		this.bottomWaterHorizontalPressure = bottomWaterHorizontalPressure;
		return this;
	}

	public LegBuilder setSoilLayer(final ReadOnlySoilLayer soilLayer) {
		this.soilLayer = soilLayer;
		return this;
	}

	/**
	 * Stored as given; nothing ties it to the spirals, so setting it before or after the
	 * addFailureSpiral calls gives the same leg.
	 */
	public LegBuilder setCriticalFailureSpiralIndex(final int criticalFailureSpiralIndex) {
		this.criticalFailureSpiralIndex = criticalFailureSpiralIndex;
		return this;
	}

	/**
	 * The builder does no null or duplicate check before adding the spiral.
	 */
	public LegBuilder addFailureSpiral(final FailureSpiral failureSpiral) {
		this.failureSpirals.add(failureSpiral);
		return this;
	}

	/**
	 * Creates a new LegImpl on each call; legs built from one builder share only the objects they
	 * reference, such as points, the soil layer and the spirals.
	 */
	public Leg buildLeg() {
		final LegImpl leg = new LegImpl();
		leg.stabilityResultManager = this.stabilityResultManager;
		leg.topPoint = this.topPoint;
		leg.bottomPoint = this.bottomPoint;
		leg.topRawSoilHorizontalPressure = this.topRawSoilHorizontalPressure;
		leg.topRawSoilVerticalPressure = this.topRawSoilVerticalPressure;
		leg.topSmoothedSoilHorizontalPressure = this.topSmoothedSoilHorizontalPressure;
		leg.topSmoothedSoilVerticalPressure = this.topSmoothedSoilVerticalPressure;
		leg.topWaterHorizontalPressure = this.topWaterHorizontalPressure;
		leg.bottomRawSoilHorizontalPressure = this.bottomRawSoilHorizontalPressure;
		leg.bottomRawSoilVerticalPressure = this.bottomRawSoilVerticalPressure;
		leg.bottomSmoothedSoilHorizontalPressure = this.bottomSmoothedSoilHorizontalPressure;
		leg.bottomSmoothedSoilVerticalPressure = this.bottomSmoothedSoilVerticalPressure;
		leg.bottomWaterHorizontalPressure = this.bottomWaterHorizontalPressure;
		leg.soilLayer = this.soilLayer;
		leg.criticalFailureSpiralIndex = this.criticalFailureSpiralIndex;
		// The leg receives a new SmartList built from the accumulated spirals rather than the
		// builder's own list object.
		leg.failureSpirals = new SmartList<>(this.failureSpirals);
		return leg;
	}

	/**
	 * Private fields and no setters: once built, a leg changes only through the objects it
	 * references.
	 */
	private static class LegImpl implements Leg {
		private StabilityResultManager stabilityResultManager;
		private ImmutablePoint topPoint;
		private ImmutablePoint bottomPoint;
		private double topRawSoilHorizontalPressure;
		private double topRawSoilVerticalPressure;
		private double topSmoothedSoilHorizontalPressure;
		private double topSmoothedSoilVerticalPressure;
		private double topWaterHorizontalPressure;
		private double bottomRawSoilHorizontalPressure;
		private double bottomRawSoilVerticalPressure;
		private double bottomSmoothedSoilHorizontalPressure;
		private double bottomSmoothedSoilVerticalPressure;
		private double bottomWaterHorizontalPressure;
		private ReadOnlySoilLayer soilLayer;
		private int criticalFailureSpiralIndex;
		private List2<FailureSpiral> failureSpirals;

		@Override
		public StabilityResultManager getStabilityResultManager() {
			return this.stabilityResultManager;
		}

		@Override
		public ImmutablePoint getTopPoint() {
			return this.topPoint;
		}

		@Override
		public ImmutablePoint getBottomPoint() {
			return this.bottomPoint;
		}

		@Override
		public double getTopRawSoilHorizontalPressure() {
			return this.topRawSoilHorizontalPressure;
		}

		@Override
		public double getTopRawSoilVerticalPressure() {
			return this.topRawSoilVerticalPressure;
		}

		@Override
		public double getTopSmoothedSoilHorizontalPressure() {
			return this.topSmoothedSoilHorizontalPressure;
		}

		@Override
		public double getTopSmoothedSoilVerticalPressure() {
			return this.topSmoothedSoilVerticalPressure;
		}

		@Override
		public double getTopWaterHorizontalPressure() {
			return this.topWaterHorizontalPressure;
		}

		@Override
		public double getBottomRawSoilHorizontalPressure() {
			return this.bottomRawSoilHorizontalPressure;
		}

		@Override
		public double getBottomRawSoilVerticalPressure() {
			return this.bottomRawSoilVerticalPressure;
		}

		@Override
		public double getBottomSmoothedSoilHorizontalPressure() {
			return this.bottomSmoothedSoilHorizontalPressure;
		}

		@Override
		public double getBottomSmoothedSoilVerticalPressure() {
			return this.bottomSmoothedSoilVerticalPressure;
		}

		@Override
		public double getBottomWaterHorizontalPressure() {
			return this.bottomWaterHorizontalPressure;
		}

		@Override
		public ReadOnlySoilLayer getSoilLayer() {
			return this.soilLayer;
		}

		@Override
		public int getCriticalFailureSpiralIndex() {
			return this.criticalFailureSpiralIndex;
		}

		@Override
		public Sequence<FailureSpiral> getFailureSpirals() {
			return this.failureSpirals;
		}

		/**
		 * Magnitude of the two components through Math.hypot: 3 horizontal and 4 vertical give 5.
		 * If one component was never set, its NaN default makes the result NaN.
		 */
		@Override
		public double getTopRawSoilPressure() {
			return Math.hypot(this.topRawSoilHorizontalPressure, this.topRawSoilVerticalPressure);
		}

		@Override
		public double getTopSmoothedSoilPressure() {
			// Same computation on the smoothed components.
			return Math.hypot(this.topSmoothedSoilHorizontalPressure, this.topSmoothedSoilVerticalPressure);
		}

		@Override
		public double getTopWaterPressure() {
			// No vertical water component exists, so the water pressure equals the horizontal
			// value, NaN if it was never set.
			return this.topWaterHorizontalPressure;
		}

		@Override
		public double getBottomRawSoilPressure() {
			// Same hypot computation as the top raw pressure, on the bottom components.
			return Math.hypot(this.bottomRawSoilHorizontalPressure, this.bottomRawSoilVerticalPressure);
		}

		@Override
		public double getBottomSmoothedSoilPressure() {
			return Math.hypot(this.bottomSmoothedSoilHorizontalPressure, this.bottomSmoothedSoilVerticalPressure);
		}

		@Override
		public double getBottomWaterPressure() {
			// As at the top, only the horizontal water component exists.
			return this.bottomWaterHorizontalPressure;
		}

	}
}
