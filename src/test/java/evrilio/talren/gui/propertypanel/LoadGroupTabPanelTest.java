/*
 * The test opens a copy of the slope example, shows the frame and selects its first load. It then
 * clicks that load in the load group tab's list and picks the new group item from the popup menu
 * that opens. A timer answers the name question with Groupe A. The group of the first compiled
 * load is read after each step: after the move, after a save and undo, and after reopening the
 * saved file.
 */
package evrilio.talren.gui.propertypanel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.gui.MainFrame;

/**
 * Groupes de surcharges : la surcharge de l'exemple de talus placée dans un nouveau groupe par le
 * menu de l'onglet, puis l'annulation.
 */
class LoadGroupTabPanelTest
{
	@TempDir
	Path directory;

	private final MainFrame mainFrame = MainFrame.getMainFrame();

	@AfterEach
	void close() throws Exception
	{
		mainFrame.closeProject(true);
	}

	/**
	 * Premier composant du type demandé, le composant donné compris.
	 */
	static <T> T find(Component component, Class<T> type)
	{
		// Depth-first search that returns the first match, starting with the component itself, or
		// null when nothing matches.
		if(type.isInstance(component))
			return type.cast(component);
		if(component instanceof Container)
			for(Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if(found != null)
					return found;
			}
		return null;
	}

	private static String groupName()
	{
		// The first compiled load stands for the load being moved, so its group name shows where
		// the load ended up.
		return ProjectUtils.getProject().getCompiledLoads().get(0).getGroup().getName();
	}

	@Test
	void loadMovedIntoANewGroupIsSavedAndUndone() throws Exception
	{
		File file = Files.copy(Path.of("examples/slope.t6p"), directory.resolve("slope.t6p")).toFile();
		mainFrame.openProject(file, true);
		SwingUtilities.invokeAndWait(() -> {
			// The frame is shown so that the popup menu and the name question can appear on
			// screen; updateAll refreshes the panels after the selection.
			mainFrame.setVisible(true);
			mainFrame.getGraphicalPanel().setSelectedPaintable(ProjectUtils.getProject().getLoads().get(0));
			mainFrame.updateAll();
		});
		String oldGroup = groupName();
		SwingUtilities.invokeAndWait(() -> {
			// clic sur la surcharge de la liste, puis "placer dans un nouveau groupe"
			JList<?> list = find(find((Component) mainFrame.getPropertyPanel(), LoadGroupTabPanel.class), JList.class);
			list.setSelectedIndex(0);
			Rectangle cell = list.getCellBounds(0, 0);
			// This is a synthetic single click inside the first cell; the popup read on the next
			// line is expected to open from this click.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false));
			// The first element of the menu selection path is taken to be the popup menu that just
			// opened.
			JPopupMenu popupMenu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			JMenuItem newGroupItem = null;
			// The item is matched by its localized label; if no item matches, newGroupItem stays
			// null and doClick throws.
			for(Component item : popupMenu.getComponents())
				if(item instanceof JMenuItem && ((JMenuItem) item).getText().equals(Resource.getLabel("placer_nouveau_groupe_")))
					newGroupItem = (JMenuItem) item;
			popupMenu.setVisible(false);
			// la question du nom reçoit "Groupe A" puis OK
			Timer answer = new Timer(100, null);
			// The name question opens while doClick is still running, so the answer comes from
			// this timer firing on the event thread until an option pane is showing.
			answer.addActionListener(e -> {
				for(Window window : Window.getWindows())
					if(window.isShowing() && find(window, JOptionPane.class) != null) {
						// Stopping the timer first makes sure the answer is given only once.
						answer.stop();
						find(window, JTextField.class).setText("Groupe A");
						// The first button inside the option pane is clicked as the OK button, so
						// this step depends on the button order.
						find(find(window, JOptionPane.class), AbstractButton.class).doClick();
					}
			});
			answer.start();
			newGroupItem.doClick();
		});
		assertEquals("Groupe A", groupName());
		// Saving here means the file keeps Groupe A even after the undo below.
		mainFrame.saveProject();

		// Undo changes only the project in memory, putting the load back into its old group.
		SwingUtilities.invokeAndWait(() -> mainFrame.getUndoManager().undo());
		assertEquals(oldGroup, groupName());

		// Reopening reads the saved file, so the group it shows is the one saved before the undo.
		mainFrame.openProject(file, true);
		assertEquals("Groupe A", groupName());
	}
}
