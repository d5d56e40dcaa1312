/*
 * Changes the total base width of the wall example's first wall through the geometry table in the
 * property panel, then checks the width and the weight derived from it. The main frame's undo
 * manager must then restore the width from the file.
 */
package evrilio.talren.gui.propertypanel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Wall;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.tablemodel.WallGeometryTableModel;

/**
 * Panneau d'un mur sélectionné : une largeur modifiée dans la géométrie, puis annulée.
 */
class WallFieldPanelTest
{
	@TempDir
	Path directory;

	/**
	 * Premier tableau de la fenêtre dont le modèle est du type demandé.
	 */
	static JTable findTable(Component component, Class<?> modelClass)
	{
		// Depth-first, so the first match in component order wins; returns null when no table has
		// a model of that class.
		if(component instanceof JTable && modelClass.isInstance(((JTable) component).getModel()))
			return (JTable) component;
		if(component instanceof Container)
			for(Component child : ((Container) component).getComponents()) {
				JTable table = findTable(child, modelClass);
				if(table != null)
					return table;
			}
		return null;
	}

	@Test
	void widthEditedInTheGeometryTableIsUndoneByTheMainFrame() throws Exception
	{
		File file = Files.copy(Path.of("examples/wall.t6p"), directory.resolve("wall.t6p")).toFile();
		MainFrame mainFrame = MainFrame.getMainFrame();
		mainFrame.openProject(file, true);
		Wall wall = ProjectUtils.getProject().getWall(0);
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.getGraphicalPanel().setSelectedPaintable(wall);
			mainFrame.updateAll();
			// Ligne 0 : B, largeur totale de la base.
			findTable((Component) mainFrame.getPropertyPanel(), WallGeometryTableModel.class).setValueAt(3., 0, 1);
		});
		// setValueAt goes through the table to its model, so the wall changes just as it would
		// after a typed edit.
		assertEquals(3., wall.getTotalBaseWidth());
		// With the new width of 3, the expected weight is 24 · 3 · 3 = 216.
		assertEquals(24. * 3 * 3, wall.getWeight(), 1e-9);
		// Undo runs on the event thread, as a menu action would.
		SwingUtilities.invokeAndWait(() -> mainFrame.getUndoManager().undo());
		assertEquals(2., wall.getTotalBaseWidth());
		mainFrame.closeProject(true);
	}
}
