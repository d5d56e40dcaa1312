/*
 * Builds a WallLoadTorsor for one action from chained setters and rejects incomplete input. build
 * requires all five values: the action, Vk, Hk, Mk and the application point.
 */
package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;
import evrilio.talren.business.WallAction;

public class WallLoadTorsorBuilder {

	private WallAction action = null;
	/**
	 * NaN means unset. Because build refuses it, an explicit NaN passed to a setter is rejected as
	 * well.
	 */
	private double vk = Double.NaN;
	private double hk = Double.NaN;
	private double mk = Double.NaN;
	private ImmutablePoint applicationPoint = null;

	private WallLoadTorsorBuilder() {
	}

	public WallLoadTorsorBuilder setAction(WallAction action) {
		this.action = action;
		return this;
	}

	public WallLoadTorsorBuilder setVk(double vk) {
		this.vk = vk;
		return this;
	}

	public WallLoadTorsorBuilder setHk(double hk) {
		this.hk = hk;
		return this;
	}

	public WallLoadTorsorBuilder setMk(double mk) {
		this.mk = mk;
		return this;
	}

	public WallLoadTorsorBuilder setApplicationPoint(ImmutablePoint applicationPoint) {
		this.applicationPoint = applicationPoint;
		return this;
	}

	/**
	 * The checks run in a fixed order (action, then the three numbers, then the point), so the
	 * exception reports only the first missing value.
	 */
	public WallLoadTorsor build() {
		WallLoadTorsorImpl impl = new WallLoadTorsorImpl();
		if (action == null)
			throw new IllegalArgumentException("Action must be specified");
		impl.action = action;
		if (Double.isNaN(vk) || Double.isNaN(hk) || Double.isNaN(mk))
			throw new IllegalArgumentException("Vk, Hk and Mk must be specified");
		impl.vk = vk;
		impl.hk = hk;
		impl.mk = mk;
		if (applicationPoint == null)
			throw new IllegalArgumentException("Application point must be not null");
		impl.applicationPoint = applicationPoint;

		return impl;
	}

	public static WallLoadTorsorBuilder builder() {
		return new WallLoadTorsorBuilder();
	}

	/**
	 * Only build assigns these fields, so every instance holds a non-null action and point and
	 * three non-NaN numbers.
	 */
	private static class WallLoadTorsorImpl implements WallLoadTorsor {
		private WallAction action;
		private double vk;
		private double hk;
		private double mk;
		private ImmutablePoint applicationPoint;

		@Override
		public WallAction getAction() {
			return action;
		}

		@Override
		public double getVk() {
			return vk;
		}

		@Override
		public double getHk() {
			return hk;
		}

		@Override
		public double getMk() {
			return mk;
		}

		@Override
		public ImmutablePoint getApplicationPoint() {
			return applicationPoint;
		}

	}

}
