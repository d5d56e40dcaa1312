package evrilio.talren.kernel;

/**
 * Contexte d'un calcul : dit si le flux vient d'un sous-calcul de poussée-butée (lancé pour un
 * mur), ce qui impose la disposition des tronçons de diagramme.
 */
public class CalculationContext {

	private final boolean earthPressureSubcalculation;

	/**
	 * Contexte d'un calcul ordinaire.
	 */
	public CalculationContext() {
		this(false);
	}

	public CalculationContext(final boolean earthPressureSubcalculation) {
		this.earthPressureSubcalculation = earthPressureSubcalculation;
	}

	public boolean isEarthPressureSubcalculation() {
		return this.earthPressureSubcalculation;
	}
}
