package evrilio.talren.gui.tablemodel;

/**
 * Ligne de la table de géométrie d'un mur : une dimension, sa valeur, son unité et sa description.
 */
public interface WallGeometryTableRow {

	String getPropertyName();

	double getPropertyValue();

	/**
	 * Modifie la valeur (sans effet sur une ligne en lecture seule).
	 */
	void setPropertyValue(double value);

	boolean isPropertyValueEditable();

	String getPropertyUnit();

	String getPropertyDescription();
}
