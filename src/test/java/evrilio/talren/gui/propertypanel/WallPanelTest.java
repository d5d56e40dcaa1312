/*
 * Drives the wall module of the wall example's current situation through the main frame's property
 * panel. Each test opens a fresh copy and closes it afterwards. Edits go through table models,
 * combo boxes and buttons found by walking the Swing tree on the event thread. Results are then
 * read back from the situation, through undo and redo, after recalculating with the panel's
 * "Calculer" button, and after save and reopen. collect and findButton also serve other tests in
 * the package.
 */
package evrilio.talren.gui.propertypanel;

import static evrilio.talren.gui.propertypanel.WallFieldPanelTest.findTable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.EarthPressureDeterminationType;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallAction;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.tablemodel.ActionTableModel;
import evrilio.talren.gui.tablemodel.EarthPressureManualDiagramTableModel;
import evrilio.talren.gui.tablemodel.ExternalActionCoefficientTableModel;
import evrilio.talren.gui.tablemodel.LocalActionCoefficientTableModel;
import evrilio.talren.gui.tablemodel.WallBaseSoilLayerTableModel;
import evrilio.talren.gui.undo.component.UndoableEnumComboBox;

/**
 * Module mur de la situation courante de l'exemple de mur, tel que la fenêtre principale le montre.
 */
class WallPanelTest
{
	@TempDir
	Path directory;

	private final MainFrame mainFrame = MainFrame.getMainFrame();
	/**
	 * The copy opened before each test, kept so a test can save and reopen it.
	 */
	private File file;

	@BeforeEach
	void open() throws Exception
	{
		file = Files.copy(Path.of("examples/wall.t6p"), directory.resolve("wall.t6p")).toFile();
		mainFrame.openProject(file, true);
	}

	@AfterEach
	void close() throws Exception
	{
		mainFrame.closeProject(true);
	}

	private static Situation situation()
	{
		// Looked up on each call, so after a reopen it returns the situation of the reloaded
		// project.
		return ProjectUtils.getProject().getCurrentStage().getCurrentSituation();
	}

	private Component panel()
	{
		// Fetched on each use, so after updateAll or a calculation the panel then in place is the
		// one searched.
		return (Component) mainFrame.getPropertyPanel();
	}

	/**
	 * Depth-first, adds the root itself if it matches, then every matching descendant in tree
	 * order; found is appended to, never cleared.
	 */
	private static void collect(Component component, Class<?> type, List<Component> found)
	{
		if(type.isInstance(component))
			found.add(component);
		if(component instanceof Container)
			for(Component child : ((Container) component).getComponents())
				collect(child, type, found);
	}

	@Test
	void foundationLayerEditIsUndoneAndSaved() throws Exception
	{
		// Row 0, column 3: per the assertions, the equivalent net limit pressure of the first soil
		// layer.
		SwingUtilities.invokeAndWait(() -> findTable(panel(), WallBaseSoilLayerTableModel.class).setValueAt(1500., 0, 3));
		assertEquals(1500., situation().getWallBaseSoilLayerDefinitionForSoilLayer(ProjectUtils.getProject().getSoilLayers().get(0))
				.getEquivalentNetLimitPressure());
		SwingUtilities.invokeAndWait(() -> mainFrame.getUndoManager().undo());
		// Undo restores the file's 1200.
		assertEquals(1200., situation().getWallBaseSoilLayerDefinitionForSoilLayer(ProjectUtils.getProject().getSoilLayers().get(0))
				.getEquivalentNetLimitPressure());
		SwingUtilities.invokeAndWait(() -> mainFrame.getUndoManager().redo());
		// Redo puts back 1500 before the save, so the reopened file must hold the redone value.
		mainFrame.saveProject();
		mainFrame.openProject(file, true);
		assertEquals(1500., situation().getWallBaseSoilLayerDefinitionForSoilLayer(ProjectUtils.getProject().getSoilLayers().get(0))
				.getEquivalentNetLimitPressure());
	}

	@Test
	void waterTabsAreShown() throws Exception
	{
		List<Component> waterPanels = new ArrayList<>();
		// The wall example must show exactly one upstream water panel.
		SwingUtilities.invokeAndWait(() -> collect(panel(), UpstreamWaterPanel.class, waterPanels));
		assertEquals(1, waterPanels.size());
	}

	@Test
	void foundationLayersFollowASituationGivenAfterConstruction()
	{
		// Comme dans le module mur, construit sans situation : la couche « Sable » paraît ensuite.
		Situation[] shown = new Situation[1];
		// The model is given a supplier, not a situation, so a situation set after construction is
		// read at each call; here the first soil layer then appears in row 0.
		WallBaseSoilLayerTableModel model = new WallBaseSoilLayerTableModel(() -> shown[0]);
		shown[0] = situation();
		assertEquals(1, model.getRowCount());
		assertEquals("Sable", model.getValueAt(0, 0));
	}

	static AbstractButton findButton(Component component, String text)
	{
		List<Component> buttons = new ArrayList<>();
		collect(component, AbstractButton.class, buttons);
		// Exact text match; a missing button fails the test through orElseThrow.
		return buttons.stream().map(AbstractButton.class::cast).filter(button -> text.equals(button.getText())).findFirst().orElseThrow();
	}

	private void calculate()
	{
		// Clicks Swing buttons, so callers run it inside invokeAndWait.
		findButton(panel(), "Calculer").doClick();
	}

	@Test
	void manualDiagramPointEditChangesTheSituation() throws Exception
	{
		// Le calcul donne le diagramme de poussée d'ensemble ; la saisie guidée part de lui.
		SwingUtilities.invokeAndWait(() -> {
			calculate();
			// The combo box is the one whose first item is DIRECT_CALCULATION; switching it to
			// GUIDED_MANUAL_ENTRY after the calculation starts the guided entry from the
			// calculated diagram.
			List<Component> comboBoxes = new ArrayList<>();
			collect(panel(), UndoableEnumComboBox.class, comboBoxes);
			((UndoableEnumComboBox<?>) comboBoxes.stream().filter(comboBox -> ((UndoableEnumComboBox<?>) comboBox).getItemAt(0)
					== EarthPressureDeterminationType.DIRECT_CALCULATION).findFirst().orElseThrow())
					.setSelectedItem(EarthPressureDeterminationType.GUIDED_MANUAL_ENTRY);
		});
		// Rankine : Ka(32°) · 18 kN/m³ · 3 m au pied du mur.
		assertEquals(16.59, situation().getWallActiveEarthPressureDiagramForAction(null).getBottomQ(0), 0.01);
		SwingUtilities.invokeAndWait(() -> {
			// Rebuilds the panel so the manual diagram table for the new type exists.
			mainFrame.updateAll();
			// Ligne 1 : point bas du tronçon 1 ; colonne 3 : q.
			findTable(panel(), EarthPressureManualDiagramTableModel.class).setValueAt(20., 1, 3);
		});
		assertEquals(20., situation().getWallActiveEarthPressureDiagramForAction(null).getBottomQ(0));
		SwingUtilities.invokeAndWait(() -> mainFrame.getUndoManager().undo());
		// Undo returns to the calculated value, about 16.59.
		assertEquals(16.59, situation().getWallActiveEarthPressureDiagramForAction(null).getBottomQ(0), 0.01);
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.getUndoManager().redo();
			// Un nouveau calcul garde le diagramme saisi et en prend la résultante : 20 kPa · 3 m / 2 au tiers de la hauteur.
			calculate();
		});
		// Triangle from 0 to 20 kPa over 3 m: 20 · 3 / 2 = 30.
		assertEquals(30., situation().getStabilityResultManager().getPaHk(), 0.01);
		// A third of the 3 m above the wall foot at y = 4: 4 + 3 / 3 = 5.
		assertEquals(5., situation().getStabilityResultManager().getPaApplicationPoint().getY(), 0.01);
		mainFrame.saveProject();
		mainFrame.openProject(file, true);
		// The determination type and the typed point both survive save and reopen.
		assertEquals(EarthPressureDeterminationType.GUIDED_MANUAL_ENTRY, situation().getWallActiveEarthPressureDeterminationType());
		assertEquals(20., situation().getWallActiveEarthPressureDiagramForAction(null).getBottomQ(0));
	}

	@Test
	void combinationGridFollowsACoefficientChange() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// Ligne 0 : γ_Wm ; colonne 2 : valeur défavorable (sup).
			findTable(panel(), LocalActionCoefficientTableModel.class).setValueAt(1.6, 0, 2);
			// The calculation rebuilds the combinations from the changed coefficient.
			calculate();
		});
		List<Component> labels = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> collect(panel(), JLabel.class, labels));
		// The grid shows the coefficient with two decimals and a decimal comma.
		assertTrue(labels.stream().anyMatch(label -> "1,60".equals(((JLabel) label).getText())));
		assertEquals(1.6, situation().getWallCombinations().get(0).getGammaWm());
	}

	@Test
	void externalActionCoefficientShowsInTheGridUntilItsDefaultIsRestored() throws Exception
	{
		// Held before the edits, so the same action object is checked once the default is
		// restored.
		WallAction permanentAction = situation().getWallActions().get(0);
		List<Component> combinationPanels = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			// Onglet des actions extérieures : G1 (permanente) et Q1 (variable), en amont du mur.
			assertEquals(2, findTable(panel(), ActionTableModel.class).getRowCount());
			// Selecting the combinations tab gives the later check a tab that must stay selected
			// through the calculation.
			collect(panel(), CombinationPanel.class, combinationPanels);
			((JTabbedPane) combinationPanels.get(0).getParent()).setSelectedComponent(combinationPanels.get(0));
			// Table des actions permanentes ; colonne 2 : γ sup.
			findTable(panel(), ExternalActionCoefficientTableModel.class).setValueAt(1.6, 0, 2);
			calculate();
		});
		List<Component> labels = new ArrayList<>();
		// Cleared so get(0) is taken from the panel rebuilt by the calculation.
		combinationPanels.clear();
		SwingUtilities.invokeAndWait(() -> {
			collect(panel(), JLabel.class, labels);
			// Le calcul laisse l'onglet des combinaisons affiché.
			collect(panel(), CombinationPanel.class, combinationPanels);
		});
		assertTrue(labels.stream().anyMatch(label -> "1,60".equals(((JLabel) label).getText())));
		assertEquals(combinationPanels.get(0), ((JTabbedPane) combinationPanels.get(0).getParent()).getSelectedComponent());
		SwingUtilities.invokeAndWait(() -> {
			List<Component> buttons = new ArrayList<>();
			collect(panel(), AbstractButton.class, buttons);
			// Clicks every button labelled "Valeurs par défaut", not only the first.
			buttons.stream().map(AbstractButton.class::cast).filter(button -> "Valeurs par défaut".equals(button.getText()))
					.forEach(AbstractButton::doClick);
			calculate();
		});
		assertEquals(1.35, permanentAction.getGammaSup());
		// After the default is restored and the situation is recalculated, both the action and its
		// term in the first combination carry 1.35 again.
		assertEquals(1.35, situation().getWallCombinations().get(0).getWallCombinationActionTermForWallAction(permanentAction).getGamma());
	}
}
