package evrilio.talren.gui.tablemodel;

import java.util.function.DoubleSupplier;

import evrilio.common.Formatter;

/**
 * Ligne d'une fiche de résultats : une grandeur, sa valeur lue à chaque affichage, son unité et sa
 * description.
 */
public class ResultLine {

	private final String name;
	private final DoubleSupplier valueSupplier;
	private final Formatter formatter;
	private final String unit;
	private final String description;

	/**
	 * @param name le nom de la grandeur
	 * @param valueSupplier la lecture de sa valeur
	 * @param formatter le format de la valeur
	 * @param unit l'unité
	 * @param description la description
	 */
	public ResultLine(String name, DoubleSupplier valueSupplier, Formatter formatter, String unit, String description) {
		this.name = name;
		this.valueSupplier = valueSupplier;
		this.formatter = formatter;
		this.unit = unit;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return la valeur écrite avec le format de la ligne ("-" si elle n'est pas définie)
	 */
	public String getValue() {
		double value = valueSupplier.getAsDouble();
		if (Double.isNaN(value)) {
			return "-";
		}
		if (Double.isInfinite(value)) {
			return (value > 0.) ? "\u221E" : "-\u221E";
		}
		return formatter.format(value);
	}

	public String getUnit() {
		return unit;
	}

	public String getDescription() {
		return description;
	}
}
