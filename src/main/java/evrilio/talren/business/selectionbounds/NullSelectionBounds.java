package evrilio.talren.business.selectionbounds;

import java.awt.geom.Point2D;

/**
 * Zone de sélection vide : l'objet ne peut pas être sélectionné.
 */
public class NullSelectionBounds implements SelectionBounds {

	@Override
	public boolean contains(Point2D point) {
		return false;
	}
}
