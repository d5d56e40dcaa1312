package evrilio.talren.gui;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Démarrage du programme tel que main le fait, sans licence.
 */
class LauncherTest
{
	@Test
	void startsInDemoModeWithoutLicence() throws Exception
	{
		Launcher.main(new String[0]);
		assertTrue(MainFrame.getMainFrame().isShowing());
		assertNull(Launcher.getLastGoodVersionType());
		assertNull(Launcher.getLastGoodCompanyName());
	}
}
