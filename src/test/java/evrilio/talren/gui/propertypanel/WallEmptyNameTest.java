/*
 * Clears the name of the wall example's first wall through its property panel and checks that the
 * wall takes the empty name. It then checks that the name field shows the error tooltip and that
 * the field's parent gets a red line border.
 */
package evrilio.talren.gui.propertypanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Wall;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.undo.component.UndoableTextField;

/**
 * Un mur sans nom : son champ de nom est marqué (bordure rouge, message en bulle d'aide).
 */
class WallEmptyNameTest
{
	@TempDir
	Path directory;

	/**
	 * Depth-first search that returns the first UndoableTextField whose text equals text, or null
	 * when none matches. The field is matched by content, so an earlier field with the same text
	 * would be returned instead; text must not be null.
	 */
	static UndoableTextField findField(Component component, String text)
	{
		if(component instanceof UndoableTextField && text.equals(((UndoableTextField) component).getText()))
			return (UndoableTextField) component;
		if(component instanceof Container)
			for(Component child : ((Container) component).getComponents()) {
				UndoableTextField field = findField(child, text);
				if(field != null)
					return field;
			}
		return null;
	}

	@Test
	void emptyWallNameMarksTheNameField() throws Exception
	{
		File file = Files.copy(Path.of("examples/wall.t6p"), directory.resolve("wall.t6p")).toFile();
		MainFrame mainFrame = MainFrame.getMainFrame();
		mainFrame.openProject(file, true);
		Wall wall = ProjectUtils.getProject().getWall(0);
		UndoableTextField[] field = new UndoableTextField[1];
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.getGraphicalPanel().setSelectedPaintable(wall);
			mainFrame.updateAll();
			// The name field is found through the wall's current name, since the panel gives no
			// other handle to it.
			field[0] = findField((Component) mainFrame.getPropertyPanel(), wall.getName());
			assertNull(field[0].getToolTipText());
			field[0].setText("");
			// postActionEvent commits the empty text as Enter would.
			field[0].postActionEvent();
		});
		// A separate invokeAndWait lets events queued by the commit run first, before the checks.
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("", wall.getName());
			// Searched again, now by the empty text, rather than reusing the earlier reference.
			field[0] = findField((Component) mainFrame.getPropertyPanel(), "");
			assertEquals(Resource.getLabel("nom_mur_vide_erreur"), field[0].getToolTipText());
			// The border is read on the field's parent, which must be a JComponent with a
			// LineBorder or the casts fail.
			assertEquals(Color.RED, ((LineBorder) ((JComponent) field[0].getParent()).getBorder()).getLineColor());
		});
		mainFrame.closeProject(true);
	}
}
