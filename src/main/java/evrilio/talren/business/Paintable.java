package evrilio.talren.business;

import evrilio.common.GraphicalBounds;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.selectionbounds.SelectionBounds;

/**
 * Objet du modèle qui est dessiné et que l'on peut sélectionner dans la zone graphique.
 */
public interface Paintable {

	/**
	 * Rectangle englobant ce qui est dessiné, en coordonnées réelles.
	 */
	GraphicalBounds getGraphicalBounds(PaintInfo paintInfo);

	/**
	 * Zone dans laquelle un clic sélectionne l'objet, en coordonnées réelles.
	 */
	SelectionBounds getSelectionBounds(PaintInfo paintInfo);

	/**
	 * Nom affiché à côté de l'objet dessiné.
	 */
	String getPaintName();
}
