package evrilio.talren.gui.propertypanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.HydraulicConditionType;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlyMeshTriangle;
import evrilio.talren.business.Stage;
import evrilio.talren.business.flow.HydraulicPotentialType;
import evrilio.talren.business.flow.ReadOnlyLimitConditions;
import evrilio.talren.business.mesh.Node;
import evrilio.talren.gui.GraphicalPanelTest;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.wizard.TXTImportWizard;
import evrilio.talren.gui.worker.MeshTriangleImportWorker;

/**
 * Triangles du maillage de pressions interstitielles importés d'un fichier texte comme l'onglet
 * des triangles le fait, puis dessinés (isovaleurs, conditions aux limites et écoulement).
 */
class MeshTriangleTabPanelTest
{
	/** Deux triangles couvrant le talus ; u = 10 (8 - 0,1 x - y), soit une charge H = 8 - 0,1 x. */
	private static final String MESH = "0 0 80 30 0 50 30 10 -50\n0 0 80 30 10 -50 0 10 -20\n";

	@TempDir
	Path directory;

	private Stage stage;
	/** Messages des boîtes fermées par le test. */
	private final List<String> messages = new ArrayList<>();
	/** Valide toute boîte de message dès qu'elle s'ouvre. */
	private final Timer dialogCloser = new Timer(100, e -> {
		for(Window window : Window.getWindows())
			if(window instanceof JDialog && window.isShowing()) {
				JOptionPane optionPane = LoadGroupTabPanelTest.find(window, JOptionPane.class);
				if(optionPane != null) {
					messages.add(String.valueOf(optionPane.getMessage()));
					optionPane.setValue(JOptionPane.OK_OPTION);
				}
			}
	});

	@BeforeEach
	void openMeshedSlope() throws Exception
	{
		String text = Files.readString(Path.of("examples/slope.t6p")).replace("\"GROUNDWATER\"", "\"INTERSTITIAL_PRESSURES_MESH\"")
				.replace("isovalueVisible=\"false\"", "isovalueVisible=\"true\"").replace("limitConditionsVisible=\"false\"", "limitConditionsVisible=\"true\"")
				.replace("flowSpeedVectorsVisible=\"false\"", "flowSpeedVectorsVisible=\"true\"");
		MainFrame.getMainFrame().openProject(Files.writeString(directory.resolve("slope.t6p"), text).toFile(), true);
		stage = ProjectUtils.getProject().getCurrentStage();
		dialogCloser.start();
	}

	@AfterEach
	void close() throws Exception
	{
		dialogCloser.stop();
		MainFrame.getMainFrame().closeProject(true);
	}

	/**
	 * Import d'un fichier par l'assistant et le travailleur que l'onglet lui donne, sur le fil
	 * des événements comme au clic.
	 */
	private void importFile(String content) throws Exception
	{
		File file = Files.writeString(directory.resolve("mesh.txt"), content).toFile();
		SwingUtilities.invokeAndWait(() -> new TXTImportWizard<>(new MeshTriangleImportWorker(stage), file));
	}

	/**
	 * Dessine la zone graphique (qui lance les calculs manquants) puis attend la condition.
	 */
	private static void paintUntil(BooleanSupplier condition) throws Exception
	{
		for(int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			GraphicalPanelTest.paint(MainFrame.getMainFrame().getGraphicalPanel());
			Thread.sleep(100);
		}
	}

	@Test
	void importedTrianglesFillTheStageAndAreDrawnWithTheirIsovalues() throws Exception
	{
		importFile(MESH);
		assertEquals(2, stage.getMeshTriangleCount());
		assertEquals(4, stage.getMeshNodes().size());
		paintUntil(() -> !stage.getIsovalueZoneMap().getIsovalueZones().isEmpty());
		assertFalse(stage.getIsovalueTrianglesAsOriginalList().isEmpty());
		assertFalse(stage.getIsovalueZoneMap().getIsovalueZones().isEmpty());
	}

	@Test
	void fileWithANonNumericCellIsRefusedWithAMessage() throws Exception
	{
		importFile(MESH.replace("30 0 50", "30 0 cinquante"));
		assertEquals(0, stage.getMeshTriangleCount());
		assertTrue(messages.stream().anyMatch(message -> message.contains("cinquante")), messages.toString());
	}

	@Test
	void calculatedMeshGetsItsLimitConditionsAndFlowWhenDrawn() throws Exception
	{
		importFile(MESH);
		stage.setHydraulicConditionType(HydraulicConditionType.CALCULATED_INTERSTITIAL_PRESSURE_MESH);
		paintUntil(() -> stage.getLimitConditions() != null);
		ReadOnlyLimitConditions limitConditions = stage.getLimitConditions();
		// Bords verticaux : charge de la nappe de la phase, de 6 m en x = 0 à 4 m en x = 30.
		for(Node node : limitConditions.getHydraulicPotentialedNodes())
			assertEquals(node.getX() == 0 ? 6. : 4., limitConditions.getHydraulicPotential(node), 1e-9);
		assertEquals(HydraulicPotentialType.X_MIN_POTENTIAL, limitConditions.getHydraulicPotentialType(limitConditions.getHydraulicPotentialedNodes()
				.stream().filter(node -> node.getX() == 0).findFirst().get()));
		assertEquals(4, limitConditions.getHydraulicPotentialedNodes().size());
		// Seul le bord supérieur (y = 10) s'écoule librement.
		assertEquals(1, limitConditions.getFreeFlowEdgedTriangles().size());
		// Écoulement vers les x croissants : -grad H = (0,1 ; 0).
		for(ReadOnlyMeshTriangle triangle : stage.getMeshTrianglesAsOriginalList()) {
			assertEquals(0.1, triangle.getGravityCenterFlowX(), 1e-9);
			assertEquals(0., triangle.getGravityCenterFlowY(), 1e-9);
		}
	}
}
