package evrilio.talren.gui.propertypanel;

import static evrilio.talren.gui.propertypanel.WallFieldPanelTest.findTable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.task.KernelTask;
import evrilio.talren.gui.task.TaskDialog;
import evrilio.talren.gui.tablemodel.AllCombinationsTableModel;
import evrilio.talren.gui.tablemodel.CombinationResult5TableModel;
import evrilio.talren.gui.tablemodel.WallEarthPressureDiagramTableModel;

/**
 * Résultats d'une situation de mur calculée, atteints par le bouton du panneau de la situation.
 */
class WallResultPropertyPanelTest
{
	@TempDir
	Path directory;

	private final MainFrame mainFrame = MainFrame.getMainFrame();

	/** Ouvre l'exemple de mur et calcule sa situation comme le bouton « Calculer » du module mur. */
	private Situation calculatedSituation() throws Exception
	{
		File file = Files.copy(Path.of("examples/wall.t6p"), directory.resolve("wall.t6p")).toFile();
		mainFrame.openProject(file, true);
		Situation situation = ProjectUtils.getProject().getCurrentStage().getCurrentSituation();
		new TaskDialog(true, false, new KernelTask(situation));
		mainFrame.updateAll();
		return situation;
	}

	@Test
	void perActionViewShowsTheActiveEarthPressureDiagram() throws Exception
	{
		Situation situation = calculatedSituation();
		JTable[] table = new JTable[1];
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.setPropertyPanel(new WallResultPropertyPanel(situation));
			WallPanelTest.findButton((Component) mainFrame.getPropertyPanel(), "Résultats par action").doClick();
			table[0] = findTable((Component) mainFrame.getPropertyPanel(), WallEarthPressureDiagramTableModel.class);
		});
		// « Poussée du sol amont » : un tronçon du haut du remblai (y = 7) au pied du mur (y = 4),
		// de 0 à Ka(32°) · 18 · 3 = 16,59 kPa.
		assertEquals(2, table[0].getRowCount());
		assertEquals(7., (Double) table[0].getValueAt(0, 2));
		assertEquals(0., (Double) table[0].getValueAt(0, 3));
		assertEquals(16.59, (Double) table[0].getValueAt(1, 3), 0.01);
		// G1 (5 kPa en amont) a son propre diagramme, Ka · 5 sur les 3 m, dont la résultante est sa poussée.
		assertEquals(1.54, situation.getWallActiveEarthPressureDiagramForAction(situation.getWallActions().get(0)).getBottomQ(0), 0.01);
		assertEquals(4.61, situation.getStabilityResultManager().getFarLoadTorsors().get(0).getHk(), 0.01);
		mainFrame.closeProject(true);
	}

	@Test
	void diagramHeadersTakeTheUnitsOfTheProjectOpenedLater() throws Exception
	{
		new WallEarthPressureDiagramTableModel(calculatedSituation(), () -> null);
		Path file = directory.resolve("wall_t_m.t6p");
		Files.writeString(file, Files.readString(Path.of("examples/wall.t6p")).replace("unitSystem=\"KN_M\"", "unitSystem=\"T_M\""));
		mainFrame.openProject(file.toFile(), true);
		assertEquals("Pression (t/m²)", new WallEarthPressureDiagramTableModel(ProjectUtils.getProject().getCurrentStage().getCurrentSituation(),
				() -> null).getColumnName(3));
		mainFrame.closeProject(true);
	}

	@Test
	void undrainedCohesionIsAStress() throws Exception
	{
		Situation situation = calculatedSituation();
		// Ligne 2 : c_u, colonne 2 : unité.
		assertEquals("kPa", new CombinationResult5TableModel(situation, situation.getStabilityResultManager().getCombinationResults().get(0))
				.getValueAt(2, 2));
		mainFrame.closeProject(true);
	}

	@Test
	void justificationTableListsEachCombination() throws Exception
	{
		Situation situation = calculatedSituation();
		JTable[] table = new JTable[1];
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.setPropertyPanel(new WallResultPropertyPanel(situation));
			table[0] = findTable((Component) mainFrame.getPropertyPanel(), AllCombinationsTableModel.class);
		});
		// Six combinaisons de la norme (ELU défavorable, ELU favorable, ELS ; chacune sans puis avec la
		// surcharge variable dominante) et celle de l'utilisateur.
		assertEquals(7, table[0].getRowCount());
		assertEquals("ELU 2", table[0].getValueAt(0, 2));
		assertEquals("ELU fondamental", table[0].getValueAt(6, 2));
		assertTrue(table[0].getValueAt(0, 4).toString().contains("%"));
		mainFrame.closeProject(true);
	}
}
