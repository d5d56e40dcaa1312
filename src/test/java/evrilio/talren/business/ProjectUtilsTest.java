package evrilio.talren.business;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Répertoire historique d'un projet que validation.txt nomme sans dossier (mode 0 du Validator).
 */
class ProjectUtilsTest
{
	@Test
	void historicalDirectoryOfABareFileNameIsBesideItInTheWorkingDirectory()
	{
		assertEquals(new File("SLOPE").getAbsoluteFile(), ProjectUtils.getHistoricalWorkingDirectory(new File("slope.t5p")));
	}
}
