package evrilio.talren.licence;

/**
 * STAND-IN FOR THE LICENCE SERVER. Le vrai serveur de licences est un programme extérieur qui
 * n'est pas fourni ; cette classe le remplace et refuse toujours : aucune demande, clé, réglage ou
 * argument n'obtient de licence. Le programme tourne donc en mode démonstration.
 */
public final class LicenceServerStandIn
{
	/**
	 * Réponse du serveur à une demande de licence. Seul un refus peut être construit.
	 */
	public static final class Answer
	{
		private final String refusalReason;

		private Answer(String refusalReason)
		{
			this.refusalReason = refusalReason;
		}

		/**
		 * Toujours faux : le serveur remplacé n'accorde rien.
		 */
		public boolean isGranted()
		{
			return false;
		}

		/**
		 * Raison du refus.
		 */
		public String getRefusalReason()
		{
			return refusalReason;
		}
	}

	private LicenceServerStandIn()
	{
	}

	/**
	 * Demande une licence pour une version du programme ; la réponse est toujours un refus.
	 */
	public static Answer requestLicence(String version)
	{
		return new Answer("licence server not available (stand-in): version " + version + " runs in demo mode");
	}
}
