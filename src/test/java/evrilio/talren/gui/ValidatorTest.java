package evrilio.talren.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.Stage;
import evrilio.talren.gui.task.InputFileWritingTask;
import evrilio.talren.gui.task.KernelTask;
import evrilio.talren.gui.task.StabilityResultCompressingTask;
import evrilio.talren.gui.task.StabilityResultDecodingTask;
import evrilio.talren.gui.task.TaskDialog;

/**
 * Validation en mode 2 : le programme, lancé dans un répertoire qui contient validation.txt,
 * recalcule une copie de l'exemple calculé, écrit report.txt et se termine.
 */
class ValidatorTest
{
	@TempDir
	Path directory;

	@Test
	void mode2ComparesAFreshCalculationWithTheStoredResults() throws Exception
	{
		// L'exemple de talus, calculé et enregistré dans data/.
		File file = Files.copy(Path.of("examples/slope.t6p"), Files.createDirectory(directory.resolve("data")).resolve("slope.t6p")).toFile();
		MainFrame mainFrame = MainFrame.getMainFrame();
		mainFrame.openProject(file, true);
		for(Stage stage : ProjectUtils.getProject().getStages())
			for(Situation situation : stage.getSituations())
				new TaskDialog(false, false, new InputFileWritingTask(situation, true), new KernelTask(situation, true),
						new StabilityResultDecodingTask(situation, true), new StabilityResultCompressingTask(situation));
		mainFrame.saveProject();
		mainFrame.closeProject(true);
		// Mode 2, seuil d'égalité 1 %, seuil de temps très large, tous les types de situation.
		Files.writeString(directory.resolve("validation.txt"), "2\n1\n1000000\n7\ndata\n", StandardCharsets.UTF_8);

		runValidation();

		String report = Files.readString(directory.resolve("report.txt"), StandardCharsets.UTF_8);
		assertTrue(report.contains("Phase 1 Situation 1 : Ok"), report);
		assertTrue(report.contains("Phase 1 Situation 2 : Ok"), report);
		assertTrue(report.contains("Phase 2 Situation 1 : Ok"), report);
		assertTrue(report.endsWith("Traitement terminé de 1 fichier(s)\r\n") && !report.contains("anomalie"), report);
		// La copie de travail est effacée.
		assertTrue(!directory.resolve("data/slope.tmpcopy.t6p").toFile().exists());
	}

	@Test
	void mode1ConvertsAProjectNamedWithoutItsDirectory() throws Exception
	{
		// Mode 1, le projet désigné par son seul nom, dans le répertoire de travail.
		Files.copy(Path.of("examples/slope.t6p"), directory.resolve("slope.t5p"));
		Files.writeString(directory.resolve("validation.txt"), "1\n1\n1000000\n7\nslope.t5p\n", StandardCharsets.UTF_8);
		runValidation();
		String report = Files.readString(directory.resolve("report.txt"), StandardCharsets.UTF_8);
		assertTrue(report.contains("Phase 2 Situation 1 : Calculé") && !report.contains("anomalie"), report);
		assertTrue(directory.resolve("v6/slope.t6p").toFile().exists());
	}

	private void runValidation() throws Exception
	{
		// Le programme tel que main le démarre, avec les classes de ce test.
		StringBuilder classPath = new StringBuilder(System.getProperty("java.class.path"));
		if(Thread.currentThread().getContextClassLoader() instanceof URLClassLoader)
			for(URL url : ((URLClassLoader) Thread.currentThread().getContextClassLoader()).getURLs())
				classPath.append(File.pathSeparator).append(new File(url.toURI()).getPath());
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath.toString(), Launcher.class.getName())
				.directory(directory.toFile()).redirectErrorStream(true).redirectOutput(directory.resolve("out.log").toFile()).start();
		if(!process.waitFor(120, TimeUnit.SECONDS))
			process.destroyForcibly();
		assertEquals(0, process.exitValue());
	}
}
