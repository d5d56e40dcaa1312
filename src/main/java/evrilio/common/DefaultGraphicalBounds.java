/*
 * Accumulates the rectangle that encloses the points, segments, rectangles and other bounds added
 * to it, growing it by union. A null rectangle stands for empty bounds, so the first item added
 * sets the rectangle and later items extend it. Each setAsUnion method returns this, so calls can
 * be chained.
 */
package evrilio.common;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Bornes graphiques tenues dans un rectangle.
 */
public class DefaultGraphicalBounds implements GraphicalBounds {

	/**
	 * Null while empty; once set it only grows.
	 */
	private Rectangle2D bounds;

	/**
	 * @param empty true pour des bornes vides, false pour des bornes réduites à l'origine
	 */
	public DefaultGraphicalBounds(boolean empty) {
		this.bounds = empty ? null : new Rectangle2D.Double();
	}

	@Override
	public boolean isEmpty() {
		return bounds == null;
	}

	@Override
	public Rectangle2D getBounds() {
		// Returns a copy, so callers cannot resize these bounds through the result.
		return (bounds == null) ? null : (Rectangle2D) bounds.clone();
	}

	@Override
	public GraphicalBounds setAsUnionWithPoint(Point2D point) {
		if (point == null) {
			return this;
		}
		if (bounds == null) {
			// The first point gives a zero-size rectangle at it: (1,2) gives (1,2,0,0), and adding
			// (4,0) then gives x 1, y 0, width 3, height 2.
			bounds = new Rectangle2D.Double(point.getX(), point.getY(), 0, 0);
		} else {
			bounds.add(point);
		}
		return this;
	}

	@Override
	public GraphicalBounds setAsUnionWithLine(Point2D point1, Point2D point2) {
		return setAsUnionWithPoint(point1).setAsUnionWithPoint(point2);
	}

	@Override
	public GraphicalBounds setAsUnionWithRectangle(Rectangle2D rectangle) {
		if (rectangle == null) {
			return this;
		}
		if (bounds == null) {
			bounds = (Rectangle2D) rectangle.clone();
		} else {
			bounds.add(rectangle);
		}
		return this;
	}

	@Override
	public GraphicalBounds setAsUnionWith(GraphicalBounds graphicalBounds) {
		if ((graphicalBounds == null) || graphicalBounds.isEmpty()) {
			return this;
		}
		return setAsUnionWithRectangle(graphicalBounds.getBounds());
	}

	@Override
	public String toString() {
		return "GraphicalBounds " + ((bounds == null) ? "empty" : bounds.toString());
	}
}
