/*
 * Collects the values of one slice through chained setters, then build copies them into a private
 * Slice implementation whose getters only return the copied fields. A builder comes from the
 * static builder method, and each setter stores its argument and returns the same builder. build
 * can be called after any subset of setters. Because build copies the fields, setter calls made
 * afterwards do not change a slice already built, so one builder can yield several slices that
 * share the values set before each build.
 */
package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;
import evrilio.talren.business.ReadOnlySoilLayer;

/**
 * Construit les tranches de la surface critique lues dans le flux du noyau. Une valeur non fournie vaut NaN.
 */
public class SliceBuilder {

	/**
	 * Numeric fields start at NaN, so a slice built without the matching setter reports NaN rather
	 * than zero, which callers can test with Double.isNaN; the two object fields start at null for
	 * the same reason.
	 */
	private double width = Double.NaN;
	private ImmutablePoint basePoint = null;
	private double baseAngle = Double.NaN;
	private double weight = Double.NaN;
	private double gravityCenterLevel = Double.NaN;
	private ReadOnlySoilLayer baseSoilLayer = null;
	private double basePorePressure = Double.NaN;
	private double baseExternalWaterPressure = Double.NaN;
	private double rds = Double.NaN;
	private double baseTotalStress = Double.NaN;
	private double baseShearStress = Double.NaN;

	/**
	 * The private constructor makes builder() the only way to obtain an instance.
	 */
	private SliceBuilder() {
	}

	public static SliceBuilder builder() {
		return new SliceBuilder();
	}

	public SliceBuilder setWidth(final double width) {
		this.width = width;
		return this;
	}

	public SliceBuilder setBasePoint(final ImmutablePoint basePoint) {
		this.basePoint = basePoint;
		return this;
	}

	public SliceBuilder setBaseAngle(final double baseAngle) {
		this.baseAngle = baseAngle;
		return this;
	}

	public SliceBuilder setWeight(final double weight) {
		this.weight = weight;
		return this;
	}

	public SliceBuilder setGravityCenterLevel(final double gravityCenterLevel) {
		this.gravityCenterLevel = gravityCenterLevel;
		return this;
	}

	public SliceBuilder setBaseSoilLayer(final ReadOnlySoilLayer baseSoilLayer) {
		this.baseSoilLayer = baseSoilLayer;
		return this;
	}

	public SliceBuilder setBasePorePressure(final double basePorePressure) {
		this.basePorePressure = basePorePressure;
		return this;
	}

	public SliceBuilder setBaseExternalWaterPressure(final double baseExternalWaterPressure) {
		this.baseExternalWaterPressure = baseExternalWaterPressure;
		return this;
	}

	public SliceBuilder setRds(final double rds) {
		this.rds = rds;
		return this;
	}

	public SliceBuilder setBaseTotalStress(final double baseTotalStress) {
		this.baseTotalStress = baseTotalStress;
		return this;
	}

	public SliceBuilder setBaseShearStress(final double baseShearStress) {
		this.baseShearStress = baseShearStress;
		return this;
	}

	/**
	 * Each call creates a new Impl, so slices built from one builder are distinct objects; the
	 * point and soil layer references are passed along, not duplicated.
	 */
	public Slice build() {
		final Impl impl = new Impl();
		impl.width = this.width;
		impl.basePoint = this.basePoint;
		impl.baseAngle = this.baseAngle;
		impl.weight = this.weight;
		impl.gravityCenterLevel = this.gravityCenterLevel;
		impl.baseSoilLayer = this.baseSoilLayer;
		impl.basePorePressure = this.basePorePressure;
		impl.baseExternalWaterPressure = this.baseExternalWaterPressure;
		impl.rds = this.rds;
		impl.baseTotalStress = this.baseTotalStress;
		impl.baseShearStress = this.baseShearStress;
		return impl;
	}

	/**
	 * Impl is private and has no setters, so once build has filled its fields a slice cannot be
	 * altered through the Slice interface.
	 */
	private static class Impl implements Slice {
		private double width;
		private ImmutablePoint basePoint;
		private double baseAngle;
		private double weight;
		private double gravityCenterLevel;
		private ReadOnlySoilLayer baseSoilLayer;
		private double basePorePressure;
		private double baseExternalWaterPressure;
		private double rds;
		private double baseTotalStress;
		private double baseShearStress;

		@Override
		public double getWidth() {
			return this.width;
		}

		@Override
		public ImmutablePoint getBasePoint() {
			return this.basePoint;
		}

		@Override
		public double getBaseAngle() {
			return this.baseAngle;
		}

		@Override
		public double getWeight() {
			return this.weight;
		}

		@Override
		public double getGravityCenterLevel() {
			return this.gravityCenterLevel;
		}

		@Override
		public ReadOnlySoilLayer getBaseSoilLayer() {
			return this.baseSoilLayer;
		}

		@Override
		public double getBasePorePressure() {
			return this.basePorePressure;
		}

		@Override
		public double getBaseExternalWaterPressure() {
			return this.baseExternalWaterPressure;
		}

		@Override
		public double getRds() {
			return this.rds;
		}

		@Override
		public double getBaseTotalStress() {
			return this.baseTotalStress;
		}

		@Override
		public double getBaseShearStress() {
			return this.baseShearStress;
		}


	}
}
