package evrilio.talren.business.selectionbounds;

import java.awt.geom.Point2D;

/**
 * Zone de sélection d'un objet dessiné, en coordonnées réelles (mètres, y vers le haut).
 */
public interface SelectionBounds {

	/**
	 * Indique si un clic au point donné sélectionne l'objet.
	 */
	boolean contains(Point2D point);
}
