package evrilio.talren.gui;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import evrilio.common.Common;
import evrilio.talren.business.Version;
import evrilio.talren.business.VersionType;
import evrilio.talren.gui.script.ScriptInterpreter;
import evrilio.talren.licence.LicenceServerStandIn;

/**
 * Point d'entrée du programme : demande une licence, ouvre la fenêtre principale, lance la
 * validation (si validation.txt est présent) puis, avec l'argument "-script FICHIER", le script.
 */
public final class Launcher
{
	/**
	 * Ce qu'a dit la dernière réponse favorable du serveur de licences ; null sans réponse
	 * favorable (mode démonstration).
	 */
	private static VersionType lastGoodVersionType;
	private static String lastGoodCompanyName;

	private Launcher()
	{
	}

	public static void main(String[] args) throws InterruptedException, InvocationTargetException
	{
		askForLicence();
		final MainFrame[] mainFrame = new MainFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			mainFrame[0] = MainFrame.getMainFrame();
			mainFrame[0].setVisible(true);
		});
		Validator.doValidation(mainFrame[0]);
		File scriptFile = findScriptFile(args);
		if(scriptFile != null)
			new ScriptInterpreter(scriptFile).applyScript(mainFrame[0]);
	}

	/**
	 * Demande une licence ; un refus laisse le type de version et la société à null.
	 */
	private static void askForLicence()
	{
		LicenceServerStandIn.Answer answer = LicenceServerStandIn.requestLicence(Version.CURRENT_VERSION.toString());
		if(!answer.isGranted())
			Common.getLogger().info(answer.getRefusalReason());
	}

	/**
	 * Fichier qui suit l'argument "-script", ou null.
	 */
	private static File findScriptFile(String[] args)
	{
		for(int i = 0; i < args.length - 1; i++)
			if("-script".equals(args[i]))
				return new File(args[i + 1]);
		return null;
	}

	/**
	 * Type de version de la dernière licence accordée, null en mode démonstration.
	 */
	public static VersionType getLastGoodVersionType()
	{
		return lastGoodVersionType;
	}

	/**
	 * Société de la dernière licence accordée, null en mode démonstration.
	 */
	public static String getLastGoodCompanyName()
	{
		return lastGoodCompanyName;
	}
}
