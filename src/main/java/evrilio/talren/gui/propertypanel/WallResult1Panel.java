/*
 * Builds a two-tab Swing view of the wall stability results held by a Situation. The first tab is
 * a summary table with one row per combination, an icon column and coloured percentage columns.
 * The second tab has a combo box and, under it, a vertical stack of titled result tables for the
 * chosen combination. Whichever control belongs to the visible tab decides the combination written
 * into the situation's stability result manager, and the main frame's graphics are then redrawn.
 * Double-clicking the summary table uses the row index as the combo box index, so both must list
 * combinations in the same order.
 */
package evrilio.talren.gui.propertypanel;

import static evrilio.common.GUIFactory.COMBO_BOX_MOUSE_WHEEL_LISTENER;
import static evrilio.common.GUIFactory.createWheelFastScrollPane;
import static evrilio.talren.business.LimitState.SERVICEABILITY_LIMIT_STATE;
import static evrilio.talren.business.SubsoilDimensioningMethod.FROM_DRAINED_SHEAR_PROPERTIES;
import static evrilio.talren.business.SubsoilDimensioningMethod.FROM_UNDRAINED_SHEAR_PROPERTIES;
import static evrilio.talren.business.SubsoilDimensioningMethod.PENETROMETRICAL;
import static evrilio.talren.business.SubsoilDimensioningMethod.PRESSIOMETRICAL;
import static evrilio.talren.business.SubsoilInterfaceType.RUBBING;
import static evrilio.talren.gui.wizard.SummaryWizard.exportToClipboard;
import static evrilio.talren.gui.wizard.SummaryWizard.exportToExcel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import evrilio.common.Common;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.XTable;
import evrilio.common.XTable.ColumnedFormattedRenderer;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.talren.business.LimitState;
import evrilio.talren.business.ReadOnlyWallCombination;
import evrilio.talren.business.Situation;
import evrilio.talren.business.SubsoilInterfaceType;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.TalrenSubstanceSkin;
import evrilio.talren.gui.UpdateType;
import evrilio.talren.gui.image.Image;
import evrilio.talren.gui.tablemodel.AllCombinationsTableModel;
import evrilio.talren.gui.tablemodel.CombinationResult10TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult11TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult12TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult1TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult2TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult3TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult4TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult5TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult6TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult7TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult8TableModel;
import evrilio.talren.gui.tablemodel.CombinationResult9TableModel;
import evrilio.talren.gui.tablemodel.FoxtaRenderer;
import evrilio.talren.gui.tablemodel.IconedInteger;
import evrilio.talren.gui.tablemodel.IconedPercentage;

/**
 * Panel to contain a {@link JTabbedPane} with 2 tabs :</br>
 * <ul>
 * 	<li>tab displaying a {@link JTable} with all combinations results
 * 	<li>tab displaying results for the selected combination
 * </ul>
 */
public class WallResult1Panel extends JPanel {
	
	/**
	 * Source of every result and wall setting shown here, and the place where the selected
	 * combination is written back through its stability result manager.
	 */
	private final Situation situation;
	
	private final JTabbedPane tabbedPane;
	
	private final JPanel allCombinationsPanel;
	private final XTable allCombinationsTable;
	
	private final JPanel combinationPanel;
	private final PJComboBox<ReadOnlyWallCombination> combinationComboBox;
	private final JPanel combinationSubpanel;
	private final JScrollPane combinationSubpanelScrollPane;
	
	/**
	 * Fill colours painted over the percentage cells: RED for an error, ORANGE for a warning,
	 * GREEN for a passing value, and WORST for the highest passing value.
	 */
	private static final Color GREEN = Tools.getAlphaizedColor(Color.GREEN, 50);
	private static final Color ORANGE = Tools.getAlphaizedColor(Color.ORANGE, 50);
	private static final Color RED = Tools.getAlphaizedColor(Color.RED, 50);
	/* more opaque variant of the green color */
	private static final Color WORST = Tools.getAlphaizedColor(Color.GREEN, 100);
	
	/**
	 * The listeners created here refer to combinationComboBox before it is assigned. They only run
	 * later, so the field is set by the time they need it. The first build of the second tab
	 * happens at the end, after the combo box has been filled and its first item selected.
	 */
	public WallResult1Panel(final Situation situation) {
		super(new BorderLayout());
		
		this.situation = situation;
		
		// tabbed pane
		tabbedPane = new JTabbedPane();
		add(tabbedPane, BorderLayout.CENTER);
		
		// tab 1 : all combinations table
		allCombinationsPanel = new JPanel(new BorderLayout());
		tabbedPane.addTab(Resource.getLabel("toutes_combinaisons"), allCombinationsPanel);
		final AllCombinationsTableModel allCombinationsTableModel = new AllCombinationsTableModel(situation);
		allCombinationsTable = new XTable(allCombinationsTableModel);
		// Cells of type Double in the summary table go through the shared formatted renderer.
		// Columns 0 and 3 to 5 get their own renderers below.
		allCombinationsTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(allCombinationsTableModel,
				new Color[] { TalrenSubstanceSkin.TRANSPARENT_WHITE }, true, true));
		// Renders column 0. It casts every value to IconedInteger, so that column must hold
		// non-null IconedInteger values, and a null image name clears any icon left over from an
		// earlier cell.
		final DefaultTableCellRenderer iconRenderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(final JTable table, final Object value,
					final boolean isSelected, final boolean hasFocus, final int row, final int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				final IconedInteger iconedInteger = (IconedInteger) value;
				if (iconedInteger.getImageName() == null) {
					setIcon(null);
				} else {
					setIcon(Image.getIcon(iconedInteger.getImageName()));
				}
				return this;
			}
		};
		iconRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		allCombinationsTable.getColumnModel().getColumn(0).setCellRenderer(iconRenderer);
		// One renderer instance paints every cell of columns 3 to 5. The background field is set
		// on each call and read back in paintComponent, which paints that cell straight
		// afterwards. Any exception while choosing the colour, such as a value that is not an
		// IconedPercentage, leaves the cell with no fill.
		final DefaultTableCellRenderer percentageRenderer = new DefaultTableCellRenderer() {
			private Color background;
			@Override
			public Component getTableCellRendererComponent(final JTable table, final Object value,
					final boolean isSelected, final boolean hasFocus, final int row, final int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				final IconedPercentage iconedPercentage = (IconedPercentage) value;
				if (iconedPercentage.getImageName() == null) {
					setIcon(null);
				} else {
					setIcon(Image.getIcon(iconedPercentage.getImageName()));
				}
				try {
				if (iconedPercentage.isEmpty()) {
					background = null;
				} else if (iconedPercentage.isError()) {
					background = RED;
				} else if (iconedPercentage.isWarning()) {
					background = ORANGE;
				} else if (areAllRowsGreen(table.convertColumnIndexToModel(column)) && isTheWorst(row, table.convertColumnIndexToModel(column))) {
					background = WORST;
				} else {
					background = GREEN;
				}
				} catch (Exception e) {
					background = null;
				}
				return this;
			}
			/** only works if all the column contains only IconedPercentage */
			private boolean areAllRowsGreen(final int column) {
				for (int i = 0; i < allCombinationsTableModel.getRowCount(); i++) {
					final IconedPercentage value = (IconedPercentage) allCombinationsTableModel.getValueAt(i, column);
					if (value.isError() || value.isWarning()) {
						return false;
					}
				}
				return true;
			}
			// Empty rows are skipped, and ties count as the worst because only a strictly larger
			// value disqualifies the current row.
			private boolean isTheWorst(final int row, final int column) {
				final IconedPercentage currentValue = (IconedPercentage) allCombinationsTableModel.getValueAt(row, column);
				for (int i = 0; i < allCombinationsTableModel.getRowCount(); i++) {
					if (i != row) {
						final IconedPercentage value = (IconedPercentage) allCombinationsTableModel.getValueAt(i, column);
						if (!value.isEmpty() && value.getValue() > currentValue.getValue()) {
							return false;
						}
					}
				}
				return true;
			}
			@Override
			protected void paintComponent(final Graphics g) {
				// The fill is drawn after the label's own painting, so it lies on top of the text
				// and icon.
				super.paintComponent(g);
				final Color back = background;
				if (back != null) {
					g.setColor(back);
					g.fillRect(0, 0, getWidth(), getHeight());
				}
			}
		};
		// Columns 3 to 5 share the stateful renderer above.
		allCombinationsTable.getColumnModel().getColumn(3).setCellRenderer(percentageRenderer);
		allCombinationsTable.getColumnModel().getColumn(4).setCellRenderer(percentageRenderer);
		allCombinationsTable.getColumnModel().getColumn(5).setCellRenderer(percentageRenderer);
		// Columns 0 to 2 have fixed widths. Columns 3 to 5 only get a minimum and can widen.
		allCombinationsTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		allCombinationsTable.getColumnModel().getColumn(0).setMinWidth(80);
		allCombinationsTable.getColumnModel().getColumn(0).setMaxWidth(80);
		allCombinationsTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		allCombinationsTable.getColumnModel().getColumn(1).setMinWidth(60);
		allCombinationsTable.getColumnModel().getColumn(1).setMaxWidth(60);
		allCombinationsTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		allCombinationsTable.getColumnModel().getColumn(2).setMinWidth(100);
		allCombinationsTable.getColumnModel().getColumn(2).setMaxWidth(100);
		allCombinationsTable.getColumnModel().getColumn(3).setPreferredWidth(120);
		allCombinationsTable.getColumnModel().getColumn(3).setMinWidth(120);
		allCombinationsTable.getColumnModel().getColumn(4).setPreferredWidth(120);
		allCombinationsTable.getColumnModel().getColumn(4).setMinWidth(120);
		allCombinationsTable.getColumnModel().getColumn(5).setPreferredWidth(120);
		allCombinationsTable.getColumnModel().getColumn(5).setMinWidth(120);
		allCombinationsTable.setDefaultRenderer(String.class, new FoxtaRenderer(0));
		final JScrollPane tableScrollPane = new JScrollPane(allCombinationsTable);
		tableScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		tableScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
		// The small preferred viewport leaves the sizing to the BorderLayout centre, and filling
		// the viewport height stretches the table over the empty area below the rows.
		allCombinationsTable.setPreferredScrollableViewportSize(new Dimension(50, 70));
		allCombinationsTable.setFillsViewportHeight(true);
		allCombinationsTable.getTableHeader().setResizingAllowed(true);
		allCombinationsTable.setRowHeight(24);
		allCombinationsTable.setHorizontalScrollEnabled(true);
		allCombinationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Every selection change, including clearing the selection, is pushed to the result
		// manager and triggers a redraw.
		allCombinationsTable.getSelectionModel().addListSelectionListener(e -> {
			updateSelectedCombination();
		});
		allCombinationsTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// Single clicks only change the selection, which the listener above already
				// handles.
				if (e.getClickCount() != 2) {
					return;
				}
				final int row = allCombinationsTable.rowAtPoint(e.getPoint());
				if (row < 0 || row >= allCombinationsTableModel.getRowCount()) {
					return;
				}
				// Converting to the model index makes the checks against columns 3, 4 and 5 follow
				// model columns even if the user drags the columns into another order.
				final int column = allCombinationsTable.convertColumnIndexToModel(allCombinationsTable.columnAtPoint(e.getPoint()));
				{ // avoid doing actions when N/A
					final String value = String.valueOf(allCombinationsTableModel.getValueAt(row, column));
					if (value.equals("NaN")) {
						return;
					}
				}
				
				/* move to the tab for this combination */
				tabbedPane.setSelectedIndex(1);
				// Switching to tab 1 fires the change listener. Selecting the row in the combo box
				// fires its item listener, which rebuilds combinationSubpanel for that
				// combination.
				combinationComboBox.setSelectedIndex(row);
				/* move to the right table */
				combinationSubpanelScrollPane.getViewport().setViewPosition(new Point()); // firstly move to the top
				// The model class chosen here must match what updateCombinationResult adds. A
				// column 5 click on a serviceability combination finds no sliding table, because
				// none is built for that case, so the view stays at the top.
				if (column == 3) { // bearing capacity part
					showModel(CombinationResult6TableModel.class); // indicating the right result part of the combination
				} else if (column == 4) { // overturning part
					if (combinationComboBox.getSelectedItem2().getLimitState() == LimitState.SERVICEABILITY_LIMIT_STATE) {
						showModel(CombinationResult10TableModel.class); // indicating the right result part of the combination
					} else {
						showModel(CombinationResult7TableModel.class); // indicating the right result part of the combination
					}
				} else if (column == 5) { // sliding part
					if (situation.getWallSubsoilInterfaceType() == SubsoilInterfaceType.RUBBING) {
						showModel(CombinationResult8TableModel.class); // indicating the right result part of the combination
					} else {
						showModel(CombinationResult9TableModel.class); // indicating the right result part of the combination
					}
				}
			}
			// Deferred with invokeLater so the search runs after the rebuild queued by the combo
			// box change. It looks only at direct child panels of combinationSubpanel, scrolls to
			// the first whose XTable model class is exactly modelClass, and otherwise leaves the
			// view where it is.
			private void showModel(final Class<? extends DirectTableModel> modelClass) {
				SwingUtilities.invokeLater(() -> {
					for (final Component component : combinationSubpanel.getComponents()) {
						if (component instanceof JPanel) {
							final JPanel panel = (JPanel) component;
							for (final Component subcomponent : panel.getComponents()) {
								if (subcomponent instanceof XTable) {
									final XTable table = (XTable) subcomponent;
									if (table.getDirectTableModel().getClass().equals(modelClass)) {
										combinationSubpanelScrollPane.getViewport().setViewPosition(panel.getLocation());
										return;
									}
								}
							}
						}
					}
				});
			}
		});
		allCombinationsPanel.add(tableScrollPane, BorderLayout.CENTER);
		
		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton copyButton = new JButton(Image.getIcon("export_clipboard_icon.png"));
		copyButton.setToolTipText(Resource.getLabel("exporter_presse_papiers"));
		copyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The cast requires the summary table's model to be a ReadOnlyDirectTableModel.
				exportToClipboard((ReadOnlyDirectTableModel) allCombinationsTable.getDirectTableModel(),
						MainFrame.getMainFrame(), null);
			}
		});
		buttonPanel.add(copyButton);
		final JButton exportButton = new JButton(Image.getIcon("export_excel_icon.png"));
		exportButton.setToolTipText(Resource.getLabel("exporter_excel"));
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				try {
					exportToExcel((ReadOnlyDirectTableModel) allCombinationsTable.getDirectTableModel(),
							MainFrame.getMainFrame(), null);
				} catch (final IOException ex) {
					// An export failure is reported through the logger with the main frame as
					// parent instead of being thrown out of the listener.
					Common.getLogger().error(ex, MainFrame.getMainFrame());
				}
			}
		});
		buttonPanel.add(exportButton);
		allCombinationsPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		combinationPanel = new JPanel(new BorderLayout());
		tabbedPane.addTab(Resource.getLabel("resultats_par_combinaison"), combinationPanel);
		
		combinationComboBox = new PJComboBox<>();
		combinationComboBox.addMouseWheelListener(COMBO_BOX_MOUSE_WHEEL_LISTENER);
		// Items are added in the order of getCombinationResults, which is the order the
		// double-click handler assumes matches the table rows.
		combinationComboBox.setNewValues(
				situation.getStabilityResultManager().getCombinationResults().stream().map(CombinationResult::getCombination)
						.toArray(ReadOnlyWallCombination[]::new));
		combinationComboBox.setSelectedIndex(0);
		combinationComboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof ReadOnlyWallCombination) {
					// Shows each item as "name (limit state)", so two combinations with the same
					// name stay distinguishable.
					setText(((ReadOnlyWallCombination) value).getName() + " ("
							+ ((ReadOnlyWallCombination) value).getLimitState().toString() + ")");
				}
				return this;
			}
		});
		combinationComboBox.addItemListener(e -> {
			// A selection change fires DESELECTED for the old item and SELECTED for the new one.
			// Ignoring the first means the panel is rebuilt once per change.
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			updateCombinationResult();
			updateSelectedCombination();
		});
		combinationPanel.add(combinationComboBox, BorderLayout.NORTH);
		
		// BoxLayout needs the panel it lays out as its target, so it is set after construction. It
		// stacks the result tables top to bottom.
		combinationSubpanel = new JPanel(null);
		combinationSubpanel.setLayout(new BoxLayout(combinationSubpanel, BoxLayout.Y_AXIS));
		combinationSubpanelScrollPane = createWheelFastScrollPane(combinationSubpanel, 20, 30);
		combinationSubpanelScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		combinationSubpanelScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
		combinationPanel.add(combinationSubpanelScrollPane, BorderLayout.CENTER);
		
		// Switching tabs changes which control supplies the selection, so the selected combination
		// is recomputed.
		tabbedPane.addChangeListener(e -> updateSelectedCombination());
		
		updateCombinationResult();
	}
	
	/**
	 * Update the selected combination, according to selected combination in table or combobox.
	 */
	public void updateSelectedCombination() {
		// On tab 0 the table's selected view row is used directly as the index into the results. A
		// selection of -1 clears the selected combination.
		if (tabbedPane.getSelectedIndex() == 0) {
			final int selectedRow = allCombinationsTable.getSelectedRow();
			if (selectedRow == -1) {
				situation.getStabilityResultManager().setSelectedCombination(null);
			} else {
				situation.getStabilityResultManager().setSelectedCombination(
						situation.getStabilityResultManager().getCombinationResult(selectedRow).getCombination());
			}
		} else {
			situation.getStabilityResultManager().setSelectedCombination(combinationComboBox.getSelectedItem2());
		}
		
		// Only the graphics are refreshed, since changing the selection does not alter any result.
		MainFrame.getMainFrame().updateAll(UpdateType.JUST_GRAPHICS);
	}

	/**
	 * Update this panel.
	 */
	public void updatePanel() {
		updateCombinationResult();
	}
	
	/**
	 * Update the tab containing result by combinationComboBox.
	 */
	public void updateCombinationResult() {
		// Cleared first so repeated calls replace the tables instead of stacking them.
		combinationSubpanel.removeAll();
		
		final ReadOnlyWallCombination combination = combinationComboBox.getSelectedItem2();
		// Matching is by reference: the combo box items are the same combination objects taken
		// from these results.
		final CombinationResult combinationResult = situation.getStabilityResultManager().getCombinationResults().stream()
				.filter(result -> result.getCombination() == combination).findAny().orElse(null);
		// With no selected item or no matching result, the subpanel is left empty.
		if (combinationResult == null) {
			return;
		}
		
		// The tables are stacked in this order: eccentric torsor, centred torsor, bearing
		// capacity, soil weight, one resistance table, then overturning, and finally sliding for
		// combinations that are not serviceability ones.
		combinationSubpanel.add(
				generateTable(new CombinationResult12TableModel(situation, combinationResult), Resource.getLabel("torseur_combine_excentre")));
		combinationSubpanel.add(
				generateTable(new CombinationResult11TableModel(situation, combinationResult), Resource.getLabel("torseur_combine_centre")));
		combinationSubpanel.add(
				generateTable(new CombinationResult6TableModel(situation, combinationResult), Resource.getLabel("verification_portance")));
		combinationSubpanel.add(
				generateTable(new CombinationResult1TableModel(situation, combinationResult), Resource.getLabel("poids_terres_apres_travaux")));
		// The dimensioning method is a single value, so at most one of these four resistance
		// tables is added.
		if (situation.getWallSubsoilDimensioningMethod() == PRESSIOMETRICAL) {
			combinationSubpanel.add(
					generateTable(new CombinationResult2TableModel(situation, combinationResult), Resource.getLabel("resistance_nette_ponderee")));
		}
		if (situation.getWallSubsoilDimensioningMethod() == PENETROMETRICAL) {
			combinationSubpanel.add(
					generateTable(new CombinationResult3TableModel(situation, combinationResult), Resource.getLabel("resistance_nette_ponderee")));
		}
		if (situation.getWallSubsoilDimensioningMethod() == FROM_DRAINED_SHEAR_PROPERTIES) {
			combinationSubpanel.add(
					generateTable(new CombinationResult4TableModel(situation, combinationResult), Resource.getLabel("resistance_nette_ponderee")));
		}
		if (situation.getWallSubsoilDimensioningMethod() == FROM_UNDRAINED_SHEAR_PROPERTIES) {
			combinationSubpanel.add(
					generateTable(new CombinationResult5TableModel(situation, combinationResult), Resource.getLabel("resistance_nette_ponderee")));
		}
		
		// A serviceability combination gets table 10 and no sliding table. Any other limit state
		// gets table 7 plus table 8 or 9, depending on the subsoil interface type.
		if (combination.getLimitState() == SERVICEABILITY_LIMIT_STATE) {
			combinationSubpanel.add(
					generateTable(new CombinationResult10TableModel(situation, combinationResult), Resource.getLabel("verification_non_renversement")));
		} else {
			combinationSubpanel.add(
					generateTable(new CombinationResult7TableModel(situation, combinationResult), Resource.getLabel("verification_non_renversement")));
			if (situation.getWallSubsoilInterfaceType() == RUBBING) {
				combinationSubpanel.add(
						generateTable(new CombinationResult8TableModel(situation, combinationResult), Resource.getLabel("glissement_base_mur_comportement_frottant")));
			} else {
				combinationSubpanel.add(
						generateTable(new CombinationResult9TableModel(situation, combinationResult), Resource.getLabel("glissement_base_mur_comportement_adherent")));
			}
		}
		
		// Revalidating lays out the new children. Without it, the scroll pane could keep showing
		// the old stack.
		combinationSubpanelScrollPane.revalidate();
		combinationSubpanelScrollPane.repaint();
	}
	
	/**
	 * Wraps one result model in a titled panel with its own export buttons. Columns 0 to 2 are
	 * fixed at 50 pixels and column 3 is at least 420 wide, so the model must have at least four
	 * columns.
	 */
	private static JPanel generateTable(final DirectTableModel tableModel, final String title) {
		final JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20),
				BorderFactory.createTitledBorder(title)));
		final XTable table = new XTable(tableModel);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tableModel,
				new Color[] { TalrenSubstanceSkin.TRANSPARENT_WHITE }, true, true));
		final DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		table.getColumnModel().getColumn(0).setCellRenderer(centerRenderer);
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		table.getColumnModel().getColumn(0).setMinWidth(50);
		table.getColumnModel().getColumn(0).setMaxWidth(50);
		table.getColumnModel().getColumn(0).setResizable(false);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		table.getColumnModel().getColumn(1).setMinWidth(50);
		table.getColumnModel().getColumn(1).setMaxWidth(50);
		table.getColumnModel().getColumn(1).setResizable(false);
		table.getColumnModel().getColumn(2).setPreferredWidth(50);
		table.getColumnModel().getColumn(2).setMinWidth(50);
		table.getColumnModel().getColumn(2).setMaxWidth(50);
		table.getColumnModel().getColumn(2).setResizable(false);
		final DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
		leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		table.getColumnModel().getColumn(3).setCellRenderer(leftRenderer);
		table.getColumnModel().getColumn(3).setPreferredWidth(420);
		table.getColumnModel().getColumn(3).setMinWidth(420);
		table.getTableHeader().setVisible(true);
		// Strings equal to one of these two icon file names are shown as the icon with no text.
		// Every other string keeps its text and has any reused icon cleared.
		table.setDefaultRenderer(String.class, new FoxtaRenderer(0) {
			@Override
			public Component getTableCellRendererComponent(final JTable table, final Object value,
					final boolean isSelected, final boolean hasFocus, final int row, final int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if (value != null && (value.equals("activation_icon.png") || value.equals("delete_cross_icon.png"))) {
					setText(null);
					setIcon(new ImageIcon(evrilio.talren.gui.image.Image.getImage(String.valueOf(value))));
				} else {
					setIcon(null);
				}
				return this;
			}
		});
		table.setRowHeight(24);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		panel.add(table, BorderLayout.CENTER);
		// The table is not inside a JScrollPane, which would normally show its header, so the
		// header is added to the panel by hand.
		panel.add(table.getTableHeader(), BorderLayout.NORTH);
		
		// buttons panel
		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// export to clipboard button
		final JButton copyButton = new JButton(Image.getIcon("export_clipboard_icon.png"));
		copyButton.setToolTipText(Resource.getLabel("exporter_presse_papiers"));
		copyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Each export button exports only the model of the table it sits under.
				exportToClipboard((ReadOnlyDirectTableModel) table.getDirectTableModel(), MainFrame.getMainFrame(), null);
			}
		});
		buttonPanel.add(copyButton);
		// export to excel button
		final JButton exportButton = new JButton(Image.getIcon("export_excel_icon.png"));
		exportButton.setToolTipText(Resource.getLabel("exporter_excel"));
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				try {
					exportToExcel((ReadOnlyDirectTableModel) table.getDirectTableModel(), MainFrame.getMainFrame(), null);
				} catch (final IOException ex) {
					Common.getLogger().error(ex, MainFrame.getMainFrame());
				}
			}
		});
		buttonPanel.add(exportButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		return panel;
	}
}
