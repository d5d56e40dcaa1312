/*
 * Each test opens a copy of an example through the main frame, changes or replaces the project,
 * then checks what ProjectUtils holds afterwards. The frame is shared by every test, so a project
 * is closed after each one.
 */
package evrilio.talren.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Sequence;
import evrilio.talren.business.Project;
import evrilio.talren.business.ProjectUtils;

/**
 * Ouverture, enregistrement et fermeture d'un fichier de projet par la fenêtre principale.
 */
class MainFrameTest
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
	void savedValuesComeBackOnOpen() throws Exception
	{
		File file = Files.copy(Path.of("examples/slope.t6p"), directory.resolve("slope.t6p")).toFile();
		// An empty message sequence means the file opened without any message.
		assertTrue(mainFrame.openProject(file, true).isEmpty());
		Project project = ProjectUtils.getProject();
		// These three changes are the values checked after reopening: stage 1 current, the second
		// situation of stage 0 current, and a cohesion of 7.5.
		project.getStage(0).setCurrentSituation(project.getStage(0).getSituation(1));
		project.setCurrentStage(project.getStage(1));
		project.getSoilLayers().get(0).setCohesion(7.5);
		mainFrame.saveProject();
		mainFrame.closeProject(true);
		// After closing, ProjectUtils holds a project object whose isNull is true rather than a
		// null reference.
		assertTrue(ProjectUtils.getProject().isNull());

		mainFrame.openProject(file, true);
		project = ProjectUtils.getProject();
		assertEquals(project.getStage(1), project.getCurrentStage());
		assertEquals("Bishop", project.getStage(0).getCurrentSituation().getName());
		assertEquals(7.5, project.getSoilLayers().get(0).getCohesion());
	}

	@Test
	void fileThatIsNotAProjectLeavesTheNullProjectAndSaysWhy() throws Exception
	{
		// A valid project is opened first, so the test shows that a failed open replaces it
		// instead of keeping it.
		mainFrame.openProject(Files.copy(Path.of("examples/wall.t6p"), directory.resolve("wall.t6p")).toFile(), true);
		// The text stops inside unclosed tags, so it cannot be read as a project.
		File file = Files.writeString(directory.resolve("broken.t6p"), "<project><stages>").toFile();
		Sequence<OpeningMessage> messages = mainFrame.openProject(file, true);
		assertTrue(ProjectUtils.getProject().isNull());
		assertEquals(1, messages.size());
		// The single message names the file, so the user can tell which file failed.
		assertTrue(messages.get(0).getMessage().contains("broken.t6p"));
	}
}
