/*
 * Each test copies an example project from the examples directory into a temporary directory,
 * replacing one attribute string in its text, then reads the copy back and makes it the current
 * project through ProjectUtils. The first situation of the first stage is then checked in two
 * ways: with isValidForCalculation, and by looking up which control failed. Each control is looked
 * up at the level that reports it: the situation, its stage or the whole project. The current
 * project is shared state, so it is reset to null after every test.
 */
package evrilio.talren.business;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.DefaultControlSet;
import evrilio.talren.business.control.DistributedLoadEmptyPoint2XError;
import evrilio.talren.business.control.DistributedLoadEmptyPoint2YError;
import evrilio.talren.business.control.SituationManualCircularNullXCenterCountError;
import evrilio.talren.business.control.SituationUndeterminableFictitiousPlanesError;
import evrilio.talren.business.control.StageSafetyFactorSetNotSelectedError;

/**
 * Contrôles d'une situation avant calcul, tels que le script (CALCULATE d'une phase) les lance :
 * isValidForCalculation(true) ne fait que journaliser.
 */
class SituationControlsTest
{
	@TempDir
	Path directory;

	/** L'exemple de talus, une chaîne de son fichier remplacée. */
	private Situation situationOfSlopeExample(String from, String to) throws Exception
	{
		// Passing the same string as from and to gives the example unchanged.
		return situationOfExample("slope.t6p", from, to);
	}

	/** Un exemple, une chaîne de son fichier remplacée. */
	private Situation situationOfExample(String example, String from, String to) throws Exception
	{
		// The path is relative to the working directory, so the tests must run from where the
		// examples directory lives. If from does not occur in the file, replace changes nothing
		// and the test fails only at its later assertions.
		String text = Files.readString(Path.of("examples", example), StandardCharsets.UTF_8);
		// Writing the altered copy to the temporary directory leaves the shared example file
		// untouched for the other tests.
		Path file = Files.writeString(directory.resolve(example), text.replace(from, to), StandardCharsets.UTF_8);
		StandardProject project = StandardProject.readProject(file.toFile());
		// The project read from the copy replaces whatever project was current.
		ProjectUtils.setProject(project);
		return project.getStage(0).getSituation(0);
	}

	@AfterEach
	void closeProject()
	{
		// Without this reset, the next test would start with the previous test's project still
		// current.
		ProjectUtils.setProject(null);
	}

	@Test
	void slopeExamplePassesAndAGridWithoutXCentreStopsTheCalculation() throws Exception
	{
		// The unchanged slope example must pass before the altered copy is tested, so the failure
		// below can only come from the zero centre count.
		assertTrue(situationOfSlopeExample("", "").isValidForCalculation(true));
		Situation situation = situationOfSlopeExample("xCenterCount=\"5\"", "xCenterCount=\"0\"");
		assertFalse(situation.isValidForCalculation(true));
		// A non-null result from getFailedControl means that control class failed for this
		// situation.
		assertNotNull(situation.getControls(new DefaultControlSet()).getFailedControl(SituationManualCircularNullXCenterCountError.class));
	}

	@Test
	void distributedLoadWithoutRightAbscissaStopsTheCalculation() throws Exception
	{
		Situation situation = situationOfSlopeExample("point2XEntered=\"true\"", "point2XEntered=\"false\"");
		assertFalse(situation.isValidForCalculation(true));
		// The distributed load errors are reported by the project's controls, not by the
		// situation's.
		ControlSet controlSet = situation.getProject().getControls(new DefaultControlSet());
		assertNotNull(controlSet.getFailedControl(DistributedLoadEmptyPoint2XError.class));
		// Le point 1 et l'ordonnée du point 2 restent saisis.
		assertNull(controlSet.getFailedControl(DistributedLoadEmptyPoint2YError.class));

		// The second case reads a fresh copy with only the ordinate flag cleared, so the two
		// errors are checked independently of each other.
		situation = situationOfSlopeExample("point2YEntered=\"true\"", "point2YEntered=\"false\"");
		controlSet = situation.getProject().getControls(new DefaultControlSet());
		assertNotNull(controlSet.getFailedControl(DistributedLoadEmptyPoint2YError.class));
		assertNull(controlSet.getFailedControl(DistributedLoadEmptyPoint2XError.class));
	}

	@Test
	void wallAtTheLeftEndOfTheModelHasNoUpstreamSoil() throws Exception
	{
		// Le mur est le premier segment de l'enveloppe : aucun sol amont ne le borde.
		Situation situation = situationOfExample("wall.t6p", "referencePointX=\"8.0\"", "referencePointX=\"0.0\"");
		// Moving the reference point from 8.0 to 0.0 is the only change to the wall example.
		assertNotNull(situation.getControls(new DefaultControlSet()).getFailedControl(SituationUndeterminableFictitiousPlanesError.class));
		// The unchanged wall example does not raise this error, which ties it to the moved
		// reference point.
		assertNull(situationOfExample("wall.t6p", "", "").getControls(new DefaultControlSet()).getFailedControl(SituationUndeterminableFictitiousPlanesError.class));
	}

	@Test
	void errorOfAnotherStageDoesNotStopTheCalculation() throws Exception
	{
		Situation situation = situationOfSlopeExample("", "");
		Project project = situation.getProject();
		// Removing the soil layer from polygon 1 in the second stage leaves the first stage
		// untouched.
		project.getStage(1).setAffectedSoilLayerForPolygon(project.getPolygons().get(1), null);
		// The first stage's situation stays valid while the second stage's own situation fails, so
		// an error counts only against the stage it belongs to.
		assertTrue(situation.isValidForCalculation(true));
		assertFalse(project.getStage(1).getSituation(0).isValidForCalculation(true));
	}

	@Test
	void nailShearedWithTheWizardNeedsASafetyFactorSetInTheStage() throws Exception
	{
		// Switching the nail rule to tensile and shear with the wizard makes the stage need a
		// selected safety factor set, and the error is reported by the stage's controls.
		Situation situation = situationOfSlopeExample("calculationRule=\"TENSILE_ONLY\"", "calculationRule=\"TENSILE_AND_SHEAR_WITH_WIZARD\"");
		assertFalse(situation.isValidForCalculation(true));
		assertNotNull(situation.getStage().getControls(new DefaultControlSet()).getFailedControl(StageSafetyFactorSetNotSelectedError.class));
	}
}
