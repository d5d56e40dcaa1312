package evrilio.talren.gui;

import java.awt.Font;

/**
 * Polices communes de l'application.
 */
public final class TalrenFontPolicy
{
	/**
	 * Police de base des textes dessinés ; la taille est fixée par deriveFont.
	 */
	public static final Font STANDARD_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

	private TalrenFontPolicy()
	{
	}
}
