/*
 * Gathers drawing settings through chained setters and freezes them into a PaintInfo with build().
 * A builder starts either from fixed defaults with builder(), or from the values of an existing
 * PaintInfo with builder(PaintInfo), so a caller can copy a PaintInfo and change only a few
 * values, such as the failure-surface colour. build() passes the builder to the private
 * DefaultPaintInfo constructor, which reads its fields once, so the builder can keep changing and
 * build again without altering instances already built.
 */
package evrilio.talren.business.paintinfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import evrilio.talren.business.Paintable;
import evrilio.talren.business.result.FailureSurface;

/**
 * Construit des {@link PaintInfo} non modifiables, à partir de rien ou d'un autre PaintInfo.
 */
public class PaintInfoBuilder {

	/**
	 * Defaults when starting from builder(): zoom 1.0, an empty 0x0 paint zone and a zero-size
	 * rectangle at (0, 0); the selection, both surfaces and the colour stay null, the flags false
	 * and both bound values 0.0.
	 */
	private double zoomFactor = 1.0;
	private Dimension paintZoneDimensions = new Dimension();
	private Rectangle2D realBounds = new Rectangle2D.Double();
	private Paintable selectedPaintable;
	private FailureSurface criticalFailureSurface;
	private FailureSurface selectedFailureSurface;
	private boolean showAllFailureSurfaces;
	private boolean inferiorBoundEnabled;
	private double inferiorBoundFValue;
	private boolean superiorBoundEnabled;
	private double superiorBoundFValue;
	private Color failureSurfaceColor;

	/**
	 * Private, so instances come only from the two builder factories.
	 */
	private PaintInfoBuilder() {
	}

	public static PaintInfoBuilder builder() {
		return new PaintInfoBuilder();
	}

	/**
	 * Nouveau constructeur qui part des valeurs du PaintInfo donné.
	 */
	public static PaintInfoBuilder builder(PaintInfo paintInfo) {
		// Twelve getters are read back into the twelve matching fields; isPrintDrawing is not
		// read, since no field holds it.
		PaintInfoBuilder builder = new PaintInfoBuilder();
		builder.zoomFactor = paintInfo.getZoomFactor();
		// The Dimension and the Rectangle2D keep the references the getters return; no copy is
		// made here, so the new PaintInfo shares those objects with the source.
		builder.paintZoneDimensions = paintInfo.getPaintZoneDimensions();
		builder.realBounds = paintInfo.getRealBounds();
		builder.selectedPaintable = paintInfo.getSelectedPaintable();
		builder.criticalFailureSurface = paintInfo.getCriticalFailureSurface();
		builder.selectedFailureSurface = paintInfo.getSelectedFailureSurface();
		builder.showAllFailureSurfaces = paintInfo.isShowAllFailureSurfaces();
		builder.inferiorBoundEnabled = paintInfo.isInferiorBoundEnabled();
		builder.inferiorBoundFValue = paintInfo.getInferiorBoundFValue();
		builder.superiorBoundEnabled = paintInfo.isSuperiorBoundEnabled();
		builder.superiorBoundFValue = paintInfo.getSuperiorBoundFValue();
		builder.failureSurfaceColor = paintInfo.getFailureSurfaceColor();
		return builder;
	}

	/**
	 * Each setter returns this so calls can be chained before build(); none checks its argument,
	 * so a null or a zero zoom is stored as given.
	 */
	public PaintInfoBuilder setZoomFactor(double zoomFactor) {
		this.zoomFactor = zoomFactor;
		return this;
	}

	public PaintInfoBuilder setPaintZoneDimensions(Dimension paintZoneDimensions) {
		this.paintZoneDimensions = paintZoneDimensions;
		return this;
	}

	public PaintInfoBuilder setRealBounds(Rectangle2D realBounds) {
		this.realBounds = realBounds;
		return this;
	}

	public PaintInfoBuilder setSelectedPaintable(Paintable selectedPaintable) {
		this.selectedPaintable = selectedPaintable;
		return this;
	}

	public PaintInfoBuilder setCriticalFailureSurface(FailureSurface criticalFailureSurface) {
		this.criticalFailureSurface = criticalFailureSurface;
		return this;
	}

	public PaintInfoBuilder setSelectedFailureSurface(FailureSurface selectedFailureSurface) {
		this.selectedFailureSurface = selectedFailureSurface;
		return this;
	}

	public PaintInfoBuilder setShowAllFailureSurfaces(boolean showAllFailureSurfaces) {
		this.showAllFailureSurfaces = showAllFailureSurfaces;
		return this;
	}

	public PaintInfoBuilder setInferiorBoundEnabled(boolean inferiorBoundEnabled) {
		this.inferiorBoundEnabled = inferiorBoundEnabled;
		return this;
	}

	public PaintInfoBuilder setInferiorBoundFValue(double inferiorBoundFValue) {
		this.inferiorBoundFValue = inferiorBoundFValue;
		return this;
	}

	public PaintInfoBuilder setSuperiorBoundEnabled(boolean superiorBoundEnabled) {
		this.superiorBoundEnabled = superiorBoundEnabled;
		return this;
	}

	public PaintInfoBuilder setSuperiorBoundFValue(double superiorBoundFValue) {
		this.superiorBoundFValue = superiorBoundFValue;
		return this;
	}

	public PaintInfoBuilder setFailureSurfaceColor(Color failureSurfaceColor) {
		this.failureSurfaceColor = failureSurfaceColor;
		return this;
	}

	/**
	 * Each call makes a new DefaultPaintInfo from the current field values; for example, starting
	 * from builder(), build(), then setZoomFactor(2.0), then build() gives two PaintInfo with zoom
	 * 1.0 and 2.0.
	 */
	public PaintInfo build() {
		return new DefaultPaintInfo(this);
	}

	/**
	 * PaintInfo non modifiable.
	 */
	private static final class DefaultPaintInfo implements PaintInfo {

		private final double zoomFactor;
		private final Dimension paintZoneDimensions;
		private final Rectangle2D realBounds;
		private final Paintable selectedPaintable;
		private final FailureSurface criticalFailureSurface;
		private final FailureSurface selectedFailureSurface;
		private final boolean showAllFailureSurfaces;
		private final boolean inferiorBoundEnabled;
		private final double inferiorBoundFValue;
		private final boolean superiorBoundEnabled;
		private final double superiorBoundFValue;
		private final Color failureSurfaceColor;

		/**
		 * Reads the builder's private fields directly, which a nested class may do; the values are
		 * taken once, so later setter calls on the builder do not reach this instance.
		 */
		private DefaultPaintInfo(PaintInfoBuilder builder) {
			zoomFactor = builder.zoomFactor;
			paintZoneDimensions = builder.paintZoneDimensions;
			realBounds = builder.realBounds;
			selectedPaintable = builder.selectedPaintable;
			criticalFailureSurface = builder.criticalFailureSurface;
			selectedFailureSurface = builder.selectedFailureSurface;
			showAllFailureSurfaces = builder.showAllFailureSurfaces;
			inferiorBoundEnabled = builder.inferiorBoundEnabled;
			inferiorBoundFValue = builder.inferiorBoundFValue;
			superiorBoundEnabled = builder.superiorBoundEnabled;
			superiorBoundFValue = builder.superiorBoundFValue;
			failureSurfaceColor = builder.failureSurfaceColor;
		}

		@Override
		public double getZoomFactor() {
			return zoomFactor;
		}

		/**
		 * Le dessin d'une page imprimée est la copie de celui de l'écran (PrintWizard) : il garde
		 * les polices de l'écran.
		 */
		@Override
		public boolean isPrintDrawing() {
			// The builder holds no value for this flag, so every PaintInfo it builds answers
			// false, including one copied through builder(PaintInfo) from a PaintInfo that answers
			// true.
			return false;
		}

		@Override
		public Dimension getPaintZoneDimensions() {
			return paintZoneDimensions;
		}

		@Override
		public Rectangle2D getRealBounds() {
			return realBounds;
		}

		@Override
		public Paintable getSelectedPaintable() {
			return selectedPaintable;
		}

		@Override
		public FailureSurface getCriticalFailureSurface() {
			return criticalFailureSurface;
		}

		@Override
		public FailureSurface getSelectedFailureSurface() {
			return selectedFailureSurface;
		}

		@Override
		public boolean isShowAllFailureSurfaces() {
			return showAllFailureSurfaces;
		}

		@Override
		public boolean isInferiorBoundEnabled() {
			return inferiorBoundEnabled;
		}

		@Override
		public double getInferiorBoundFValue() {
			return inferiorBoundFValue;
		}

		@Override
		public boolean isSuperiorBoundEnabled() {
			return superiorBoundEnabled;
		}

		@Override
		public double getSuperiorBoundFValue() {
			return superiorBoundFValue;
		}

		@Override
		public Color getFailureSurfaceColor() {
			return failureSurfaceColor;
		}
	}
}
