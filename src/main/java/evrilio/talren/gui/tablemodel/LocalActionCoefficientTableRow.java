package evrilio.talren.gui.tablemodel;

/**
 * Ligne de la table des coefficients partiels locaux : un coefficient, son caractère, ses valeurs
 * supérieure et inférieure et l'action à laquelle il s'applique.
 */
public interface LocalActionCoefficientTableRow {

	String getCoefficientName();

	String getCharacter();

	double getSupValue();

	void setSupValue(double value);

	double getInfValue();

	void setInfValue(double value);

	String getConcernedActionDescription();
}
