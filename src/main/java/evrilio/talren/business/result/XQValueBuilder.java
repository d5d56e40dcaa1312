/*
 * Holds a load and its XQ coefficient through chained setters, and buildXQValue copies both into a
 * new private XQValue whose getters return them; values left unset stay null and NaN.
 */
package evrilio.talren.business.result;

import evrilio.talren.business.CompiledLoad;

/**
 * Construit les coefficients XQ lus dans le flux du noyau.
 */
public class XQValueBuilder {

	private CompiledLoad load = null;
	private double xQ = Double.NaN;

	private XQValueBuilder() {
	}

	public static XQValueBuilder builder() {
		return new XQValueBuilder();
	}

	public XQValueBuilder setLoad(final CompiledLoad load) {
		this.load = load;
		return this;
	}

	public XQValueBuilder setXQ(final double xQ) {
		this.xQ = xQ;
		return this;
	}

	/**
	 * A new object is made on each call, so later setter calls do not alter values already built.
	 */
	public XQValue buildXQValue() {
		final Impl impl = new Impl();
		impl.load = this.load;
		impl.xQ = this.xQ;
		return impl;
	}

	private static class Impl implements XQValue {
		private CompiledLoad load;
		private double xQ;

		@Override
		public CompiledLoad getLoad() {
			return this.load;
		}

		@Override
		public double getXQ() {
			return this.xQ;
		}


	}
}
