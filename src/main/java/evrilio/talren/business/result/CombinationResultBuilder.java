/*
 * Collects one wall combination and the numeric results computed for it through chained setters,
 * then copies them into a CombinationResult that cannot be changed afterwards. Callers get a
 * builder from the static builder() method, call any subset of the setters in any order, and
 * finish with build(). Every numeric field starts as NaN and every boolean as false, and build
 * passes these defaults through unchanged, so a result getter returns NaN or false for anything
 * that was never set. Only the combination is required; build throws IllegalArgumentException when
 * it is missing.
 */
package evrilio.talren.business.result;

import evrilio.talren.business.ReadOnlyWallCombination;

/**
 * Instances are mutable and unsynchronized; the result returned by build has no setters, so it
 * keeps the values it was built with.
 */
public class CombinationResultBuilder {
	/**
	 * Required value: stays null until setCombination is called, and build rejects null, so
	 * passing null to the setter behaves the same as never calling it.
	 */
	private ReadOnlyWallCombination combination = null;

	/**
	 * NaN marks a number as not set. build copies it without any check, so for example
	 * builder().setCombination(c).setA(1.5).build() yields getA() of 1.5 and getQ0() of NaN; test
	 * for this with Double.isNaN, because NaN == NaN is false.
	 */
	private double a = Double.NaN;
	private double q0 = Double.NaN;
	private double r0 = Double.NaN;
	private double b = Double.NaN;
	private double d = Double.NaN;
	private double h = Double.NaN;
	private double hr = Double.NaN;
	private double hb = Double.NaN;
	private double hl = Double.NaN;
	private double m = Double.NaN;
	private double ple = Double.NaN;
	private double qce = Double.NaN;
	private double de = Double.NaN;
	private double kp = Double.NaN;
	private double kc = Double.NaN;
	private double iq = Double.NaN;
	private double igamma = Double.NaN;
	private double ic = Double.NaN;
	private double idelta = Double.NaN;
	private double ibeta = Double.NaN;
	private double sq = Double.NaN;
	private double sgamma = Double.NaN;
	private double sc = Double.NaN;
	private double gammaprime = Double.NaN;
	private double cprime = Double.NaN;
	private double cu = Double.NaN;
	private double nq = Double.NaN;
	private double ngamma = Double.NaN;
	private double nc = Double.NaN;
	private double bq = Double.NaN;
	private double bc = Double.NaN;
	private double bgamma = Double.NaN;
	private double qnet = Double.NaN;
	private double eb = Double.NaN;
	private double elim = Double.NaN;
	private double aprime = Double.NaN;
	private double gammardv = Double.NaN;
	private double rvk = Double.NaN;
	private double gammarv = Double.NaN;
	private double rvd = Double.NaN;
	private double hd = Double.NaN;
	private double vd = Double.NaN;
	private double md = Double.NaN;
	private double x = Double.NaN;
	private double y = Double.NaN;
	private double hde = Double.NaN;
	private double vde = Double.NaN;
	private double mde = Double.NaN;
	private double xe = Double.NaN;
	private double ye = Double.NaN;
	private double deltaak = Double.NaN;
	private double gammarh = Double.NaN;
	private double gammardh = Double.NaN;
	private double rhd = Double.NaN;
	private double rpk = Double.NaN;
	private double gammarp = Double.NaN;
	private double rpd = Double.NaN;
	private double cuk = Double.NaN;
	/**
	 * The boolean results default to false, so a result built without setCheck reports false,
	 * which cannot be told apart from an explicit setCheck(false).
	 */
	private boolean check = false;
	private double ufLifting = Double.NaN;
	/**
	 * Same false default as check, used when the setter is skipped.
	 */
	private boolean eccentricityLimitationNonReversalCheck = false;
	private double ufReversal = Double.NaN;
	/**
	 * Same false default as check, used when the setter is skipped.
	 */
	private boolean wallBaseSlidingCheck = false;
	private double ufSliding = Double.NaN;

	/**
	 * Private so that instances come only from builder().
	 */
	private CombinationResultBuilder() {
	}

	/**
	 * Stores the reference without copying it; the built result returns this same object from
	 * getCombination rather than a copy.
	 */
	public CombinationResultBuilder setCombination(ReadOnlyWallCombination combination) {
		this.combination = combination;
		return this;
	}

	/**
	 * Like every setter here, stores the value with no range or NaN check and returns this for
	 * chaining; calling it twice keeps the last value, so setA(2.0).setA(3.0) builds a result
	 * whose getA() is 3.0.
	 */
	public CombinationResultBuilder setA(double a) {
		this.a = a;
		return this;
	}

	public CombinationResultBuilder setQ0(double q0) {
		this.q0 = q0;
		return this;
	}

	public CombinationResultBuilder setR0(double r0) {
		this.r0 = r0;
		return this;
	}

	public CombinationResultBuilder setB(double b) {
		this.b = b;
		return this;
	}

	public CombinationResultBuilder setD(double d) {
		this.d = d;
		return this;
	}

	public CombinationResultBuilder setH(double h) {
		this.h = h;
		return this;
	}

	public CombinationResultBuilder setHr(double hr) {
		this.hr = hr;
		return this;
	}

	public CombinationResultBuilder setHb(double hb) {
		this.hb = hb;
		return this;
	}

	public CombinationResultBuilder setHl(double hl) {
		this.hl = hl;
		return this;
	}

	public CombinationResultBuilder setM(double m) {
		this.m = m;
		return this;
	}

	public CombinationResultBuilder setPle(double ple) {
		this.ple = ple;
		return this;
	}

	public CombinationResultBuilder setQce(double qce) {
		this.qce = qce;
		return this;
	}

	public CombinationResultBuilder setDe(double de) {
		this.de = de;
		return this;
	}

	public CombinationResultBuilder setKp(double kp) {
		this.kp = kp;
		return this;
	}

	public CombinationResultBuilder setKc(double kc) {
		this.kc = kc;
		return this;
	}

	public CombinationResultBuilder setIq(double iq) {
		this.iq = iq;
		return this;
	}

	public CombinationResultBuilder setIgamma(double igamma) {
		this.igamma = igamma;
		return this;
	}

	public CombinationResultBuilder setIc(double ic) {
		this.ic = ic;
		return this;
	}

	public CombinationResultBuilder setIdelta(double idelta) {
		this.idelta = idelta;
		return this;
	}

	public CombinationResultBuilder setIbeta(double ibeta) {
		this.ibeta = ibeta;
		return this;
	}

	public CombinationResultBuilder setSq(double sq) {
		this.sq = sq;
		return this;
	}

	public CombinationResultBuilder setSgamma(double sgamma) {
		this.sgamma = sgamma;
		return this;
	}

	public CombinationResultBuilder setSc(double sc) {
		this.sc = sc;
		return this;
	}

	public CombinationResultBuilder setGammaprime(double gammaprime) {
		this.gammaprime = gammaprime;
		return this;
	}

	public CombinationResultBuilder setCprime(double cprime) {
		this.cprime = cprime;
		return this;
	}

	public CombinationResultBuilder setCu(double cu) {
		this.cu = cu;
		return this;
	}

	public CombinationResultBuilder setNq(double nq) {
		this.nq = nq;
		return this;
	}

	public CombinationResultBuilder setNgamma(double ngamma) {
		this.ngamma = ngamma;
		return this;
	}

	public CombinationResultBuilder setNc(double nc) {
		this.nc = nc;
		return this;
	}

	public CombinationResultBuilder setBq(double bq) {
		this.bq = bq;
		return this;
	}

	public CombinationResultBuilder setBc(double bc) {
		this.bc = bc;
		return this;
	}

	public CombinationResultBuilder setBgamma(double bgamma) {
		this.bgamma = bgamma;
		return this;
	}

	public CombinationResultBuilder setQnet(double qnet) {
		this.qnet = qnet;
		return this;
	}

	public CombinationResultBuilder setEb(double eb) {
		this.eb = eb;
		return this;
	}

	public CombinationResultBuilder setElim(double elim) {
		this.elim = elim;
		return this;
	}

	public CombinationResultBuilder setAprime(double aprime) {
		this.aprime = aprime;
		return this;
	}

	public CombinationResultBuilder setGammardv(double gammardv) {
		this.gammardv = gammardv;
		return this;
	}

	public CombinationResultBuilder setRvk(double rvk) {
		this.rvk = rvk;
		return this;
	}

	public CombinationResultBuilder setGammarv(double gammarv) {
		this.gammarv = gammarv;
		return this;
	}

	public CombinationResultBuilder setRvd(double rvd) {
		this.rvd = rvd;
		return this;
	}

	public CombinationResultBuilder setHd(double hd) {
		this.hd = hd;
		return this;
	}

	public CombinationResultBuilder setVd(double vd) {
		this.vd = vd;
		return this;
	}

	public CombinationResultBuilder setMd(double md) {
		this.md = md;
		return this;
	}

	public CombinationResultBuilder setX(double x) {
		this.x = x;
		return this;
	}

	public CombinationResultBuilder setY(double y) {
		this.y = y;
		return this;
	}

	public CombinationResultBuilder setHde(double hde) {
		this.hde = hde;
		return this;
	}

	public CombinationResultBuilder setVde(double vde) {
		this.vde = vde;
		return this;
	}

	public CombinationResultBuilder setMde(double mde) {
		this.mde = mde;
		return this;
	}

	public CombinationResultBuilder setXe(double xe) {
		this.xe = xe;
		return this;
	}

	public CombinationResultBuilder setYe(double ye) {
		this.ye = ye;
		return this;
	}

	public CombinationResultBuilder setDeltaak(double deltaak) {
		this.deltaak = deltaak;
		return this;
	}

	public CombinationResultBuilder setGammarh(double gammarh) {
		this.gammarh = gammarh;
		return this;
	}

	public CombinationResultBuilder setGammardh(double gammardh) {
		this.gammardh = gammardh;
		return this;
	}

	public CombinationResultBuilder setRhd(double rhd) {
		this.rhd = rhd;
		return this;
	}

	public CombinationResultBuilder setRpk(double rpk) {
		this.rpk = rpk;
		return this;
	}

	public CombinationResultBuilder setGammarp(double gammarp) {
		this.gammarp = gammarp;
		return this;
	}

	public CombinationResultBuilder setRpd(double rpd) {
		this.rpd = rpd;
		return this;
	}

	public CombinationResultBuilder setCuk(double cuk) {
		this.cuk = cuk;
		return this;
	}

	public CombinationResultBuilder setCheck(boolean check) {
		this.check = check;
		return this;
	}

	public CombinationResultBuilder setUfLifting(double ufLifting) {
		this.ufLifting = ufLifting;
		return this;
	}

	public CombinationResultBuilder setEccentricityLimitationNonReversalCheck(
			boolean eccentricityLimitationNonReversalCheck) {
		this.eccentricityLimitationNonReversalCheck = eccentricityLimitationNonReversalCheck;
		return this;
	}

	public CombinationResultBuilder setUfReversal(double ufReversal) {
		this.ufReversal = ufReversal;
		return this;
	}

	public CombinationResultBuilder setWallBaseSlidingCheck(boolean wallBaseSlidingCheck) {
		this.wallBaseSlidingCheck = wallBaseSlidingCheck;
		return this;
	}

	public CombinationResultBuilder setUfSliding(double ufSliding) {
		this.ufSliding = ufSliding;
		return this;
	}

	/**
	 * Each call builds a fresh result from the current field values and leaves the builder as it
	 * was, so the builder can be reused: a later setter call affects only results built after it,
	 * and two build calls with no change in between give two distinct objects with equal values.
	 */
	public CombinationResult build() {
		// The result object is created before the combination check; when the check fails, the
		// half-filled object is simply dropped and nothing else needs undoing.
		CombinationResultImpl impl = new CombinationResultImpl();
		// This is the only validation: a missing combination aborts the build with
		// IllegalArgumentException, while NaN numbers and false flags are accepted.
		if (combination == null)
			throw new IllegalArgumentException("Combination must be specified");
		// Every assignment after this one is a plain field copy that cannot throw, so once the
		// check above passes, build returns normally.
		impl.combination = combination;
		// Doubles and booleans are copied by value, so the result keeps these numbers even if the
		// builder is changed afterwards.
		impl.a = a;
		impl.q0 = q0;
		impl.r0 = r0;
		impl.b = b;
		impl.d = d;
		impl.h = h;
		impl.hr = hr;
		impl.hb = hb;
		impl.hl = hl;
		impl.m = m;
		impl.ple = ple;
		impl.qce = qce;
		impl.de = de;
		impl.kp = kp;
		impl.kc = kc;
		impl.iq = iq;
		impl.igamma = igamma;
		impl.ic = ic;
		impl.idelta = idelta;
		impl.ibeta = ibeta;
		impl.sq = sq;
		impl.sgamma = sgamma;
		impl.sc = sc;
		impl.gammaprime = gammaprime;
		impl.cprime = cprime;
		impl.cu = cu;
		impl.nq = nq;
		impl.ngamma = ngamma;
		impl.nc = nc;
		impl.bq = bq;
		impl.bc = bc;
		impl.bgamma = bgamma;
		impl.qnet = qnet;
		impl.eb = eb;
		impl.elim = elim;
		impl.aprime = aprime;
		impl.gammardv = gammardv;
		impl.rvk = rvk;
		impl.gammarv = gammarv;
		impl.rvd = rvd;
		impl.hd = hd;
		impl.vd = vd;
		impl.md = md;
		impl.x = x;
		impl.y = y;
		impl.hde = hde;
		impl.vde = vde;
		impl.mde = mde;
		impl.xe = xe;
		impl.ye = ye;
		impl.deltaak = deltaak;
		impl.gammarh = gammarh;
		impl.gammardh = gammardh;
		impl.rhd = rhd;
		impl.rpk = rpk;
		impl.gammarp = gammarp;
		impl.rpd = rpd;
		impl.cuk = cuk;
		// Boolean flags copy false unless their setter was called with true.
		impl.check = check;
		impl.ufLifting = ufLifting;
		impl.eccentricityLimitationNonReversalCheck = eccentricityLimitationNonReversalCheck;
		impl.ufReversal = ufReversal;
		impl.wallBaseSlidingCheck = wallBaseSlidingCheck;
		impl.ufSliding = ufSliding;

		// Returned through the CombinationResult interface, so callers cannot reach the private
		// implementation type or its fields.
		return impl;
	}

	/**
	 * Each call returns a new builder holding only the defaults, so separate callers never share
	 * builder state.
	 */
	public static CombinationResultBuilder builder() {
		return new CombinationResultBuilder();
	}

	/**
	 * The private fields are written only by the enclosing build method, which Java permits for a
	 * nested class; with no setters of its own, a result does not change after build returns.
	 */
	private static class CombinationResultImpl implements CombinationResult {
		/**
		 * Assigned once by build; the remaining fields mirror the builder's fields one for one and
		 * need no defaults here because build assigns each of them.
		 */
		private ReadOnlyWallCombination combination;

		private double a;
		private double q0;
		private double r0;
		private double b;
		private double d;
		private double h;
		private double hr;
		private double hb;
		private double hl;
		private double m;
		private double ple;
		private double qce;
		private double de;
		private double kp;
		private double kc;
		private double iq;
		private double igamma;
		private double ic;
		private double idelta;
		private double ibeta;
		private double sq;
		private double sgamma;
		private double sc;
		private double gammaprime;
		private double cprime;
		private double cu;
		private double nq;
		private double ngamma;
		private double nc;
		private double bq;
		private double bc;
		private double bgamma;
		private double qnet;
		private double eb;
		private double elim;
		private double aprime;
		private double gammardv;
		private double rvk;
		private double gammarv;
		private double rvd;
		private double hd;
		private double vd;
		private double md;
		private double x;
		private double y;
		private double hde;
		private double vde;
		private double mde;
		private double xe;
		private double ye;
		private double deltaak;
		private double gammarh;
		private double gammardh;
		private double rhd;
		private double rpk;
		private double gammarp;
		private double rpd;
		private double cuk;
		private boolean check;
		private double ufLifting;
		private boolean eccentricityLimitationNonReversalCheck;
		private double ufReversal;
		private boolean wallBaseSlidingCheck;
		private double ufSliding;

		/**
		 * Returns the same object that was given to setCombination, which is never null because
		 * build refuses null.
		 */
		@Override
		public ReadOnlyWallCombination getCombination() {
			return combination;
		}

		/**
		 * Each numeric getter returns the stored value as is, so NaN comes back whenever the
		 * matching setter was never called before build.
		 */
		@Override
		public double getA() {
			return a;
		}

		@Override
		public double getQ0() {
			return q0;
		}

		@Override
		public double getR0() {
			return r0;
		}

		@Override
		public double getB() {
			return b;
		}

		@Override
		public double getD() {
			return d;
		}

		@Override
		public double getH() {
			return h;
		}

		@Override
		public double getHr() {
			return hr;
		}

		@Override
		public double getHb() {
			return hb;
		}

		@Override
		public double getHl() {
			return hl;
		}

		@Override
		public double getM() {
			return m;
		}

		@Override
		public double getPle() {
			return ple;
		}

		@Override
		public double getQce() {
			return qce;
		}

		@Override
		public double getDe() {
			return de;
		}

		@Override
		public double getKp() {
			return kp;
		}

		@Override
		public double getKc() {
			return kc;
		}

		@Override
		public double getIq() {
			return iq;
		}

		@Override
		public double getIgamma() {
			return igamma;
		}

		@Override
		public double getIc() {
			return ic;
		}

		@Override
		public double getIdelta() {
			return idelta;
		}

		@Override
		public double getIbeta() {
			return ibeta;
		}

		@Override
		public double getSq() {
			return sq;
		}

		@Override
		public double getSgamma() {
			return sgamma;
		}

		@Override
		public double getSc() {
			return sc;
		}

		@Override
		public double getGammaprime() {
			return gammaprime;
		}

		@Override
		public double getCprime() {
			return cprime;
		}

		@Override
		public double getCu() {
			return cu;
		}

		@Override
		public double getNq() {
			return nq;
		}

		@Override
		public double getNgamma() {
			return ngamma;
		}

		@Override
		public double getNc() {
			return nc;
		}

		@Override
		public double getBq() {
			return bq;
		}

		@Override
		public double getBc() {
			return bc;
		}

		@Override
		public double getBgamma() {
			return bgamma;
		}

		@Override
		public double getQnet() {
			return qnet;
		}

		@Override
		public double getEb() {
			return eb;
		}

		@Override
		public double getElim() {
			return elim;
		}

		@Override
		public double getAprime() {
			return aprime;
		}

		@Override
		public double getGammardv() {
			return gammardv;
		}

		@Override
		public double getRvk() {
			return rvk;
		}

		@Override
		public double getGammarv() {
			return gammarv;
		}

		@Override
		public double getRvd() {
			return rvd;
		}

		@Override
		public double getHd() {
			return hd;
		}

		@Override
		public double getVd() {
			return vd;
		}

		@Override
		public double getMd() {
			return md;
		}

		@Override
		public double getX() {
			return x;
		}

		@Override
		public double getY() {
			return y;
		}

		@Override
		public double getHde() {
			return hde;
		}

		@Override
		public double getVde() {
			return vde;
		}

		@Override
		public double getMde() {
			return mde;
		}

		@Override
		public double getXe() {
			return xe;
		}

		@Override
		public double getYe() {
			return ye;
		}

		@Override
		public double getDeltaak() {
			return deltaak;
		}

		@Override
		public double getGammarh() {
			return gammarh;
		}

		@Override
		public double getGammardh() {
			return gammardh;
		}

		@Override
		public double getRhd() {
			return rhd;
		}

		@Override
		public double getRpk() {
			return rpk;
		}

		@Override
		public double getGammarp() {
			return gammarp;
		}

		@Override
		public double getRpd() {
			return rpd;
		}

		@Override
		public double getCuk() {
			return cuk;
		}

		/**
		 * False when setCheck was never called.
		 */
		@Override
		public boolean isCheck() {
			return check;
		}

		/**
		 * NaN when setUfLifting was never called; like the other doubles it is not range-checked.
		 */
		@Override
		public double getUfLifting() {
			return ufLifting;
		}

		/**
		 * False by default, as with isCheck.
		 */
		@Override
		public boolean isEccentricityLimitationNonReversalCheck() {
			return eccentricityLimitationNonReversalCheck;
		}

		@Override
		public double getUfReversal() {
			return ufReversal;
		}

		/**
		 * False by default, as with isCheck.
		 */
		@Override
		public boolean isWallBaseSlidingCheck() {
			return wallBaseSlidingCheck;
		}

		/**
		 * NaN unless setUfSliding was called before build.
		 */
		@Override
		public double getUfSliding() {
			return ufSliding;
		}

	}
}
