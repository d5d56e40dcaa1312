package evrilio.talren.gui;

import java.awt.Color;

/**
 * Couleurs communes de l'habillage de l'application.
 */
public final class TalrenSubstanceSkin
{
	/**
	 * Blanc semi-transparent, pour le fond des cellules de tableau.
	 */
	public static final Color TRANSPARENT_WHITE = new Color(255, 255, 255, 160);

	private TalrenSubstanceSkin()
	{
	}
}
