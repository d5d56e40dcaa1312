/*
 * Accepts a click within radius of the segment from point1 to point2, which gives a band with
 * rounded ends around it.
 */
package evrilio.talren.business.selectionbounds;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Zone de sélection formée des points proches d'un segment.
 */
public class SegmentSelectionBounds implements SelectionBounds {

	private final Point2D point1;

	private final Point2D point2;

	private final double radius;

	public SegmentSelectionBounds(Point2D point1, Point2D point2, double radius) {
		this.point1 = point1;
		this.point2 = point2;
		this.radius = radius;
	}

	@Override
	public boolean contains(Point2D point) {
		// ptSegDist measures to the nearest point of the segment, not of the infinite line; if
		// both ends coincide, it is the distance to that single point.
		return Line2D.ptSegDist(point1.getX(), point1.getY(), point2.getX(), point2.getY(), point.getX(), point.getY()) <= radius;
	}
}
