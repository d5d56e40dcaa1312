/*
 * Collects the forces and criterion codes the kernel reports for one reinforcement on one failure
 * surface and turns them into a ReinforcementStress. Setters only store their argument and return
 * the builder. The four public build methods for nails, anchors, strips and struts all delegate to
 * the same private build and return the same implementation; they differ only in name, so which
 * fields are filled depends on the setters the caller uses.
 */
package evrilio.talren.business.result;

import evrilio.talren.business.CompiledReinforcement;

/**
 * Construit les efforts dans les renforcements lus dans le flux du noyau. Seules les valeurs que le
 * noyau transmet pour le type de renforcement sont fournies ; les autres valent NaN (null pour les
 * propriétés).
 */
public class ReinforcementStressBuilder {

	private CompiledReinforcement reinforcement = null;
	/**
	 * NaN means the kernel sent no value; a -1 meaning undefined is stored like any other number.
	 */
	private double lu = Double.NaN;
	private double tr = Double.NaN;
	/**
	 * Stays NaN unless the caller sets a shear force, as for reinforcements without one.
	 */
	private double tc = Double.NaN;
	/**
	 * The direction and the four criterion properties stay null when unset; the properties' code
	 * lookups also return null for an unknown code.
	 */
	private StressDirection stressDirection = null;
	private ITensileProperty iTensileProperty = null;
	private IPTensileProperty ipTensileProperty = null;
	private IShearProperty iShearProperty = null;
	private IPShearProperty ipShearProperty = null;

	private ReinforcementStressBuilder() {
	}

	public static ReinforcementStressBuilder builder() {
		return new ReinforcementStressBuilder();
	}

	public ReinforcementStressBuilder setReinforcement(final CompiledReinforcement reinforcement) {
		this.reinforcement = reinforcement;
		return this;
	}

	public ReinforcementStressBuilder setLu(final double lu) {
		this.lu = lu;
		return this;
	}

	public ReinforcementStressBuilder setTr(final double tr) {
		this.tr = tr;
		return this;
	}

	public ReinforcementStressBuilder setTc(final double tc) {
		this.tc = tc;
		return this;
	}

	public ReinforcementStressBuilder setStressDirection(final StressDirection stressDirection) {
		this.stressDirection = stressDirection;
		return this;
	}

	public ReinforcementStressBuilder setITensileProperty(final ITensileProperty iTensileProperty) {
		this.iTensileProperty = iTensileProperty;
		return this;
	}

	public ReinforcementStressBuilder setIPTensileProperty(final IPTensileProperty ipTensileProperty) {
		this.ipTensileProperty = ipTensileProperty;
		return this;
	}

	public ReinforcementStressBuilder setIShearProperty(final IShearProperty iShearProperty) {
		this.iShearProperty = iShearProperty;
		return this;
	}

	public ReinforcementStressBuilder setIPShearProperty(final IPShearProperty ipShearProperty) {
		this.ipShearProperty = ipShearProperty;
		return this;
	}

	/**
	 * @return les efforts dans un clou.
	 */
	public ReinforcementStress<CompiledReinforcement> buildNailStress() {
		// Same result type and content as the other three build methods.
		return build();
	}

	/**
	 * @return les efforts dans un tirant d'ancrage.
	 */
	public ReinforcementStress<CompiledReinforcement> buildAnchorStress() {
		return build();
	}

	/**
	 * @return les efforts dans une bande.
	 */
	public ReinforcementStress<CompiledReinforcement> buildStripStress() {
		return build();
	}

	/**
	 * @return les efforts dans un buton ou une file de micro-pieux.
	 */
	public ReinforcementStress<CompiledReinforcement> buildStrutStress() {
		return build();
	}

	/**
	 * Creates a new Impl on each call, so the builder can be reused, but values set for an earlier
	 * reinforcement carry over unless set again.
	 */
	private ReinforcementStress<CompiledReinforcement> build() {
		final Impl impl = new Impl();
		impl.reinforcement = this.reinforcement;
		impl.lu = this.lu;
		impl.tr = this.tr;
		impl.tc = this.tc;
		impl.stressDirection = this.stressDirection;
		impl.iTensileProperty = this.iTensileProperty;
		impl.ipTensileProperty = this.ipTensileProperty;
		impl.iShearProperty = this.iShearProperty;
		impl.ipShearProperty = this.ipShearProperty;
		return impl;
	}

	/**
	 * Private fields and only getters: a built stress cannot be changed through this type.
	 */
	private static class Impl implements ReinforcementStress<CompiledReinforcement> {
		private CompiledReinforcement reinforcement;
		private double lu;
		private double tr;
		private double tc;
		private StressDirection stressDirection;
		private ITensileProperty iTensileProperty;
		private IPTensileProperty ipTensileProperty;
		private IShearProperty iShearProperty;
		private IPShearProperty ipShearProperty;

		@Override
		public CompiledReinforcement getReinforcement() {
			return this.reinforcement;
		}

		@Override
		public double getLu() {
			return this.lu;
		}

		@Override
		public double getTr() {
			return this.tr;
		}

		@Override
		public double getTc() {
			return this.tc;
		}

		@Override
		public StressDirection getStressDirection() {
			return this.stressDirection;
		}

		@Override
		public ITensileProperty getITensileProperty() {
			return this.iTensileProperty;
		}

		@Override
		public IPTensileProperty getIPTensileProperty() {
			return this.ipTensileProperty;
		}

		@Override
		public IShearProperty getIShearProperty() {
			return this.iShearProperty;
		}

		@Override
		public IPShearProperty getIPShearProperty() {
			return this.ipShearProperty;
		}

	}
}
