/*
 * Shows the project's compiled loads in a single-selection list and lets the user regroup them
 * through a popup menu that opens on a click over a row. The menu can move the selected load into
 * a group already used by some load, into a newly named group, or out of its group. Each action
 * builds a LoadGroupChangeEdit, passes the result of its doo() to the main frame's undo manager,
 * then calls updateAll. The list holds an array snapshot of the project's loads, so update() must
 * be called to show later changes and to keep the selection in range.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.Load;
import evrilio.talren.business.LoadGroup;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.StandardLoadGroup;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.undo.LoadGroupChangeEdit;

public class LoadGroupTabPanel extends AbstractLoadTabPanel {
  private final JList<CompiledLoad> compiledLoadList;

  private final JScrollPane compiledLoadListScrollPane;

  public LoadGroupTabPanel(LoadPropertyPanel loadPropertyPanel) {
    super(loadPropertyPanel);

    final Sequence<CompiledLoad> compiledLoads = ProjectUtils.getProject()
        .getCompiledLoads();
    compiledLoadList = new JList<>(compiledLoads.stream()
        .toArray(CompiledLoad[]::new));
    compiledLoadList.setToolTipText(Resource
        .getLabel("liste_des_surcharges_du_projet"));
    // The new renderer wraps the list's default renderer and is given this panel.
    compiledLoadList.setCellRenderer(new CompiledLoadListRenderer(
        compiledLoadList.getCellRenderer(), this));
    // Single selection lets the click handler treat getSelectedValue as the one load the menu acts
    // on.
    compiledLoadList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    compiledLoadListScrollPane = new JScrollPane(compiledLoadList);
    compiledLoadListScrollPane.getHorizontalScrollBar()
        .setPreferredSize(new Dimension(15, 15));
    compiledLoadListScrollPane.getVerticalScrollBar()
        .setPreferredSize(new Dimension(15, 15));
    compiledLoadListScrollPane.setPreferredSize(new Dimension(300, 200));
    compiledLoadListScrollPane.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(30, 30, 30, 30),
        BorderFactory.createLineBorder(Color.GRAY)));

    compiledLoadList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // locationToIndex returns the nearest row even for a click in the empty area below the
        // last row, and -1 for an empty list. The bounds check drops both cases, so no popup opens
        // unless the pointer is really on a row.
        int index = compiledLoadList.locationToIndex(e.getPoint());
        Rectangle cellBounds = compiledLoadList.getCellBounds(index, index);
        if (cellBounds == null || !cellBounds.contains(e.getPoint()))
          return;

        // The load comes from the current selection, not from the clicked index.
        CompiledLoad selectedCompiledLoad = compiledLoadList
            .getSelectedValue();
        if (selectedCompiledLoad != null) {
          // Groups are gathered from every load's group list and deduplicated with distinct(), so
          // a group shared by several loads appears once. A group that no load lists is not
          // offered.
          JPopupMenu popupMenu = new JPopupMenu();

          /*
           * Existing groups
           */
          ProjectUtils.getProject().getLoads().stream()
              .map(Load::getGroups).flatMap(Sequence::stream).distinct()
              .forEach(loadGroup -> {
                JMenuItem groupMenuItem = new JMenuItem(Resource.getLabel(
                    "placer_groupe_g",
                    new String[] { "%g", loadGroup.getName() }));
                groupMenuItem.addActionListener(ev -> {
                  MainFrame.getMainFrame().getUndoManager()
                      .addEdit(new LoadGroupChangeEdit(
                          selectedCompiledLoad, loadGroup).doo());
                  MainFrame.getMainFrame().updateAll();
                });
                // The entry for the load's current group is disabled, compared by reference, so
                // choosing it cannot record a no-op edit.
                groupMenuItem
                    .setEnabled(selectedCompiledLoad.getGroup() != loadGroup);
                popupMenu.add(groupMenuItem);
              });

          /*
           * New group
           */
          JMenuItem createGroupMenuItem = new JMenuItem(
              Resource.getLabel("placer_nouveau_groupe_"));
          createGroupMenuItem.addActionListener(ev -> {
            // The dialog returns null on cancel, and then nothing changes.
            String response = JOptionPane.showInputDialog(
                compiledLoadList, Resource.getLabel(
                    "quel_nom_nouveau_groupe_"));

            if (response != null) {
              // A new StandardLoadGroup is created on each confirm, even if an existing group has
              // the same name.
              LoadGroup loadGroup = new StandardLoadGroup(
                  ProjectUtils.getProject(), response);
              MainFrame.getMainFrame().getUndoManager()
                  .addEdit(new LoadGroupChangeEdit(
                      selectedCompiledLoad, loadGroup).doo());
              MainFrame.getMainFrame().updateAll();
            }
          });
          popupMenu.add(createGroupMenuItem);

          /*
           * Out of group
           */
          JMenuItem ungroupMenuItem = new JMenuItem(Resource.getLabel(
              "sortir_groupe_g", new String[] { "%g",
                  selectedCompiledLoad.getGroup() == null
                      ? "\u2013"
                      : selectedCompiledLoad.getGroup().getName() }));
          // Passing a null group removes the load from its group. The label shows an en dash for
          // an ungrouped load, and the item is then disabled.
          ungroupMenuItem.addActionListener(ev -> {
            MainFrame.getMainFrame().getUndoManager().addEdit(
                new LoadGroupChangeEdit(selectedCompiledLoad, null).doo());
            MainFrame.getMainFrame().updateAll();
          });
          ungroupMenuItem.setEnabled(selectedCompiledLoad.getGroup() != null);
          popupMenu.add(ungroupMenuItem);

          // The coordinates are relative to the list, so the menu opens at the click point.
          popupMenu.show(compiledLoadList, e.getX(), e.getY());
        }
      }
    });

    JPanel buttonPanel = new JPanel();

    JPanel compiledLoadPanel = new JPanel(new BorderLayout(1, 5));
    compiledLoadPanel.add(buttonPanel, BorderLayout.NORTH);
    compiledLoadPanel.add(compiledLoadListScrollPane, BorderLayout.CENTER);

    JScrollPane scrollPane = GUIFactory
        .createWheelFastScrollPane(compiledLoadPanel, 20, 30);
    scrollPane.getHorizontalScrollBar()
        .setPreferredSize(new Dimension(15, 15));
    scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
    scrollPane.setBorder(BorderFactory.createEmptyBorder());

    // A 1x1 grid makes the scroll pane fill the whole tab.
    setLayout(new GridLayout(1, 1));
    add(scrollPane);
  }

  public void update() {
    Sequence<CompiledLoad> compiledLoads = ProjectUtils.getProject()
        .getCompiledLoads();

    // Clamping keeps the old selection valid when the list shrinks. For example, index 4 with 3
    // loads left becomes 2. No prior selection (-1), or an empty project where size - 1 is -1,
    // gives -1.
    int newSelectedIndex = Math.min(compiledLoadList.getSelectedIndex(),
        compiledLoads.size() - 1);

    // setListData replaces the model, which drops the old selection, so the saved index is
    // reapplied below.
    compiledLoadList.setListData(compiledLoads.stream()
        .toArray(CompiledLoad[]::new));
    compiledLoadList.revalidate();
    compiledLoadListScrollPane.revalidate();

    /*
     * Selection update
     */
    if (newSelectedIndex >= 0) {
      compiledLoadList.setSelectedIndex(newSelectedIndex);
    } else if (compiledLoads.isEmpty()) {
      compiledLoadList.clearSelection();
    } else {
      compiledLoadList.setSelectedIndex(0);
    }
  }
}
