package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;

/**
 * Centre de recherche avec son F minimal.
 */
class DefaultCenter implements Center {

	private final ImmutablePoint point;
	private double fMin;

	DefaultCenter(final ImmutablePoint point, final double fMin) {
		this.point = point;
		this.fMin = fMin;
	}

	/**
	 * Retient f s'il est plus petit que le F minimal courant (un NaN est remplacé).
	 */
	void takeF(final double f) {
		if (Double.isNaN(this.fMin) || f < this.fMin) {
			this.fMin = f;
		}
	}

	@Override
	public ImmutablePoint getPoint() {
		return this.point;
	}

	@Override
	public double getX() {
		return this.point.getX();
	}

	@Override
	public double getY() {
		return this.point.getY();
	}

	@Override
	public double getFMin() {
		return this.fMin;
	}
}
