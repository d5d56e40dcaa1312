package evrilio.common;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Rectangle englobant ce qu'un objet dessine, en coordonnées réelles (mètres, y vers le haut).
 */
public interface GraphicalBounds {

	/**
	 * Indique si les bornes sont vides (rien n'est dessiné).
	 */
	boolean isEmpty();

	/**
	 * Rectangle englobant, ou null si les bornes sont vides.
	 */
	Rectangle2D getBounds();

	/**
	 * Étend les bornes au point donné et les renvoie.
	 */
	GraphicalBounds setAsUnionWithPoint(Point2D point);

	/**
	 * Étend les bornes au segment donné et les renvoie.
	 */
	GraphicalBounds setAsUnionWithLine(Point2D point1, Point2D point2);

	/**
	 * Étend les bornes au rectangle donné et les renvoie.
	 */
	GraphicalBounds setAsUnionWithRectangle(Rectangle2D rectangle);

	/**
	 * Étend les bornes à d'autres bornes et les renvoie.
	 */
	GraphicalBounds setAsUnionWith(GraphicalBounds graphicalBounds);
}
