/*
 * Treats a click as selecting the object when at least one of the given zones contains the point,
 * skipping null entries.
 */
package evrilio.talren.business.selectionbounds;

import java.awt.geom.Point2D;

/**
 * Réunion de plusieurs zones de sélection (les zones nulles sont ignorées).
 */
public class CompoundSelectionBounds implements SelectionBounds {

	private final SelectionBounds[] selectionBoundsArray;

	public CompoundSelectionBounds(SelectionBounds... selectionBoundsArray) {
		this.selectionBoundsArray = selectionBoundsArray;
	}

	@Override
	public boolean contains(Point2D point) {
		// Stops at the first zone that contains the point; with no zones, or only null ones, the
		// result is false.
		for (SelectionBounds selectionBounds : selectionBoundsArray) {
			if ((selectionBounds != null) && selectionBounds.contains(point)) {
				return true;
			}
		}
		return false;
	}
}
