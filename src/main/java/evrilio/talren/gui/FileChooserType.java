package evrilio.talren.gui;

/**
 * Nature d'une boîte de choix de fichier.
 */
public enum FileChooserType
{
	OPEN_DIALOG,
	SAVE_DIALOG
}
