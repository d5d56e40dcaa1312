package evrilio.talren.gui.propertypanel;

import static evrilio.talren.gui.propertypanel.WallFieldPanelTest.findTable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.EarthPressureDeterminationType;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.StandardWallEarthPressureDiagram;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.tablemodel.EarthPressureManualDiagramTableModel;
import evrilio.talren.gui.tablemodel.LocalActionCoefficientTableModel;
import evrilio.talren.gui.tablemodel.WallBaseSoilLayerTableModel;

/**
 * Module mur de la situation courante de l'exemple de mur, tel que la fenêtre principale le montre.
 */
class WallPanelTest
{
	@TempDir
	Path directory;

	private final MainFrame mainFrame = MainFrame.getMainFrame();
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
		return ProjectUtils.getProject().getCurrentStage().getCurrentSituation();
	}

	private Component panel()
	{
		return (Component) mainFrame.getPropertyPanel();
	}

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
		SwingUtilities.invokeAndWait(() -> findTable(panel(), WallBaseSoilLayerTableModel.class).setValueAt(1500., 0, 3));
		assertEquals(1500., situation().getWallBaseSoilLayerDefinitionForSoilLayer(ProjectUtils.getProject().getSoilLayers().get(0))
				.getEquivalentNetLimitPressure());
		SwingUtilities.invokeAndWait(() -> mainFrame.getUndoManager().undo());
		assertEquals(1200., situation().getWallBaseSoilLayerDefinitionForSoilLayer(ProjectUtils.getProject().getSoilLayers().get(0))
				.getEquivalentNetLimitPressure());
		SwingUtilities.invokeAndWait(() -> mainFrame.getUndoManager().redo());
		mainFrame.saveProject();
		mainFrame.openProject(file, true);
		assertEquals(1500., situation().getWallBaseSoilLayerDefinitionForSoilLayer(ProjectUtils.getProject().getSoilLayers().get(0))
				.getEquivalentNetLimitPressure());
	}

	@Test
	void manualDiagramPointEditChangesTheSituation() throws Exception
	{
		// Diagramme de poussée d'ensemble à un tronçon, en saisie guidée.
		StandardWallEarthPressureDiagram diagram = new StandardWallEarthPressureDiagram(situation());
		diagram.addLeg(new Point2D.Double(8, 7), new Point2D.Double(8, 4), 0., 20., 90.);
		situation().setWallActiveEarthPressureDeterminationType(EarthPressureDeterminationType.GUIDED_MANUAL_ENTRY);
		situation().setWallActiveEarthPressureDiagramForAction(null, diagram);
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.updateAll();
			// Ligne 1 : point bas du tronçon 1 ; colonne 3 : q.
			findTable(panel(), EarthPressureManualDiagramTableModel.class).setValueAt(30., 1, 3);
		});
		assertEquals(30., situation().getWallActiveEarthPressureDiagramForAction(null).getBottomQ(0));
		SwingUtilities.invokeAndWait(() -> mainFrame.getUndoManager().undo());
		assertEquals(20., situation().getWallActiveEarthPressureDiagramForAction(null).getBottomQ(0));
	}

	@Test
	void combinationGridFollowsACoefficientChange() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// Ligne 0 : γ_Wm ; colonne 2 : valeur défavorable (sup).
			findTable(panel(), LocalActionCoefficientTableModel.class).setValueAt(1.6, 0, 2);
			List<Component> buttons = new ArrayList<>();
			collect(panel(), AbstractButton.class, buttons);
			buttons.stream().map(AbstractButton.class::cast).filter(button -> "Calculer".equals(button.getText())).findFirst()
					.orElseThrow().doClick();
		});
		List<Component> labels = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> collect(panel(), JLabel.class, labels));
		assertTrue(labels.stream().anyMatch(label -> "1,60".equals(((JLabel) label).getText())));
		assertEquals(1.6, situation().getWallCombinations().get(0).getGammaWm());
	}
}
