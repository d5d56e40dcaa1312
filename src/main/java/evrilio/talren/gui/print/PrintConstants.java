package evrilio.talren.gui.print;

import java.awt.Font;

/**
 * Constantes et conversions d'unités communes aux pages imprimables.
 */
public final class PrintConstants {

	/**
	 * Résolution des pixels de page, en points par pouce : le zoom de 0,765 appliqué à l'impression
	 * les ramène au 1/72 de pouce, si bien qu'une feuille A4 en paysage fait 1100 pixels de large.
	 */
	private static final double PAGE_DPI = 72 / 0.765;

	/** Nombre de centimètres par pouce. */
	private static final double CM_PER_INCH = 2.54;

	public static final Font ARIAL_PLAIN_7 = new Font("Arial", Font.PLAIN, 7);
	public static final Font ARIAL_PLAIN_10 = new Font("Arial", Font.PLAIN, 10);
	public static final Font ARIAL_BOLD_10 = new Font("Arial", Font.BOLD, 10);
	public static final Font ARIAL_BOLD_15 = new Font("Arial", Font.BOLD, 15);

	private PrintConstants() {
	}

	/**
	 * @param cm une longueur en centimètres.
	 * @return cette longueur en pixels de page ({@link #PAGE_DPI}).
	 */
	public static double fromCmToDpi(double cm) {
		return cm / CM_PER_INCH * PAGE_DPI;
	}

	/**
	 * @param cm une longueur en centimètres.
	 * @return cette longueur en 1/72 de pouce, l'unité du graphique d'impression de Java.
	 */
	public static double fromCm72Dpi(double cm) {
		return cm / CM_PER_INCH * 72;
	}
}
