package evrilio.talren.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Dessin de la phase courante par la zone graphique de la fenêtre principale.
 */
public class GraphicalPanelTest
{
	@TempDir
	Path directory;

	@AfterEach
	void close() throws Exception
	{
		MainFrame.getMainFrame().closeProject(true);
	}

	/**
	 * Image de la zone graphique, de 900 x 600 pixels.
	 */
	public static BufferedImage paint(GraphicalPanel panel) throws Exception
	{
		BufferedImage image = new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			panel.setSize(image.getWidth(), image.getHeight());
			Graphics2D graphics = image.createGraphics();
			panel.paint(graphics);
			graphics.dispose();
		});
		return image;
	}

	@Test
	void groundwaterLineOfTheSlopeExampleIsDrawnAcrossTheSoil() throws Exception
	{
		File file = Files.copy(Path.of("examples/slope.t6p"), directory.resolve("slope.t6p")).toFile();
		MainFrame.getMainFrame().openProject(file, true);
		BufferedImage image = paint(MainFrame.getMainFrame().getGraphicalPanel());
		// Colonnes où passe la ligne de nappe (bleue) : elle traverse les 30 m du talus.
		int columns = 0;
		for(int x = 0; x < image.getWidth(); x++) {
			boolean blue = false;
			for(int y = 0; y < image.getHeight() && !blue; y++) {
				int rgb = image.getRGB(x, y);
				blue = (rgb & 0xFF) > 150 && (rgb >> 16 & 0xFF) < 100 && (rgb >> 8 & 0xFF) < 100;
			}
			if(blue)
				columns++;
		}
		assertTrue(columns > image.getWidth() / 2, columns + " columns");
	}
}
