/*
 * Each test opens a fresh copy of the slope example before it runs and closes it afterwards. The
 * first test opens the print wizard on the Swing event thread, waits for its window, renders the
 * preview panel into an image and counts watermark pixels. The second test builds a one-page
 * report directly, prints it into an image the size of the page format and measures how far its
 * black pixels reach.
 */
package evrilio.talren.gui.print;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.print.block.Block;
import evrilio.talren.gui.print.block.TextBlock;
import evrilio.talren.gui.print.page.DataPage;
import evrilio.talren.gui.print.page.Page;

/**
 * Impression de l'exemple de talus : l'aperçu de l'assistant et la page remise à l'imprimante.
 */
class PrintWizardTest
{
	@TempDir
	Path directory;

	private final MainFrame mainFrame = MainFrame.getMainFrame();

	@BeforeEach
	void open() throws Exception
	{
		mainFrame.openProject(Files.copy(Path.of("examples/slope.t6p"), directory.resolve("slope.t6p")).toFile(), true);
	}

	@AfterEach
	void close() throws Exception
	{
		mainFrame.closeProject(true);
	}

	/**
	 * Depth-first walk that adds the component itself, then every descendant of the requested
	 * type.
	 */
	private static void collect(Component component, Class<?> type, java.util.List<Component> found)
	{
		if(type.isInstance(component))
			found.add(component);
		if(component instanceof Container)
			for(Component child : ((Container) component).getComponents())
				collect(child, type, found);
	}

	/** Nombre de pixels du gris léger du filigrane (noir à 30/255 sur blanc). */
	private static int watermarkPixels(BufferedImage image)
	{
		// Only exact matches of the grey are counted, so anti-aliased edges of the watermark are
		// left out.
		int count = 0;
		for(int x = 0; x < image.getWidth(); x++)
			for(int y = 0; y < image.getHeight(); y++)
				if(image.getRGB(x, y) == new Color(225, 225, 225).getRGB())
					count++;
		return count;
	}

	@Test
	void previewShowsTheDemoWatermarkAndThePageCount() throws Exception
	{
		// The wizard opens later on the event thread, so the loop checks for a showing window up
		// to 100 times at 100 ms intervals, about ten seconds in all.
		SwingUtilities.invokeLater(() -> PrintWizard.showPrintWizard(ProjectUtils.getProject()));
		// A one-element array lets the lambda assign the window found on the event thread.
		Window[] wizard = new Window[1];
		for(int i = 0; i < 100 && (wizard[0] == null || !wizard[0].isShowing()); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> wizard[0] = PrintWizard.getPrintWizard());
		}
		SwingUtilities.invokeAndWait(() -> {
			java.util.List<Component> components = new java.util.ArrayList<>();
			collect(wizard[0], JComponent.class, components);
			// The preview is found by its simple class name, so renaming that class makes get
			// throw NoSuchElementException.
			JComponent preview = (JComponent) components.stream().filter(c -> c.getClass().getSimpleName().equals("PreviewPanel")).findFirst().get();
			// The image takes the preview's laid-out size; a preview of zero width or height would
			// make the BufferedImage constructor throw.
			BufferedImage image = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = image.createGraphics();
			preview.paint(g2d);
			g2d.dispose();
			assertTrue(watermarkPixels(image) > 1000);
			components.clear();
			collect(wizard[0], JLabel.class, components);
			// The page count label must read exactly the localized word for page followed by 1/1.
			assertTrue(components.stream().anyMatch(c -> (Resource.getLabel("page") + " 1/1").equals(((JLabel) c).getText())));
			// The wizard is disposed on the event thread so that the next test opens a new one.
			wizard[0].dispose();
		});
	}

	@Test
	void printedPageFillsTheSheet() throws Exception
	{
		// A data page with a single text block is enough to draw the page frame.
		Page page = new DataPage(ProjectUtils.getProject(), new SmartList<Block>(new TextBlock("Projet", "Essai")));
		Report report = new Report(new SmartList<>(page));
		PageFormat pageFormat = report.getPageFormat(0);
		BufferedImage image = new BufferedImage((int) pageFormat.getWidth(), (int) pageFormat.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		// A new TYPE_INT_RGB image starts all black, so it is painted white first; otherwise the
		// whole image would count as frame.
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		report.getPrintable(0).print(g2d, pageFormat, 0);
		g2d.dispose();
		// le cadre noir de la page arrive près des bords de la feuille
		int maxX = 0;
		int maxY = 0;
		for(int x = 0; x < image.getWidth(); x++)
			for(int y = 0; y < image.getHeight(); y++)
				if((image.getRGB(x, y) & 0xFFFFFF) == 0) {
					maxX = Math.max(maxX, x);
					maxY = Math.max(maxY, y);
				}
		// The frame must reach past 95 % of both sides; for an image 600 pixels wide, maxX must
		// exceed 570.
		assertTrue(maxX > 0.95 * image.getWidth() && maxY > 0.95 * image.getHeight(), maxX + "x" + maxY);
	}
}
