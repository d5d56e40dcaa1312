/*
 * Checks that the upper bound on F, set in the result display panel, changes what the graphical
 * panel draws. The slope example is calculated through the full task chain. Three images are then
 * painted: the default view, the view after the all-surfaces button is clicked, and that view with
 * the bound entered. The bounded image must differ from the default one, but by fewer pixels than
 * the unbounded all-surfaces image does.
 */
package evrilio.talren.gui.propertypanel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.gui.GraphicalPanelTest;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.task.InputFileWritingTask;
import evrilio.talren.gui.task.KernelTask;
import evrilio.talren.gui.task.StabilityResultCompressingTask;
import evrilio.talren.gui.task.StabilityResultDecodingTask;
import evrilio.talren.gui.task.TaskDialog;
import evrilio.talren.gui.undo.component.DoubleField;

/**
 * Réglages d'affichage des résultats d'une situation calculée, tels que le dessin les applique.
 */
class ResultDisplayPanelTest
{
	@TempDir
	Path directory;

	@AfterEach
	void close() throws Exception
	{
		MainFrame.getMainFrame().closeProject(true);
	}

	/**
	 * Nombre de pixels qui diffèrent entre deux images.
	 */
	static int difference(BufferedImage image1, BufferedImage image2)
	{
		// Walks over image1's size only, so image2 must be at least as large or getRGB throws;
		// packed ARGB ints are compared, so any change of colour or alpha counts as one pixel.
		int count = 0;
		for(int x = 0; x < image1.getWidth(); x++)
			for(int y = 0; y < image1.getHeight(); y++)
				if(image1.getRGB(x, y) != image2.getRGB(x, y))
					count++;
		return count;
	}

	@Test
	void superiorBoundSetInThePanelHidesTheSurfacesAboveIt() throws Exception
	{
		MainFrame mainFrame = MainFrame.getMainFrame();
		// Works on a copy in the per-test directory so the example file is left as it is.
		File file = Files.copy(Path.of("examples/slope.t6p"), directory.resolve("slope.t6p")).toFile();
		mainFrame.openProject(file, true);
		Situation situation = ProjectUtils.getProject().getStage(0).getSituation(0);
		// Input writing, kernel, decoding and compressing, in this order; afterwards the result
		// manager holds the critical surface whose F is read below.
		new TaskDialog(false, false, new InputFileWritingTask(situation, true), new KernelTask(situation, true),
				new StabilityResultDecodingTask(situation, true), new StabilityResultCompressingTask(situation));
		// Rebuilds the property panel for the calculated situation, so its buttons and fields
		// exist before they are searched.
		SwingUtilities.invokeAndWait(mainFrame::updateAll);
		Component panel = (Component) mainFrame.getPropertyPanel();
		BufferedImage critical = GraphicalPanelTest.paint(mainFrame.getGraphicalPanel());

		// The button is found by the label from Resource, so the test follows the application's
		// own text.
		SwingUtilities.invokeAndWait(() -> WallPanelTest.findButton(panel, Resource.getLabel("afficher_toutes_surfaces_rupture")).doClick());
		BufferedImage all = GraphicalPanelTest.paint(mainFrame.getGraphicalPanel());

		// Borne supérieure à 1,5 fois le F critique, saisie dans le champ voisin de sa case.
		double bound = 1.5 * situation.getStabilityResultManager().getCriticalFailureSurface().getTotalF();
		// Ticks the bound's checkbox, then fills every DoubleField that shares its parent;
		// postActionEvent commits the value as Enter would.
		SwingUtilities.invokeAndWait(() -> {
			AbstractButton checkBox = WallPanelTest.findButton(panel, Resource.getLabel("activer_borne_superieure_f"));
			checkBox.doClick();
			for(Component sibling : checkBox.getParent().getComponents())
				if(sibling instanceof DoubleField) {
					((DoubleField) sibling).setText(String.valueOf(bound));
					((DoubleField) sibling).postActionEvent();
				}
		});
		BufferedImage bounded = GraphicalPanelTest.paint(mainFrame.getGraphicalPanel());

		int allPixels = difference(critical, all);
		int boundedPixels = difference(critical, bounded);
		// Example: if all surfaces change 1000 pixels, the bounded image must change between 1 and
		// 999 pixels, since some surfaces stay visible and the ones above 1.5 F are hidden.
		assertTrue(boundedPixels > 0 && boundedPixels < allPixels, boundedPixels + " / " + allPixels);
	}
}
