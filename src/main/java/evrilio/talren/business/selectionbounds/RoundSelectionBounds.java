/*
 * A point is inside when its distance to the center is at most the radius, so points on the circle
 * itself count.
 */
package evrilio.talren.business.selectionbounds;

import java.awt.geom.Point2D;

/**
 * Zone de sélection en forme de disque.
 */
public class RoundSelectionBounds implements SelectionBounds {

	private final Point2D center;

	private final double radius;

	public RoundSelectionBounds(Point2D center, double radius) {
		this.center = center;
		this.radius = radius;
	}

	@Override
	public boolean contains(Point2D point) {
		return center.distance(point) <= radius;
	}
}
