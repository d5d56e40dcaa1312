/*
 * Runs XML scripts against the main window and then checks the open project or the window itself.
 * Each test builds its script with script(), runs it through ScriptInterpreter.applyScript, and
 * bounds the run with a 60-second preemptive timeout. The frame comes from
 * MainFrame.getMainFrame(), so close() must empty it after every test. When a saved file is
 * reopened, the test polls the background result loader until it has terminated before reading any
 * results.
 */
package evrilio.talren.gui.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Stage;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.propertypanel.ResultDisplayPanel;

/**
 * Scripts exécutés contre la fenêtre principale.
 */
class ScriptInterpreterTest
{
	/**
	 * JUnit gives each test a fresh temporary directory, so copies of the examples are saved here
	 * and the files under examples/ are never changed.
	 */
	@TempDir
	Path directory;

	private final MainFrame mainFrame = MainFrame.getMainFrame();

	@AfterEach
	void close() throws Exception
	{
		// This runs after each test, even a failed one, so the next test starts with no project
		// open.
		mainFrame.closeProject(true);
	}

	private File script(String instructions) throws Exception
	{
		// Every call overwrites script.xml in the temporary directory. The instructions are
		// concatenated as they are, so attribute values such as file paths go in without escaping.
		return Files.writeString(directory.resolve("script.xml"), "<script>" + instructions + "</script>").toFile();
	}

	/**
	 * This is a depth-first search of the component tree: it is true as soon as the component or
	 * any of its descendants, however deep, is an instance of the type.
	 */
	private static boolean holds(Component component, Class<?> type)
	{
		if(type.isInstance(component))
			return true;
		if(component instanceof Container)
			for(Component child : ((Container) component).getComponents())
				if(holds(child, type))
					return true;
		return false;
	}

	@Test
	void windowShowsTheResultsAsSoonAsACalculateEnds() throws Exception
	{
		// The calculation runs on a copy of the example, never on the example itself.
		File file = Files.copy(Path.of("examples/slope.t6p"), directory.resolve("slope.t6p")).toFile();
		// File.toString() gives the path that is written into the file attribute.
		File script = script("<OPEN_PROJECT file=\"" + file + "\"/><CALCULATE stage=\"0\" situation=\"0\"/>");
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new ScriptInterpreter(script).applyScript(mainFrame));
		// Sans autre clic : le panneau de la situation courante montre déjà ses résultats.
		SwingUtilities.invokeAndWait(() -> assertTrue(holds((Component) mainFrame.getPropertyPanel(), ResultDisplayPanel.class)));
	}

	@Test
	void calculatedSituationIsSavedWithItsCriticalF() throws Exception
	{
		File file = Files.copy(Path.of("examples/slope.t6p"), directory.resolve("slope.t6p")).toFile();
		// OPEN_PROJECT has no file attribute here; the enclosing FOR_FILES over the temporary
		// directory supplies the copied slope.t6p.
		File script = script("<FOR_FILES directory=\"" + directory + "\"><OPEN_PROJECT/><CALCULATE stage=\"0\" situation=\"1\"/>"
				+ "<SAVE_PROJECT/></FOR_FILES>");
		// Une tâche en échec ouvrirait une boîte : le délai évite d'attendre un utilisateur
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new ScriptInterpreter(script).applyScript(mainFrame));
		// F is read from the project the script left open, before it is closed and reopened from
		// disk.
		double calculatedF = ProjectUtils.getProject().getStage(0).getSituation(1).getStabilityResultManager()
				.getCriticalFailureSurface().getTotalF();
		mainFrame.closeProject(true);

		mainFrame.openProject(file, true);
		// The loop polls every 20 ms with no upper bound; results are read only once loading has
		// finished.
		while(!mainFrame.getBackgroundResultLoader().hasTerminated())
			Thread.sleep(20);
		Stage stage = ProjectUtils.getProject().getStage(0);
		// The script calculated only situation 1, so situation 0 must have no result files.
		assertFalse(stage.getSituation(0).resultFilesExist());
		assertTrue(calculatedF > 1. && calculatedF < 10.);
		// Exact equality: the F read back from the file must match the one calculated in memory.
		assertEquals(calculatedF, stage.getSituation(1).getStabilityResultManager().getCriticalFailureSurface().getTotalF());
	}

	@Test
	void unknownInstructionStopsTheScript() throws Exception
	{
		// The unknown instruction comes first, so if the script stops there, OPEN_PROJECT is never
		// reached and no project opens.
		File script = script("<FLY_AWAY/><OPEN_PROJECT file=\"examples/slope.t6p\"/>");
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new ScriptInterpreter(script).applyScript(mainFrame));
		// The interpreter's message is carried by the cause, not by the exception that applyScript
		// throws.
		assertEquals("Unknown instruction found (FLY_AWAY)", e.getCause().getMessage());
		assertTrue(ProjectUtils.getProject().isNull());
	}
}
