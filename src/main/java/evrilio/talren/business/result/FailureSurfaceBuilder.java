/*
 * Collects the values the kernel reports for one failure surface through chained setters, then
 * turns them into a circle, polyline or spiral result object. Each setter only stores its argument
 * and returns the builder, so calls may come in any order and the last value set wins. Every
 * public build method goes through the private generic build, which fills the fields common to all
 * surfaces and, for sliced kinds, lambda and mu. buildCircle and buildSpiral then add their own
 * fields. A built object keeps no link to the builder, but reference fields such as points and the
 * construction point list are handed over as they are.
 */
package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Construit les surfaces de rupture lues dans le flux du noyau. Une valeur non fournie vaut NaN
 * (null pour les points et l'erreur).
 */
public class FailureSurfaceBuilder {

	/**
	 * Surface sans valeurs, retenue comme surface critique quand celle-ci est introuvable.
	 */
	public static final FailureSurface NULL_FAILURE_SURFACE = new FailureSurfaceBuilder().build(new AbstractFailureSurface());

	/**
	 * Left at 0 when never set, as in NULL_FAILURE_SURFACE; surfaces read from the kernel are
	 * numbered from 1.
	 */
	private int surfaceNumber = 0;
	/**
	 * Only buildCircle copies center and radius; the other build methods ignore them.
	 */
	private ImmutablePoint center = null;
	private double radius = Double.NaN;
	/**
	 * Only buildSpiral reads pole, centerAngle and accuracyOnRadius.
	 */
	private ImmutablePoint pole = null;
	private double centerAngle = Double.NaN;
	/**
	 * Shared by circles and spirals: both buildCircle and buildSpiral copy it, while a polyline
	 * drops it.
	 */
	private double drivingMoment = Double.NaN;
	private double soilF = Double.NaN;
	private double loadF = Double.NaN;
	private double totalF = Double.NaN;
	private double accuracyOnRadius = Double.NaN;
	/**
	 * lambda and mu reach only sliced surfaces (circles and polylines) through the instanceof test
	 * in build; a spiral built from the same builder ignores them.
	 */
	private double lambda = Double.NaN;
	private double mu = Double.NaN;
	private boolean skinSurface = false;
	private FError fError = null;
	private ImmutablePoint inputConstructionPoint = null;
	/**
	 * This default empty list is created once per builder, so every surface built from this
	 * builder without a call to setConstructionPoints receives the same list object.
	 */
	private List2<ImmutablePoint> constructionPoints = new SmartList<>(0);
	private ImmutablePoint outputConstructionPoint = null;
	/**
	 * May stay null; FailureCircleImpl.getCenter then falls back to a center carrying the circle's
	 * own total F.
	 */
	private StabilityResultManager stabilityResultManager = null;

	/**
	 * Private, so outside this class builder() is the way in; NULL_FAILURE_SURFACE calls it
	 * directly.
	 */
	private FailureSurfaceBuilder() {
	}

	public static FailureSurfaceBuilder builder() {
		return new FailureSurfaceBuilder();
	}

	public FailureSurfaceBuilder setSurfaceNumber(final int surfaceNumber) {
		this.surfaceNumber = surfaceNumber;
		return this;
	}

	public FailureSurfaceBuilder setCenter(final ImmutablePoint center) {
		this.center = center;
		return this;
	}

	public FailureSurfaceBuilder setRadius(final double radius) {
		this.radius = radius;
		return this;
	}

	public FailureSurfaceBuilder setPole(final ImmutablePoint pole) {
		this.pole = pole;
		return this;
	}

	public FailureSurfaceBuilder setCenterAngle(final double centerAngle) {
		this.centerAngle = centerAngle;
		return this;
	}

	public FailureSurfaceBuilder setDrivingMoment(final double drivingMoment) {
		this.drivingMoment = drivingMoment;
		return this;
	}

	public FailureSurfaceBuilder setSoilF(final double soilF) {
		this.soilF = soilF;
		return this;
	}

	public FailureSurfaceBuilder setLoadF(final double loadF) {
		this.loadF = loadF;
		return this;
	}

	public FailureSurfaceBuilder setTotalF(final double totalF) {
		this.totalF = totalF;
		return this;
	}

	public FailureSurfaceBuilder setAccuracyOnRadius(final double accuracyOnRadius) {
		this.accuracyOnRadius = accuracyOnRadius;
		return this;
	}

	public FailureSurfaceBuilder setLambda(final double lambda) {
		this.lambda = lambda;
		return this;
	}

	public FailureSurfaceBuilder setMu(final double mu) {
		this.mu = mu;
		return this;
	}

	public FailureSurfaceBuilder setSkinSurface(final boolean skinSurface) {
		this.skinSurface = skinSurface;
		return this;
	}

	public FailureSurfaceBuilder setFError(final FError fError) {
		this.fError = fError;
		return this;
	}

	public FailureSurfaceBuilder setInputConstructionPoint(final ImmutablePoint inputConstructionPoint) {
		this.inputConstructionPoint = inputConstructionPoint;
		return this;
	}

	/**
	 * The list is stored by reference and later assigned to each built surface, so changes made to
	 * it afterwards show through getConstructionPoints and getPoints of those surfaces.
	 */
	public FailureSurfaceBuilder setConstructionPoints(final List2<ImmutablePoint> constructionPoints) {
		this.constructionPoints = constructionPoints;
		return this;
	}

	public FailureSurfaceBuilder setOutputConstructionPoint(final ImmutablePoint outputConstructionPoint) {
		this.outputConstructionPoint = outputConstructionPoint;
		return this;
	}

	public FailureSurfaceBuilder setStabilityResultManager(final StabilityResultManager stabilityResultManager) {
		this.stabilityResultManager = stabilityResultManager;
		return this;
	}

	/**
	 * build fills the common fields first, then the circle-only ones are set on the returned
	 * instance.
	 */
	public FailureCircle buildCircle() {
		final FailureCircleImpl circle = build(new FailureCircleImpl());
		circle.center = this.center;
		circle.radius = this.radius;
		circle.drivingMoment = this.drivingMoment;
		return circle;
	}

	/**
	 * A polyline has no fields of its own: its vertices are derived on each call from the entry,
	 * construction and exit points.
	 */
	public FailurePolyline buildPolyline() {
		return build(new FailurePolylineImpl());
	}

	/**
	 * A spiral is not a sliced surface, so build skips lambda and mu and the result has no slices.
	 */
	public FailureSpiral buildSpiral() {
		final FailureSpiralImpl spiral = build(new FailureSpiralImpl());
		spiral.pole = this.pole;
		spiral.centerAngle = this.centerAngle;
		spiral.drivingMoment = this.drivingMoment;
		spiral.accuracyOnRadius = this.accuracyOnRadius;
		return spiral;
	}

	/**
	 * @return le centre d'un cercle ou le pôle d'une spirale, null pour les autres surfaces.
	 */
	static ImmutablePoint getCenterPointOf(final FailureSurface failureSurface) {
		// Circles are matched on the implementation class to read the stored point rather than
		// getCenter, which may return a manager's Center; spirals are matched on the interface, so
		// any FailureSpiral gives its pole.
		if (failureSurface instanceof FailureCircleImpl) {
			return ((FailureCircleImpl) failureSurface).center;
		}
		if (failureSurface instanceof FailureSpiral) {
			return ((FailureSpiral) failureSurface).getPole();
		}
		// Polylines, NULL_FAILURE_SURFACE and circles of any other FailureCircle implementation
		// end here.
		return null;
	}

	/**
	 * Generic so each build method gets its concrete type back without a cast; the caller passes a
	 * fresh instance, so each call yields a new object even when the builder is reused.
	 */
	private <T extends AbstractFailureSurface> T build(final T surface) {
		surface.surfaceNumber = this.surfaceNumber;
		surface.soilF = this.soilF;
		surface.loadF = this.loadF;
		surface.totalF = this.totalF;
		surface.fError = this.fError;
		surface.skinSurface = this.skinSurface;
		surface.inputConstructionPoint = this.inputConstructionPoint;
		surface.constructionPoints = this.constructionPoints;
		surface.outputConstructionPoint = this.outputConstructionPoint;
		surface.stabilityResultManager = this.stabilityResultManager;
		// Only circles and polylines carry lambda and mu; spirals and the bare surface behind
		// NULL_FAILURE_SURFACE skip this block.
		if (surface instanceof AbstractSlicedFailureSurface) {
			((AbstractSlicedFailureSurface) surface).lambda = this.lambda;
			((AbstractSlicedFailureSurface) surface).mu = this.mu;
		}
		return surface;
	}

	/**
	 * Holds the fields common to every kind of surface, without modifiers so the builder fills
	 * them directly; instantiated on its own only for NULL_FAILURE_SURFACE.
	 */
	private static class AbstractFailureSurface implements FailureSurface {
		int surfaceNumber;
		double soilF;
		double loadF;
		double totalF;
		FError fError;
		boolean skinSurface;
		ImmutablePoint inputConstructionPoint;
		List2<ImmutablePoint> constructionPoints;
		ImmutablePoint outputConstructionPoint;
		StabilityResultManager stabilityResultManager;
		/**
		 * Not set by the builder: each surface starts with its own empty list, which
		 * setReinforcementStresses replaces rather than extends.
		 */
		List2<ReinforcementStress<?>> reinforcementStresses = new SmartList<>(0);

		@Override
		public int getSurfaceNumber() {
			return this.surfaceNumber;
		}

		@Override
		public double getSoilF() {
			return this.soilF;
		}

		@Override
		public double getLoadF() {
			return this.loadF;
		}

		@Override
		public double getTotalF() {
			return this.totalF;
		}

		@Override
		public FError getFError() {
			return this.fError;
		}

		@Override
		public boolean isSkinSurface() {
			return this.skinSurface;
		}

		@Override
		public ImmutablePoint getInputConstructionPoint() {
			return this.inputConstructionPoint;
		}

		@Override
		public Sequence<ImmutablePoint> getConstructionPoints() {
			return this.constructionPoints;
		}

		@Override
		public ImmutablePoint getOutputConstructionPoint() {
			return this.outputConstructionPoint;
		}

		@Override
		public Sequence<ReinforcementStress<?>> getReinforcementStresses() {
			return this.reinforcementStresses;
		}

		@Override
		public void setReinforcementStresses(final List2<ReinforcementStress<?>> reinforcementStresses) {
			this.reinforcementStresses = reinforcementStresses;
		}

		@Override
		public StabilityResultManager getStabilityResultManager() {
			return this.stabilityResultManager;
		}
	}

	/**
	 * Adds the slice list and the two sliced-method values; slices start empty per surface and
	 * setSlices replaces the whole list.
	 */
	private static class AbstractSlicedFailureSurface extends AbstractFailureSurface implements SlicedFailureSurface {
		double lambda;
		double mu;
		List2<Slice> slices = new SmartList<>(0);

		@Override
		public Sequence<Slice> getSlices() {
			return this.slices;
		}

		@Override
		public void setSlices(final List2<Slice> slices) {
			this.slices = slices;
		}

		@Override
		public double getLambda() {
			return this.lambda;
		}

		@Override
		public double getMu() {
			return this.mu;
		}
	}

	private static class FailureCircleImpl extends AbstractSlicedFailureSurface implements FailureCircle {
		ImmutablePoint center;
		double radius;
		double drivingMoment;

		/**
		 * Le centre porte le F minimal de toutes les surfaces qui en partent.
		 */
		@Override
		public Center getCenter() {
			// Looks through the manager's centers for one with exactly the same coordinates,
			// compared with ==, so a center at (12.5, 3.0) matches only one stored with those
			// exact doubles; the match carries the minimal F of the surfaces from that point.
			if (getStabilityResultManager() != null) {
				for (final Center aCenter : getStabilityResultManager().getFMinForCenters().getCenters()) {
					if (aCenter.getX() == this.center.getX() && aCenter.getY() == this.center.getY()) {
						return aCenter;
					}
				}
			}
			// Without a manager or a match, a new DefaultCenter is built on each call with this
			// circle's own total F.
			return new DefaultCenter(this.center, getTotalF());
		}

		@Override
		public double getRadius() {
			return this.radius;
		}

		@Override
		public double getDrivingMoment() {
			return this.drivingMoment;
		}
	}

	private static class FailurePolylineImpl extends AbstractSlicedFailureSurface implements FailurePolyline {
		@Override
		public Sequence<ImmutablePoint> getPoints() {
			// A new list is built on each call, sized for both ends; a null entry or exit point is
			// left out, so entry A, construction points B and C and no exit give [A, B, C].
			final List2<ImmutablePoint> points = new SmartList<>(getConstructionPoints().size() + 2);
			if (getInputConstructionPoint() != null) {
				points.add(getInputConstructionPoint());
			}
			for (final ImmutablePoint point : getConstructionPoints()) {
				points.add(point);
			}
			if (getOutputConstructionPoint() != null) {
				points.add(getOutputConstructionPoint());
			}
			return points;
		}
	}

	/**
	 * Extends the unsliced base, so it has neither slices nor lambda and mu.
	 */
	private static class FailureSpiralImpl extends AbstractFailureSurface implements FailureSpiral {
		ImmutablePoint pole;
		double centerAngle;
		double drivingMoment;
		double accuracyOnRadius;

		@Override
		public ImmutablePoint getPole() {
			return this.pole;
		}

		@Override
		public double getCenterAngle() {
			return this.centerAngle;
		}

		@Override
		public double getDrivingMoment() {
			return this.drivingMoment;
		}

		@Override
		public double getAccuracyOnRadius() {
			return this.accuracyOnRadius;
		}
	}
}
