package evrilio.talren.gui;

/**
 * Message produit à l'ouverture d'un projet (échec de lecture, remarque sur le fichier...).
 */
public class OpeningMessage
{
	private final String message;

	public OpeningMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
