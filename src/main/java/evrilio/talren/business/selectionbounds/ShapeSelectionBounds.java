package evrilio.talren.business.selectionbounds;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Zone de sélection formée de l'intérieur d'une forme (en coordonnées réelles).
 */
public class ShapeSelectionBounds implements SelectionBounds {

	private final Shape shape;

	public ShapeSelectionBounds(Shape shape) {
		this.shape = shape;
	}

	@Override
	public boolean contains(Point2D point) {
		return shape.contains(point);
	}
}
