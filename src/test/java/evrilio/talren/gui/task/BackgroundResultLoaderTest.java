/*
 * Checks that results saved with a project are reloaded in the background and not while the event
 * thread is busy. The test calculates situation 0 of a copy of the example with the four tasks in
 * a TaskDialog and saves it. It then reopens the copy inside SwingUtilities.invokeAndWait and
 * finally polls the loader until it has terminated. The surface count after reloading must equal
 * the count before saving.
 */
package evrilio.talren.gui.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.gui.MainFrame;

/**
 * Relecture, à l'ouverture d'un projet, des résultats qu'il a enregistrés.
 */
class BackgroundResultLoaderTest
{
	@TempDir
	Path directory;

	private final MainFrame mainFrame = MainFrame.getMainFrame();

	@AfterEach
	void close() throws Exception
	{
		mainFrame.closeProject(true);
	}

	@Test
	void resultsAreNotFilledWhileTheEventThreadPaints() throws Exception
	{
		File file = Files.copy(Path.of("examples/slope.t6p"), directory.resolve("slope.t6p")).toFile();
		mainFrame.openProject(file, true);
		Situation situation = ProjectUtils.getProject().getStage(0).getSituation(0);
		// The surface count is read as soon as this constructor returns, so the results are
		// expected to exist by then.
		new TaskDialog(false, false, new InputFileWritingTask(situation, true), new KernelTask(situation, true),
				new StabilityResultDecodingTask(situation, true), new StabilityResultCompressingTask(situation));
		int surfaceCount = situation.getStabilityResultManager().getFailureSurfaceCount();
		mainFrame.saveProject();

		// Ouvert depuis le fil d'événements (menu Fichier) : tant qu'il dessine, les résultats ne bougent pas.
		boolean[] loaded = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				mainFrame.openProject(file, true);
				// Sleeping 300 ms holds the event thread; the results must still be unloaded when
				// it wakes.
				Thread.sleep(300);
			} catch(Exception e) {
				// Checked exceptions cannot leave the Runnable, and invokeAndWait rethrows this
				// one wrapped in an InvocationTargetException.
				throw new IllegalStateException(e);
			}
			loaded[0] = ProjectUtils.getProject().getStage(0).getSituation(0).getStabilityResultManager().areResultsLoaded();
		});
		assertFalse(loaded[0]);
		while(!mainFrame.getBackgroundResultLoader().hasTerminated())
			Thread.sleep(10);
		assertEquals(surfaceCount, ProjectUtils.getProject().getStage(0).getSituation(0).getStabilityResultManager().getFailureSurfaceCount());
	}
}
