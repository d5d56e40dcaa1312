/*
 * Sets the second situation of the slope example to a nail head stress analysis with the first as
 * its reference, calculates the reference, and edits the nail head stress table in the main
 * frame's property panel on the event thread. The table is driven through its process type and
 * force cells, and a manually typed force is then checked in the table and, after save and reopen,
 * in the reopened situation.
 */
package evrilio.talren.gui.propertypanel;

import static evrilio.talren.gui.propertypanel.WallFieldPanelTest.findTable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.NailHeadStressProcessType;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.Project;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.Stage;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.task.InputFileWritingTask;
import evrilio.talren.gui.task.KernelTask;
import evrilio.talren.gui.task.TaskDialog;

/**
 * Efforts en tête de clou : la seconde situation de l'exemple de talus en analyse des efforts en
 * tête, la première (calculée) pour référence, telle que la fenêtre principale la montre.
 */
class NailHeadStressForReinforcementsTableModelTest
{
	/**
	 * JUnit gives each test a fresh directory, so the rewritten project and its save never touch
	 * the example file.
	 */
	@TempDir
	Path directory;

	private final MainFrame mainFrame = MainFrame.getMainFrame();

	@AfterEach
	void close() throws Exception
	{
		// The frame comes from a static accessor, so closing here keeps this test's project from
		// reaching the next test.
		mainFrame.closeProject(true);
	}

	/**
	 * Edits row 0, column 2 (the force cell) through its editor, which must be a JTextField or the
	 * cast fails, and returns whether the editor accepted the text; on false, Swing leaves the
	 * editor open.
	 */
	private static boolean typeForce(JTable table, String text)
	{
		table.editCellAt(0, 2);
		((JTextField) table.getEditorComponent()).setText(text);
		return table.getCellEditor().stopCellEditing();
	}

	@Test
	void forceTypedUnderManualEntryIsKeptAndSavedAndATextIsRefused() throws Exception
	{
		// La seconde situation de l'exemple passe en analyse des efforts en tête, la première pour référence.
		String text = Files.readString(Path.of("examples/slope.t6p"))
				.replaceFirst("(serial=\"2\"[^>]*? referenceSituation=)\"-1\"", "$1\"1\"")
				.replaceFirst("(serial=\"2\"[^>]*? parametricalAnalysis=)\"NONE\"", "$1\"NAIL_HEAD_STRESS\"");
		// The two replaceFirst calls above act on the tag with serial 2: referenceSituation -1
		// becomes 1 and parametricalAnalysis NONE becomes NAIL_HEAD_STRESS; the lazy [^>]*? keeps
		// each match inside that tag, and $1 puts back the captured prefix.
		File file = Files.writeString(directory.resolve("slope.t6p"), text).toFile();
		mainFrame.openProject(file, true);
		Project project = ProjectUtils.getProject();
		Stage stage = project.getStage(0);
		Situation reference = stage.getSituation(0);
		Situation situation = stage.getSituation(1);
		// If a regex had missed, the analysis would still be NONE and the test would stop here
		// instead of failing later in the table.
		assertEquals(ParametricalAnalysis.NAIL_HEAD_STRESS, situation.getParametricalAnalysis());
		stage.setCurrentSituation(situation);
		// Writes the input file, then runs the kernel for the reference, so the value taken from a
		// reference situation has results to read.
		new TaskDialog(false, false, new InputFileWritingTask(reference, true), new KernelTask(reference, true));
		// One-element array so the lambda run by invokeAndWait can hand the table back to the test
		// thread.
		JTable[] table = new JTable[1];
		SwingUtilities.invokeAndWait(() -> {
			// Rebuilds the property panel for the situation made current above, so the nail head
			// stress table can be found.
			mainFrame.updateAll();
			table[0] = findTable((Component) mainFrame.getPropertyPanel(), NailHeadStressForReinforcementsTableModel.class);
			assertEquals("\u2013", table[0].getValueAt(0, 2));
			// Le clou coupe le cercle critique de la référence : qs 40 sur 1,75 m ancrés au-delà.
			table[0].setValueAt(NailHeadStressProcessType.VALUE_FROM_A_REFERENCE_SITUATION, 0, 1);
			// Values come back as text with a decimal comma and two decimals, as "12,50" below.
			assertEquals("69,86", table[0].getValueAt(0, 2));
			table[0].setValueAt(NailHeadStressProcessType.MANUAL_ENTRY, 0, 1);
			typeForce(table[0], "12,5");
			// A non-numeric text is refused, and the editor stays open.
			assertFalse(typeForce(table[0], "abc"));
			// Cancelling drops "abc" and closes the editor, so the cell shows the last accepted
			// force.
			table[0].getCellEditor().cancelCellEditing();
		});
		assertEquals("12,50", table[0].getValueAt(0, 2));
		mainFrame.saveProject();

		mainFrame.openProject(file, true);
		Situation reopened = ProjectUtils.getProject().getStage(0).getSituation(1);
		// The stored force is looked up by the signature of the first nail, taken from the same
		// nail array the panel builds.
		assertEquals(12.5, reopened.getAxialHeadStressForNail(NailHeadStressPropertyPanel.constructNailArray(reopened)[0].getSignature()));
	}
}
