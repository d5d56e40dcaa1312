/*
 * Runs the full calculation of a situation on copies of the example projects and checks the
 * decoded results. calculate() writes a copy of an example with one string replaced, opens it,
 * runs the four tasks in a TaskDialog on situation 0 of stage 0, and returns that situation. Each
 * test closes the project itself. The slope test checks the critical circle, that its F survives a
 * save and a reopen, and that higher cohesion raises F. The wall test checks each combination's
 * design values against the wall's weight and its eccentricity ratio.
 */
package evrilio.talren.gui.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.Wall;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.business.result.FailureCircle;
import evrilio.talren.business.result.FailureSurface;
import evrilio.talren.gui.MainFrame;

/**
 * Calcul d'une situation par les quatre tâches que le script (CALCULATE) enchaîne.
 */
class SituationCalculationTest
{
	@TempDir
	Path directory;

	/** Ouvre une copie de l'exemple (une chaîne remplacée) et calcule sa première situation. */
	private Situation calculate(String example, String from, String to) throws Exception
	{
		String text = Files.readString(Path.of("examples", example), StandardCharsets.UTF_8);
		// The file name starts with the replacement's length, so variants get distinct copies: ""
		// gives 0slope.t6p, and cohesion="20.0" (15 characters) gives 15slope.t6p.
		File file = Files.writeString(directory.resolve(to.length() + example), text.replace(from, to), StandardCharsets.UTF_8).toFile();
		MainFrame.getMainFrame().openProject(file, true);
		Situation situation = ProjectUtils.getProject().getStage(0).getSituation(0);
		new TaskDialog(false, false,
				new InputFileWritingTask(situation, true),
				new KernelTask(situation, true),
				new StabilityResultDecodingTask(situation, true),
				new StabilityResultCompressingTask(situation));
		return situation;
	}

	private static FailureSurface waitForReloadedCriticalSurface(MainFrame mainFrame, File file) throws Exception
	{
		mainFrame.openProject(file, true);
		// Polls every 10 ms with no timeout until the background loader has read the saved
		// results.
		while(!mainFrame.getBackgroundResultLoader().hasTerminated())
			Thread.sleep(10);
		return ProjectUtils.getProject().getStage(0).getSituation(0).getStabilityResultManager().getCriticalFailureSurface();
	}

	@Test
	void slopeSituationGivesACriticalCircleWhoseFRisesWithCohesionAndSurvivesSaveAndOpen() throws Exception
	{
		MainFrame mainFrame = MainFrame.getMainFrame();
		// With empty from and to strings, the copy is identical to the example.
		FailureSurface critical = calculate("slope.t6p", "", "").getStabilityResultManager().getCriticalFailureSurface();
		assertTrue(critical instanceof FailureCircle);
		assertFalse(((FailureCircle) critical).getSlices().isEmpty());
		double f = critical.getTotalF();
		assertTrue(f > 0 && f < 10, "F = " + f);
		File file = ProjectUtils.getProject().getFile();
		mainFrame.saveProject();
		mainFrame.closeProject(true);
		// Exact equality: the reloaded critical surface must carry the very F that was saved.
		assertEquals(f, waitForReloadedCriticalSurface(mainFrame, file).getTotalF());
		mainFrame.closeProject(true);

		// c' du remblai relevé de 5 à 20 kPa.
		double stiffer = calculate("slope.t6p", "cohesion=\"5.0\"", "cohesion=\"20.0\"").getStabilityResultManager().getCriticalFailureSurface().getTotalF();
		assertTrue(stiffer > f, stiffer + " <= " + f);
		mainFrame.closeProject(true);
	}

	@Test
	void wallSituationDecodesItsCombinationsWithTheirDesignValues() throws Exception
	{
		Situation situation = calculate("wall.t6p", "", "");
		Wall wall = ProjectUtils.getProject().getWall(0);
		// Les plans fictifs autour du mur se déterminent : le script ne refuse pas la situation.
		assertTrue(situation.isValidForCalculation(true));
		assertFalse(situation.getStabilityResultManager().getCombinationResults().isEmpty());
		for(CombinationResult result : situation.getStabilityResultManager().getCombinationResults()) {
			// Vd and Vde must agree within 1e-6 for every combination.
			assertEquals(result.getVd(), result.getVde(), 1e-6);
			// The design vertical force is the weight multiplied by its factor; for example, γWm =
			// 1.35 and a weight of 100 give Vd = 135.
			assertEquals(result.getCombination().getGammaWm() * wall.getWeight(), result.getVd(), 1e-6);
			// Taux de mobilisation au renversement, en % : e_b / e_lim.
			assertEquals(100 * Math.abs(result.getEb()) / result.getElim(), result.getUfReversal(), 1e-6);
		}
		MainFrame.getMainFrame().closeProject(true);
	}
}
