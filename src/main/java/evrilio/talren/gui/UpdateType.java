package evrilio.talren.gui;

/**
 * Étendue d'une mise à jour de la fenêtre principale.
 */
public enum UpdateType
{
	/**
	 * Seul le dessin est refait.
	 */
	JUST_GRAPHICS,
	/**
	 * Le dessin et le panneau de propriétés sont mis à jour.
	 */
	ALL
}
