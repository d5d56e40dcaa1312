package evrilio.talren.gui.tablemodel;

import java.util.function.BooleanSupplier;

/**
 * Ligne de vérification d'une fiche de résultats : une icône (vérifié ou non) en guise de valeur,
 * et la condition vérifiée en description.
 */
public class VerificationLine extends ResultLine {

	/** Icône d'une vérification satisfaite. */
	public static final String CHECKED_ICON = "activation_icon.png";

	/** Icône d'une vérification non satisfaite. */
	public static final String NOT_CHECKED_ICON = "delete_cross_icon.png";

	private final BooleanSupplier check;

	/**
	 * @param check la vérification, évaluée à chaque affichage
	 * @param description la condition vérifiée
	 */
	public VerificationLine(BooleanSupplier check, String description) {
		super("", () -> Double.NaN, null, "", description);
		this.check = check;
	}

	/**
	 * @return le nom de l'icône qui dit si la vérification est satisfaite
	 */
	@Override
	public String getValue() {
		return check.getAsBoolean() ? CHECKED_ICON : NOT_CHECKED_ICON;
	}
}
