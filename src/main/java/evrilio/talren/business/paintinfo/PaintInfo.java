package evrilio.talren.business.paintinfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import evrilio.talren.business.Paintable;
import evrilio.talren.business.result.FailureSurface;

/**
 * Informations de dessin transmises aux peintres. Le Graphics2D qu'ils reçoivent est déjà mis à
 * l'échelle par le facteur de zoom ; les peintres inversent eux-mêmes les ordonnées.
 */
public interface PaintInfo {

	/**
	 * Nombre de pixels par mètre.
	 */
	double getZoomFactor();

	/**
	 * Indique si le dessin est destiné à l'impression.
	 */
	boolean isPrintDrawing();

	/**
	 * Dimensions en pixels de la zone dessinée.
	 */
	Dimension getPaintZoneDimensions();

	/**
	 * Partie visible en coordonnées réelles (y vers le haut) : x et y désignent le coin en haut à
	 * gauche, la hauteur s'étend vers le bas.
	 */
	Rectangle2D getRealBounds();

	/**
	 * Objet sélectionné dans la zone graphique, ou null.
	 */
	Paintable getSelectedPaintable();

	FailureSurface getCriticalFailureSurface();

	FailureSurface getSelectedFailureSurface();

	boolean isShowAllFailureSurfaces();

	boolean isInferiorBoundEnabled();

	double getInferiorBoundFValue();

	boolean isSuperiorBoundEnabled();

	double getSuperiorBoundFValue();

	/**
	 * Couleur imposée pour la surface de rupture dessinée, ou null pour la couleur normale.
	 */
	Color getFailureSurfaceColor();
}
