package evrilio.talren.gui.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Stage;
import evrilio.talren.gui.MainFrame;

/**
 * Scripts exécutés contre la fenêtre principale.
 */
class ScriptInterpreterTest
{
	@TempDir
	Path directory;

	private final MainFrame mainFrame = MainFrame.getMainFrame();

	@AfterEach
	void close() throws Exception
	{
		mainFrame.closeProject(true);
	}

	private File script(String instructions) throws Exception
	{
		return Files.writeString(directory.resolve("script.xml"), "<script>" + instructions + "</script>").toFile();
	}

	@Test
	void calculatedSituationIsSavedWithItsCriticalF() throws Exception
	{
		File file = Files.copy(Path.of("examples/slope.t6p"), directory.resolve("slope.t6p")).toFile();
		File script = script("<FOR_FILES directory=\"" + directory + "\"><OPEN_PROJECT/><CALCULATE stage=\"1\" situation=\"0\"/>"
				+ "<SAVE_PROJECT/></FOR_FILES>");
		// Une tâche en échec ouvrirait une boîte : le délai évite d'attendre un utilisateur
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new ScriptInterpreter(script).applyScript(mainFrame));
		double calculatedF = ProjectUtils.getProject().getStage(1).getSituation(0).getStabilityResultManager()
				.getCriticalFailureSurface().getTotalF();
		mainFrame.closeProject(true);

		mainFrame.openProject(file, true);
		while(!mainFrame.getBackgroundResultLoader().hasTerminated())
			Thread.sleep(20);
		assertFalse(ProjectUtils.getProject().getStage(0).getSituation(0).resultFilesExist());
		assertTrue(calculatedF > 1. && calculatedF < 10.);
		Stage stage = ProjectUtils.getProject().getStage(1);
		assertEquals(calculatedF, stage.getSituation(0).getStabilityResultManager().getCriticalFailureSurface().getTotalF());
	}

	@Test
	void unknownInstructionStopsTheScript() throws Exception
	{
		File script = script("<FLY_AWAY/><OPEN_PROJECT file=\"examples/slope.t6p\"/>");
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new ScriptInterpreter(script).applyScript(mainFrame));
		assertEquals("Unknown instruction found (FLY_AWAY)", e.getCause().getMessage());
		assertTrue(ProjectUtils.getProject().isNull());
	}
}
