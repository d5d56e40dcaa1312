/*
 * Shows the load combinations of the current Situation as a grid of coefficients, and lets the
 * user switch to tables that edit the coefficients behind them. The Situation is never stored: the
 * combo box source, the button listeners and update() all fetch it through the Supplier, so the
 * panel follows whichever situation is current and shows an empty grid when there is none. A
 * SmartCardLayout swaps between the combination grid and a tabbed pane of three coefficient
 * tables. The edit button toggles between these cards, and update() rebuilds the grid from scratch
 * and sets button visibility from the combination source and the shown card. The static
 * constructCombinationPanel fills any given panel with the same grid, one row of coefficient,
 * symbol and plus-sign cells per combination.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartCardLayout;
import evrilio.common.SmartConstraints;
import evrilio.common.SmartList;
import evrilio.common.XTable;
import evrilio.talren.business.ActionNature;
import evrilio.talren.business.CombinationCharacter;
import evrilio.talren.business.CombinationSource;
import evrilio.talren.business.CombinationType;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.LimitState;
import evrilio.talren.business.LoadSignature;
import evrilio.talren.business.PsiType;
import evrilio.talren.business.ReadOnlyLoadGroup;
import evrilio.talren.business.ReadOnlyWallAction;
import evrilio.talren.business.ReadOnlyWallCombination;
import evrilio.talren.business.ReadOnlyWallCombinationActionTerm;
import evrilio.talren.business.SafetyFactorSetCombination;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.WallActionUtils;
import evrilio.talren.gui.VerticalLabel;
import evrilio.talren.gui.tablemodel.ExternalActionCoefficientTableModel;
import evrilio.talren.gui.tablemodel.FoxtaRenderer;
import evrilio.talren.gui.tablemodel.LocalActionCoefficientTableModel;
import evrilio.talren.gui.task.KernelTask;
import evrilio.talren.gui.task.TaskDialog;
import evrilio.talren.gui.undo.component.UndoableComboBox;

public class CombinationPanel extends JPanel {
	/**
	 * Queried afresh on each use and may yield null; every method and listener in this class
	 * checks for null before touching the situation.
	 */
	private final Supplier<Situation> situationProvider;
	/**
	 * Disabled while the coefficient card is shown, so the source cannot change under the tables
	 * being edited; update() reloads its value from the situation.
	 */
	private final UndoableComboBox<CombinationSource> combinationSourceComboBox;
	/**
	 * Holds the MAIN_TABLE and EDIT_COEFFICIENTS cards; the layout's last shown card decides
	 * whether the calculate button may appear.
	 */
	private final JPanel cardPanel;
	private final SmartCardLayout cardPanelLayout;
	/**
	 * Uses a GridBagLayout; its content is cleared and refilled by constructCombinationPanel on
	 * every updateMainTable call.
	 */
	private final JPanel mainTablePanel;
	/**
	 * The grid builder never revalidates, so update() revalidates and repaints this scroll pane
	 * after each rebuild.
	 */
	private final JScrollPane mainTablePanelScrollPane;
	/**
	 * The three coefficient tables and their scroll panes live on the EDIT_COEFFICIENTS card;
	 * update() revalidates and repaints each scroll pane as well.
	 */
	private final XTable localActionCoefficientTable;
	private final JScrollPane localActionCoefficientTableScrollPane;
	private final XTable externalPermanentActionCoefficientTable;
	private final JScrollPane externalPermanentActionCoefficientTableScrollPane;
	private final XTable externalVariableActionCoefficientTable;
	private final JScrollPane externalVariableActionCoefficientTableScrollPane;
	/**
	 * Shown only when there is a situation, its source is FROM_STANDARD and the grid card is
	 * showing.
	 */
	private final JButton calculateButton;
	/**
	 * The button's current text doubles as the toggle state that editButtonAction reads.
	 */
	private final JButton editButton;
	/**
	 * Card names passed to the card layout; MAIN_TABLE is also compared with the layout's last
	 * shown card in update().
	 */
	private static final String MAIN_TABLE = "mainTable";
	private static final String EDIT_COEFFICIENTS = "editCoefficients";
	
	/**
	 * The two labels must differ: editButtonAction decides which card to show by comparing the
	 * button text with the modify label, so equal labels would send every click to the edit card.
	 */
	private static final String MODIFY_COEFFICIENTS_BUTTON_TEXT = Resource.getLabel("modifier_coefficients");
	private static final String VALIDATE_COEFFICIENTS_BUTTON_TEXT = Resource.getLabel("valider");
	
	/**
	 * Colours handed to CombinationTermLabel with each coefficient in the grid: YELLOW for gamma
	 * W_m and variable-action gammas, MEDIUM_BLUE for base water pressure and permanent-action
	 * gammas, PURPLE for psi values.
	 */
	public final static Color YELLOW = new Color(0xfff2cc);
	public final static Color GREEN = new Color(0xc6e0b4);
	public final static Color GRAY = new Color(0xededed);
	public final static Color ORANGE = new Color(0xf4b084);
	public final static Color SKIN = new Color(0xfce4d6);
	public final static Color BLUE = new Color(0x9bc2e6);
	public final static Color SKY_BLUE = new Color(0xddebf7);
	public final static Color MEDIUM_BLUE = new Color(0xc0cdea);
	public final static Color PURPLE = new Color(0xd6bbeb);
	
	/**
	 * Builds the north bar, the grid card and the coefficient card in that order, then shows the
	 * grid card. It does not call update(), so both buttons keep Swing's default visibility until
	 * update() first runs.
	 */
	public CombinationPanel(Supplier<Situation> situationProvider) {
		super(new BorderLayout());
		this.situationProvider = situationProvider;
		
		// North bar: the source label, combo box and calculate button on the left, the edit button
		// on the right.
		JPanel northPanel = new JPanel(new BorderLayout());
		add(northPanel, BorderLayout.NORTH);
		
		JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPanel.add(northWestPanel, BorderLayout.WEST);
		
		JLabel combinationSourceLabel = GUIFactory.createLabel2(Resource.getLabel("source_combinaisons"), Resource.getLabel("source_combinaisons_tip"));
		northWestPanel.add(combinationSourceLabel);
		
		// Reads fall back to FROM_STANDARD when there is no situation. Writes go straight to the
		// current situation, and are dropped when there is none.
		combinationSourceComboBox = new UndoableComboBox<>(new UndoableComboBox.ObjectSource<CombinationSource>() {
			@Override
			public CombinationSource getValue() {
				Situation situation = situationProvider.get();
				return situation == null ? CombinationSource.FROM_STANDARD : situation.getWallCombinationSource();
			}
			
			@Override
			public void setValue(CombinationSource value) {
				Situation situation = situationProvider.get();
				if(situation != null) {
					situation.setWallCombinationSource(value);
				}
			}
		}, CombinationSource.values(), Resource.getLabel("modification_source_combinaisons"));
		// A fixed preferred size of 470 by 28 makes FlowLayout give the combo box the same width
		// whatever entry is selected. The line border in the panel's own background colour adds
		// one pixel of padding that blends in.
		JPanel combinationSourceComboBoxPanel = new JPanel(new BorderLayout());
		combinationSourceComboBoxPanel.setPreferredSize(new Dimension(470, 28));
		combinationSourceComboBoxPanel.setBorder(BorderFactory.createLineBorder(getBackground()));
		combinationSourceComboBoxPanel.add(combinationSourceComboBox, BorderLayout.CENTER);
		northWestPanel.add(combinationSourceComboBoxPanel);
		
		cardPanelLayout = new SmartCardLayout();
		cardPanel = new JPanel(cardPanelLayout);
		add(cardPanel, BorderLayout.CENTER);
		
		JPanel mainTablePanelPanel = new JPanel(new BorderLayout());
		cardPanel.add(mainTablePanelPanel, MAIN_TABLE);
		
		mainTablePanel = new JPanel(new GridBagLayout());
		// updateMainTable reads situationProvider and mainTablePanel, so it must run after both
		// are assigned; with a null situation the grid stays empty.
		updateMainTable();
		mainTablePanelScrollPane = GUIFactory.createWheelFastScrollPane(mainTablePanel, 20, 30);
		mainTablePanelScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		mainTablePanelScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
		mainTablePanelPanel.add(mainTablePanelScrollPane, BorderLayout.CENTER);
		
		JPanel northEastPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		northPanel.add(northEastPanel, BorderLayout.EAST);
		
		calculateButton = new JButton(Resource.getLabel("calculer"));
		calculateButton.setFont(calculateButton.getFont().deriveFont(Font.BOLD));
		// Hands a KernelTask for the current situation to a new TaskDialog, marks the situation
		// modified, then update() rebuilds the grid from the situation's combinations. Without a
		// situation the click does nothing.
		calculateButton.addActionListener(event -> {
			Situation situation = situationProvider.get();
			if(situation != null) {
				new TaskDialog(true, false, new KernelTask(situation));
				situation.setAsModified(null, null);
				update();
			}
		});
		northWestPanel.add(calculateButton);
		
		editButton = new JButton(MODIFY_COEFFICIENTS_BUTTON_TEXT);
		editButton.addActionListener(event -> editButtonAction());
		northEastPanel.add(editButton);
		
		
		/*
		 * LOCAL ACTION COEFFICIENTS
		 */
		LocalActionCoefficientTableModel localActionCoefficientTableModel = new LocalActionCoefficientTableModel(situationProvider);
		localActionCoefficientTable = new XTable(localActionCoefficientTableModel);
		
		new EditableCellFocusAction(localActionCoefficientTable, KeyStroke.getKeyStroke("ENTER"));
		new EditableCellFocusAction(localActionCoefficientTable, KeyStroke.getKeyStroke("shift ENTER"));
		
		// Double cells get a per-column formatting renderer built from the model and are edited
		// with SmartCellEditor; String cells render left-aligned and Integer cells centred.
		localActionCoefficientTable.setDefaultRenderer(Double.class, new XTable.ColumnedFormattedRenderer(localActionCoefficientTableModel));
		localActionCoefficientTable.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
		localActionCoefficientTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
		localActionCoefficientTable.setDefaultEditor(Double.class, new SmartCellEditor());
		localActionCoefficientTable.setPreferredScrollableViewportSize(new Dimension(50, 70));
		// The table stretches to the scroll pane's height, so the area below the last row still
		// belongs to the table.
		localActionCoefficientTable.setFillsViewportHeight(true);
		// Columns keep their order; only their widths can be dragged.
		localActionCoefficientTable.getTableHeader().setReorderingAllowed(false);
		localActionCoefficientTable.getTableHeader().setResizingAllowed(true);
		localActionCoefficientTable.setRowHeight(20);
		// When the table gains focus with nothing selected and at least one row, selects row 0,
		// column 1. With the selection empty, the toggle flag in changeSelection turns on just
		// that cell. Any exception is ignored, leaving the selection as it was.
		localActionCoefficientTable.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent event) {
				try{
					if (localActionCoefficientTable.getSelectionModel().isSelectionEmpty() && localActionCoefficientTable.getModel().getRowCount()>0) {
						localActionCoefficientTable.changeSelection(0, 1, true, false);
					}
				} catch(Exception dont) {}
			}
		});
		// Fits each column to its header cell once at construction.
		initColumnWidth(localActionCoefficientTable);
		
		// The same 15-pixel scroll bars as the grid's scroll pane.
		localActionCoefficientTableScrollPane = new JScrollPane(localActionCoefficientTable);
		localActionCoefficientTableScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		localActionCoefficientTableScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));

		JButton localActionCoefficientResetButton = new JButton(Resource.getLabel("valeur_defaut"));
		// Writes fixed defaults through the model, one setValueAt per cell, into rows 0 to 7.
		// Column 2 gets 1.35 on rows 0, 1, 2 and 5, 1.2 on rows 3 and 7, and 1.0 on rows 4 and 6;
		// column 3 gets 1.0 on every row. The indices are positional, so the model must have at
		// least eight rows in this order.
		localActionCoefficientResetButton.addActionListener(action -> {
			localActionCoefficientTableModel.setValueAt(1.35, 0, 2);
			localActionCoefficientTableModel.setValueAt(1.0, 0, 3);
			localActionCoefficientTableModel.setValueAt(1.35, 1, 2);
			localActionCoefficientTableModel.setValueAt(1.0, 1, 3);
			localActionCoefficientTableModel.setValueAt(1.35, 2, 2);
			localActionCoefficientTableModel.setValueAt(1.0, 2, 3);
			localActionCoefficientTableModel.setValueAt(1.2, 3, 2);
			localActionCoefficientTableModel.setValueAt(1.0, 3, 3);
			
			localActionCoefficientTableModel.setValueAt(1.0, 4, 2);
			localActionCoefficientTableModel.setValueAt(1.0, 4, 3);
			
			localActionCoefficientTableModel.setValueAt(1.35, 5, 2);
			localActionCoefficientTableModel.setValueAt(1.0, 5, 3);
			localActionCoefficientTableModel.setValueAt(1.0, 6, 2);
			localActionCoefficientTableModel.setValueAt(1.0, 6, 3);
			
			localActionCoefficientTableModel.setValueAt(1.2, 7, 2);
			localActionCoefficientTableModel.setValueAt(1.0, 7, 3);
		});
		
		// Created without a layout because BoxLayout needs the panel itself as its target; the
		// layout is set on the next line.
		JPanel localActionCoefficientButtonPanel = new JPanel(null);
		localActionCoefficientButtonPanel.setLayout(new BoxLayout(localActionCoefficientButtonPanel, BoxLayout.X_AXIS));
		JLabel label = new JLabel(Resource.getLabel("charges_nature_permanente"));
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		localActionCoefficientButtonPanel.add(label);
		// The glue pushes the reset button to the right edge and keeps the bold title on the left.
		localActionCoefficientButtonPanel.add(Box.createHorizontalGlue());
		localActionCoefficientButtonPanel.add(localActionCoefficientResetButton);
		
		JPanel localActionCoefficientPanel = new JPanel(new BorderLayout());
		localActionCoefficientPanel.add(localActionCoefficientButtonPanel, BorderLayout.NORTH);
		localActionCoefficientPanel.add(localActionCoefficientTableScrollPane, BorderLayout.CENTER);
		
		
		/*
		 * EXTERNAL PERMANENT ACTION COEFFICIENTS
		 */
		ExternalActionCoefficientTableModel externalPermanentActionCoefficientTableModel = new ExternalActionCoefficientTableModel(situationProvider, action -> action.getActionNature() == ActionNature.PERMANENT, false);
		externalPermanentActionCoefficientTable = new XTable(externalPermanentActionCoefficientTableModel);
		
		new EditableCellFocusAction(externalPermanentActionCoefficientTable, KeyStroke.getKeyStroke("ENTER"));
		new EditableCellFocusAction(externalPermanentActionCoefficientTable, KeyStroke.getKeyStroke("shift ENTER"));
		
		externalPermanentActionCoefficientTable.setDefaultRenderer(Double.class, new XTable.ColumnedFormattedRenderer(externalPermanentActionCoefficientTableModel));
		externalPermanentActionCoefficientTable.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
		externalPermanentActionCoefficientTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
		externalPermanentActionCoefficientTable.setDefaultEditor(Double.class, new SmartCellEditor());
		externalPermanentActionCoefficientTable.setPreferredScrollableViewportSize(new Dimension(50, 70));
		externalPermanentActionCoefficientTable.setFillsViewportHeight(true);
		externalPermanentActionCoefficientTable.getTableHeader().setReorderingAllowed(false);
		externalPermanentActionCoefficientTable.getTableHeader().setResizingAllowed(true);
		externalPermanentActionCoefficientTable.setRowHeight(20);
		externalPermanentActionCoefficientTable.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent event) {
				try{
					if (externalPermanentActionCoefficientTable.getSelectionModel().isSelectionEmpty() && externalPermanentActionCoefficientTable.getModel().getRowCount()>0) {
						externalPermanentActionCoefficientTable.changeSelection(0, 1, true, false);
					}
				} catch(Exception dont) {}
			}
		});
		initColumnWidth(externalPermanentActionCoefficientTable);
		
		externalPermanentActionCoefficientTableScrollPane = new JScrollPane(externalPermanentActionCoefficientTable);
		externalPermanentActionCoefficientTableScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		externalPermanentActionCoefficientTableScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
		
		JButton externalPermanentActionCoefficientResetButton = new JButton(Resource.getLabel("valeur_defaut"));
		// Unlike the local reset, this one loops over however many rows the model has, writing
		// 1.35 to column 2 and 1.0 to column 3 on each row; with an empty model it does nothing.
		externalPermanentActionCoefficientResetButton.addActionListener(action -> {
			for(int i=0; i<externalPermanentActionCoefficientTableModel.getRowCount(); ++i) {
				externalPermanentActionCoefficientTableModel.setValueAt(1.35, i, 2);
				externalPermanentActionCoefficientTableModel.setValueAt(1.0, i, 3);
			}
		});
		
		JPanel externalPermanentActionCoefficientButtonPanel = new JPanel(null);
		externalPermanentActionCoefficientButtonPanel.setLayout(new BoxLayout(externalPermanentActionCoefficientButtonPanel, BoxLayout.X_AXIS));
		// label is reused for each section title; each time it gets a new JLabel, so earlier
		// titles are left unchanged.
		label = new JLabel(Resource.getLabel("charges_nature_permanente"));
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		externalPermanentActionCoefficientButtonPanel.add(label);
		externalPermanentActionCoefficientButtonPanel.add(Box.createHorizontalGlue());
		externalPermanentActionCoefficientButtonPanel.add(externalPermanentActionCoefficientResetButton);
		
		JPanel externalPermanentActionCoefficientPanel = new JPanel(new BorderLayout());
		externalPermanentActionCoefficientPanel.add(externalPermanentActionCoefficientButtonPanel, BorderLayout.NORTH);
		externalPermanentActionCoefficientPanel.add(externalPermanentActionCoefficientTableScrollPane, BorderLayout.CENTER);
		
		
		/*
		 * EXTERNAL VARIABLE ACTION COEFFICIENTS
		 */
		ExternalActionCoefficientTableModel externalVariableActionCoefficientTableModel = new ExternalActionCoefficientTableModel(situationProvider, action -> action.getActionNature() == ActionNature.VARIABLE, true);
		externalVariableActionCoefficientTable = new XTable(externalVariableActionCoefficientTableModel);
		
		new EditableCellFocusAction(externalVariableActionCoefficientTable, KeyStroke.getKeyStroke("ENTER"));
		new EditableCellFocusAction(externalVariableActionCoefficientTable, KeyStroke.getKeyStroke("shift ENTER"));
		
		externalVariableActionCoefficientTable.setDefaultRenderer(Double.class, new XTable.ColumnedFormattedRenderer(externalVariableActionCoefficientTableModel));
		externalVariableActionCoefficientTable.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
		externalVariableActionCoefficientTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
		externalVariableActionCoefficientTable.setDefaultEditor(Double.class, new SmartCellEditor());
		externalVariableActionCoefficientTable.setPreferredScrollableViewportSize(new Dimension(50, 70));
		externalVariableActionCoefficientTable.setFillsViewportHeight(true);
		externalVariableActionCoefficientTable.getTableHeader().setReorderingAllowed(false);
		externalVariableActionCoefficientTable.getTableHeader().setResizingAllowed(true);
		externalVariableActionCoefficientTable.setRowHeight(20);
		externalVariableActionCoefficientTable.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent event) {
				try{
					if (externalVariableActionCoefficientTable.getSelectionModel().isSelectionEmpty() && externalVariableActionCoefficientTable.getModel().getRowCount()>0) {
						externalVariableActionCoefficientTable.changeSelection(0, 1, true, false);
					}
				} catch(Exception dont) {}
			}
		});
		initColumnWidth(externalVariableActionCoefficientTable);
		
		externalVariableActionCoefficientTableScrollPane = new JScrollPane(externalVariableActionCoefficientTable);
		externalVariableActionCoefficientTableScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		externalVariableActionCoefficientTableScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
		
		JButton externalVariableActionCoefficientResetButton = new JButton(Resource.getLabel("valeur_defaut"));
		// Each variable row gets 1.5 in column 2 and 0.0 in column 3; an empty model makes this a
		// no-op.
		externalVariableActionCoefficientResetButton.addActionListener(action -> {
			for(int i=0; i<externalVariableActionCoefficientTableModel.getRowCount(); ++i) {
				externalVariableActionCoefficientTableModel.setValueAt(1.5, i, 2);
				externalVariableActionCoefficientTableModel.setValueAt(0.0, i, 3);
			}
		});
		
		JPanel externalVariableActionCoefficientButtonPanel = new JPanel(null);
		externalVariableActionCoefficientButtonPanel.setLayout(new BoxLayout(externalVariableActionCoefficientButtonPanel, BoxLayout.X_AXIS));
		label = new JLabel(Resource.getLabel("charges_nature_variable"));
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		externalVariableActionCoefficientButtonPanel.add(label);
		externalVariableActionCoefficientButtonPanel.add(Box.createHorizontalGlue());
		externalVariableActionCoefficientButtonPanel.add(externalVariableActionCoefficientResetButton);
		
		JPanel externalVariableActionCoefficientPanel = new JPanel(new BorderLayout());
		externalVariableActionCoefficientPanel.add(externalVariableActionCoefficientButtonPanel, BorderLayout.NORTH);
		externalVariableActionCoefficientPanel.add(externalVariableActionCoefficientTableScrollPane, BorderLayout.CENTER);
		
		
		// Two rows of equal height with a 20-pixel gap: the permanent table above, the variable
		// table below.
		JPanel externalActionCoefficientPanel = new JPanel(new GridLayout(2, 1, 0, 20));
		externalActionCoefficientPanel.add(externalPermanentActionCoefficientPanel);
		externalActionCoefficientPanel.add(externalVariableActionCoefficientPanel);
		
		
		// The first tab holds the local coefficient table, the second both external tables; the
		// first tab is selected when the card first shows.
		GUIFactory.PJTabbedPane tabbedPane = new GUIFactory.PJTabbedPane();
		tabbedPane.addTab(Resource.getLabel("sol_eau_mur"), localActionCoefficientPanel);
		tabbedPane.addTab(Resource.getLabel("actions_exterieures"), externalActionCoefficientPanel);
		tabbedPane.setSelectedIndex(0);
		
		
		// The tabbed pane becomes the EDIT_COEFFICIENTS card, but the grid card is shown first.
		cardPanel.add(tabbedPane, EDIT_COEFFICIENTS);
		
		cardPanelLayout.show(cardPanel, MAIN_TABLE);
		
	}
	
	/**
	 * Toggles between the two cards, using the button text as the state. From the modify label it
	 * shows the coefficient tabs and locks the combo box; otherwise it returns to the grid and
	 * unlocks it. Without a situation the click is ignored.
	 */
	private void editButtonAction() {
		Situation situation = situationProvider.get();
		if(situation != null) {
			if(editButton.getText().equals(MODIFY_COEFFICIENTS_BUTTON_TEXT)) {
				cardPanelLayout.show(cardPanel, EDIT_COEFFICIENTS);
				editButton.setText(VALIDATE_COEFFICIENTS_BUTTON_TEXT);
				combinationSourceComboBox.setEnabled(false);
			}
			else {
				cardPanelLayout.show(cardPanel, MAIN_TABLE);
				editButton.setText(MODIFY_COEFFICIENTS_BUTTON_TEXT);
				combinationSourceComboBox.setEnabled(true);
			}
			// The card switch changes which child is visible, so the card panel is laid out and
			// painted again.
			cardPanel.revalidate();
			cardPanel.repaint();
			
			// Runs last because the calculate button's visibility depends on the card just shown;
			// it also rebuilds the grid from the situation.
			update();
		}
	}
	
	/**
	 * Public refresh: rebuilds the grid, reloads the combo box from the situation, then sets
	 * button visibility. The calculate button needs a situation, the FROM_STANDARD source and the
	 * grid card. The edit button needs only the first two, so it stays visible on the edit card as
	 * the way back. With no situation both buttons are hidden and the grid is empty.
	 */
	public void update() {
		updateMainTable();
		Situation situation = situationProvider.get();
		combinationSourceComboBox.updateValueFromSource();
		calculateButton.setVisible(situation != null && situation.getWallCombinationSource() == CombinationSource.FROM_STANDARD && cardPanelLayout.getLastShownCard().equals(MAIN_TABLE));
		editButton.setVisible(situation != null && situation.getWallCombinationSource() == CombinationSource.FROM_STANDARD);
		
		// The coefficient tables are refreshed here too, so a single update() call covers both
		// cards.
		localActionCoefficientTableScrollPane.revalidate();
		localActionCoefficientTableScrollPane.repaint();
		externalPermanentActionCoefficientTableScrollPane.revalidate();
		externalPermanentActionCoefficientTableScrollPane.repaint();
		externalVariableActionCoefficientTableScrollPane.revalidate();
		externalVariableActionCoefficientTableScrollPane.repaint();
		// Needed because constructCombinationPanel adds and removes components without
		// revalidating.
		mainTablePanelScrollPane.revalidate();
		mainTablePanelScrollPane.repaint();
	}
	
	/**
	 * sizeWidthToFit sets each column to its header cell's preferred width, ignoring the cell
	 * contents; only the columns present when this is called are sized.
	 */
	private void initColumnWidth(XTable table) {
		TableColumn column = null;
		for (int i = 0; i < table.getColumnCount(); i++) {
			column = table.getColumnModel().getColumn(i);
			column.sizeWidthToFit();
		}
	}
	
	/**
	 * Picks which combinations to draw from the situation's combination source. Both drawing
	 * branches pass the situation's wall actions and the project's compiled loads, and filter
	 * loads with the stage's isLoadEnabled.
	 */
	private void updateMainTable() {
		Situation situation = situationProvider.get();
		if(situation == null) {
			// Empty lists and a predicate that rejects every load; the builder clears the grid and
			// stops because there are no combinations.
			constructCombinationPanel(mainTablePanel, new SmartList<>(0), new SmartList<>(0), load -> false, new SmartList<>(0));
		}
		else {
			if(situation.getWallCombinationSource() == CombinationSource.FROM_STANDARD) {
				constructCombinationPanel(mainTablePanel, situation.getWallActions(),
						situation.getStage().getProject().getCompiledLoads(), load -> situation.getStage().isLoadEnabled(load), situation.getWallCombinations());
			}
			else if(situation.getWallCombinationSource() == CombinationSource.BASED_ON_SAFETY_FACTOR_SET) {
				// A single row built from the situation when a safety factor set exists; with no
				// safety factor set the list is empty and the grid is cleared.
				constructCombinationPanel(mainTablePanel, situation.getWallActions(),
						situation.getStage().getProject().getCompiledLoads(), load -> situation.getStage().isLoadEnabled(load),
						situation.getSafetyFactorSet() == null ? new SmartList<>(0) : new SmartList<ReadOnlyWallCombination>().add2(new SafetyFactorSetCombination(situation)));
			}
			else {
				// Any other source draws nothing; the grid is cleared directly.
				mainTablePanel.removeAll();
			}
		}
		
	}
	
	/**
	 * Public entry point that lets other views draw the same grid into their own panel; it only
	 * delegates to the private builder. The builder does not revalidate, so a caller with a
	 * visible panel must do so afterwards, as update() does.
	 */
	public static void constructCombinationPanel(JPanel combinationPanel, Sequence<WallAction> actions,
			Sequence<CompiledLoad> loads, Predicate<LoadSignature> loadEnabledPredicate, Sequence<? extends ReadOnlyWallCombination> combinations) {
		constructCombinationPanelImpl(combinationPanel, actions, loads, loadEnabledPredicate, combinations);
	}
	/**
	 * Places every cell on fixed grid columns. Column 0 holds limit states, 1 combination types, 2
	 * characters and 3 identifiers; columns 4 to 32 hold the fixed soil and water terms. After
	 * them come three columns per permanent action from 33, then four per variable action. Row 0
	 * holds the group headers, row 1 the term headers, and row 2 + i combination i. Example with 2
	 * permanent actions and 1 variable action: the permanent actions fill columns 33 to 38 and the
	 * variable action 39 to 42.
	 */
	private static void constructCombinationPanelImpl(JPanel combinationPanel, Sequence<WallAction> actions,
			Sequence<CompiledLoad> loads, Predicate<LoadSignature> loadEnabledPredicate, Sequence<? extends ReadOnlyWallCombination> combinations) {
		// Clearing first lets the same panel be rebuilt again and again without stacking
		// components; with no combinations it stays empty, with no headers at all.
		combinationPanel.removeAll();
		// nothing to display without combinations
		if(combinations.isEmpty())
			return;
		
		// This header spans columns 0 and 1, over the limit state and type runs; the 7-pixel right
		// borders here keep header text off the next column.
		JLabel label = new JLabel(Resource.getLabel("comb_"));
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 7));
		SmartConstraints constraints_ = new SmartConstraints(0, 0, 2, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);
		
		label = new JLabel(Resource.getLabel("type"));
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 7));
		constraints_ = new SmartConstraints(2, 0, 1, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);
		// The "type" header sits over column 2, which holds characters; it is kept here so it can
		// be blanked once all characters prove empty.
		JLabel characterLabel = label;
		
		label = new JLabel(Resource.getLabel("id_"));
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 7));
		constraints_ = new SmartConstraints(3, 0, 1, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);
		
		
		// keep the enabled actions whose load, or load group, is enabled
		Sequence<WallAction> wallActions = new SmartList<>(actions.stream().filter(action -> {
			CompiledLoad load = loads.stream().filter(aLoad -> aLoad.getSignature().equals(action.getLoad())).
					filter(aLoad -> aLoad.getGroup() == null).findAny().orElse(null);
			if(load != null) {
				return loadEnabledPredicate.test(load.getSignature());
			}
			else {
				ReadOnlyLoadGroup group = loads.stream().filter(aLoad -> aLoad.getGroup() != null).map(CompiledLoad::getGroup).
						filter(aGroup -> aGroup.getSignature().equals(action.getLoad())).findAny().orElse(null);
				if(group != null) {
					return loadEnabledPredicate.test(group.getSignature());
				}
				else {
					return false;
				}
			}
		}).filter(ReadOnlyWallAction::isEnabled).sorted(WallActionUtils.IDENTIFIER_COMPARATOR).toArray(WallAction[]::new));
		
		int permanentActionCount = (int) wallActions.stream().filter(action -> action.getActionNature() == ActionNature.PERMANENT).count();
		label = new HorizontalBraceLabel(Resource.getLabel("charges_permanentes"));
		// The brace starts at column 4 and spans 29 + 3p columns, ending at 32 + 3p: the fixed
		// term columns 4 to 32 plus three per permanent action. With p = 2 it covers columns 4 to
		// 38.
		constraints_ = new SmartConstraints(4, 0, 29 + 3 * permanentActionCount, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);

		// Must select the same actions as variableActions below, the variable actions with a
		// non-zero gamma in at least one combination, because the brace width has to match their
		// four columns each. It starts at 33 + 3p, right after the permanent columns; with no such
		// action no brace is added.
		int variableActionCount = (int) wallActions.stream().filter(action -> {
			return action.getActionNature() == ActionNature.VARIABLE;
		}).filter(action -> {
			return combinations.stream().map(combination -> combination.getWallCombinationActionTermForWallAction(action)).anyMatch(actionTerm -> actionTerm.getGamma() != 0.0);
		}).count();
		if(variableActionCount > 0) {
			label = new HorizontalBraceLabel(Resource.getLabel("charges_variables"));
			constraints_ = new SmartConstraints(33 + 3 * permanentActionCount, 0, 4 * variableActionCount, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);
		}

		// Row 1 puts a gamma header over each coefficient column and a bottom-anchored
		// VerticalLabel over its symbol column; the plus-sign columns 6, 9, 12, 15, 18, 21 and 27
		// get no header.
		label = new JLabel(Resource.getLabel("gamma_w_m"));
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		constraints_ = new SmartConstraints(4, 1, 1, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);
		
		label = new VerticalLabel(Resource.getLabel("poids_mur2"));
		constraints_ = new SmartConstraints(5, 1, 1, 1);
		constraints_.fill = GridBagConstraints.HORIZONTAL;
		constraints_.anchor = GridBagConstraints.SOUTH;
		combinationPanel.add(label, constraints_);
		
		label = new JLabel(Resource.getLabel("gamma_w_s"));
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		constraints_ = new SmartConstraints(7, 1, 1, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);
		
		label = new VerticalLabel(Resource.getLabel("poids_sol_amont"));
		constraints_ = new SmartConstraints(8, 1, 1, 1);
		constraints_.fill = GridBagConstraints.HORIZONTAL;
		constraints_.anchor = GridBagConstraints.SOUTH;
		combinationPanel.add(label, constraints_);
		
		label = new JLabel(Resource.getLabel("gamma_w_sa"));
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		constraints_ = new SmartConstraints(10, 1, 1, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);
		
		label = new VerticalLabel(Resource.getLabel("poids_sol_aval"));
		constraints_ = new SmartConstraints(11, 1, 1, 1);
		constraints_.fill = GridBagConstraints.HORIZONTAL;
		constraints_.anchor = GridBagConstraints.SOUTH;
		combinationPanel.add(label, constraints_);
		
		label = new JLabel(Resource.getLabel("gamma_p_a"));
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		constraints_ = new SmartConstraints(13, 1, 1, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);
		
		label = new VerticalLabel(Resource.getLabel("poussee"));
		constraints_ = new SmartConstraints(14, 1, 1, 1);
		constraints_.fill = GridBagConstraints.HORIZONTAL;
		constraints_.anchor = GridBagConstraints.SOUTH;
		combinationPanel.add(label, constraints_);
		
		label = new JLabel(Resource.getLabel("gamma_p_b"));
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		constraints_ = new SmartConstraints(16, 1, 1, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);
		
		label = new VerticalLabel(Resource.getLabel("butee"));
		constraints_ = new SmartConstraints(17, 1, 1, 1);
		constraints_.fill = GridBagConstraints.HORIZONTAL;
		constraints_.anchor = GridBagConstraints.SOUTH;
		combinationPanel.add(label, constraints_);
		
		label = new JLabel(Resource.getLabel("gamma_p_w"));
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		constraints_ = new SmartConstraints(19, 1, 1, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);
		
		label = new VerticalLabel(Resource.getLabel("pression_eau_amont"));
		constraints_ = new SmartConstraints(20, 1, 1, 1);
		constraints_.fill = GridBagConstraints.HORIZONTAL;
		constraints_.anchor = GridBagConstraints.SOUTH;
		combinationPanel.add(label, constraints_);
		
		// The upstream and downstream water pressure headers go to columns 25 and 26, and the base
		// pressure headers to 31 and 32, matching the data cells placed there.
		label = new JLabel(Resource.getLabel("gamma_p_wa"));
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		constraints_ = new SmartConstraints(25, 1, 1, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);
		
		label = new VerticalLabel(Resource.getLabel("pression_eau_aval"));
		constraints_ = new SmartConstraints(26, 1, 1, 1);
		constraints_.fill = GridBagConstraints.HORIZONTAL;
		constraints_.anchor = GridBagConstraints.SOUTH;
		combinationPanel.add(label, constraints_);

		label = new JLabel(Resource.getLabel("gamma_p_w_base"));
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		constraints_ = new SmartConstraints(31, 1, 1, 1);
		constraints_.fill = GridBagConstraints.BOTH;
		combinationPanel.add(label, constraints_);

		label = new VerticalLabel(Resource.getLabel("pression_eau_sous_base"));
		constraints_ = new SmartConstraints(32, 1, 1, 1);
		constraints_.fill = GridBagConstraints.HORIZONTAL;
		constraints_.anchor = GridBagConstraints.SOUTH;
		combinationPanel.add(label, constraints_);

		// Permanent action i gets its gamma header at 34 + 3i and its name at 35 + 3i; column 33 +
		// 3i holds only the plus sign in data rows.
		Sequence<WallAction> permanentActions = new SmartList<>(wallActions.stream().filter(action -> action.getActionNature() == ActionNature.PERMANENT).toArray(WallAction[]::new));
		for(int i=0; i<permanentActions.size(); ++i) {
			WallAction action = permanentActions.get(i);

			label = new JLabel(Resource.getLabel("gamma_g_n", new String[] { "%n", "" + action.getIdentifier() }));
			label.setVerticalAlignment(SwingConstants.BOTTOM);
			constraints_ = new SmartConstraints(34 + 3 * i, 1, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new VerticalLabel(Resource.getLabel("action_ext_permanente_n", new String[] { "%n", "" + action.getIdentifier() }));
			constraints_ = new SmartConstraints(35 + 3 * i, 1, 1, 1);
			constraints_.fill = GridBagConstraints.HORIZONTAL;
			constraints_.anchor = GridBagConstraints.SOUTH;
			combinationPanel.add(label, constraints_);
		}

		// Variable actions whose gamma is zero in every combination would give only empty columns,
		// so only those with a non-zero gamma in at least one combination get columns.
		Sequence<WallAction> variableActions = new SmartList<>(wallActions.stream().filter(action -> {
			return action.getActionNature() == ActionNature.VARIABLE;
		}).filter(action -> {
			return combinations.stream().map(combination -> combination.getWallCombinationActionTermForWallAction(action)).anyMatch(actionTerm -> actionTerm.getGamma() != 0.0);
		}).toArray(WallAction[]::new));
		// Variable action i has headers at 34, 35 and 36 + 3p + 4i, and an empty label is added at
		// 37 + 3p + 4i; column 33 + 3p + 4i is left for the plus sign in data rows.
		for(int i=0; i<variableActions.size(); ++i) {
			WallAction action = variableActions.get(i);

			label = new JLabel(Resource.getLabel("gamma_q_n", new String[] { "%n", "" + action.getIdentifier() }));
			label.setVerticalAlignment(SwingConstants.BOTTOM);
			constraints_ = new SmartConstraints(34 + 3 * permanentActions.size() + 4 * i, 1, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel(Resource.getLabel("psi_0_n", new String[] { "%n", "" + action.getIdentifier() }));
			label.setVerticalAlignment(SwingConstants.BOTTOM);
			constraints_ = new SmartConstraints(35 + 3 * permanentActions.size() + 4 * i, 1, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new VerticalLabel(Resource.getLabel("action_ext_variable_n", new String[] { "%n", "" + action.getIdentifier() }));
			constraints_ = new SmartConstraints(36 + 3 * permanentActions.size() + 4 * i, 1, 1, 1);
			constraints_.fill = GridBagConstraints.HORIZONTAL;
			constraints_.anchor = GridBagConstraints.SOUTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel();
			constraints_ = new SmartConstraints(37 + 3 * permanentActions.size() + 4 * i, 1, 0, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);
		}

		// Merges consecutive combinations with the same limit state, compared with !=, into one
		// column-0 label spanning the run's rows. A run is emitted when the state changes, and the
		// last run after the loop. Example: states A, A, B give a brace at row 2 over two rows,
		// then a plain label at row 4 over one row. Only adjacent runs merge, so A, B, A gives
		// three labels.
		LimitState currentLimitState = null;
		int firstIndexSimilar = -1;

		for(int i=0; i<combinations.size(); ++i) {
			if(currentLimitState == null) {
				currentLimitState = combinations.get(i).getLimitState();
				firstIndexSimilar = i;
			}
			else if(combinations.get(i).getLimitState() != currentLimitState) {
				String text = currentLimitState.toString();
				// i - firstIndexSimilar is the run length. Only runs longer than one row with
				// non-empty text get a VerticalBraceLabel; the rest get a plain label with an
				// 8-pixel right border.
				if(i - firstIndexSimilar > 1 && !text.isEmpty()) {
					label = new VerticalBraceLabel(text);
				}
				else {
					label = new JLabel(text);
					label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 8));
				}
				// The row offset of 2 skips the two header rows.
				constraints_ = new SmartConstraints(0, 2 + firstIndexSimilar, 1, i - firstIndexSimilar);
				constraints_.fill = GridBagConstraints.BOTH;
				combinationPanel.add(label, constraints_);

				currentLimitState = combinations.get(i).getLimitState();
				firstIndexSimilar = i;
			}
		}
		// Emits the final run, which the loop never closes; this happens whenever at least one
		// limit state was read as non-null.
		if(currentLimitState != null) {
			String text = currentLimitState.toString();
			if(combinations.size() - firstIndexSimilar > 1 && !text.isEmpty()) {
				label = new VerticalBraceLabel(text);
			}
			else {
				label = new JLabel(text);
				label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 8));
			}
			constraints_ = new SmartConstraints(0, 2 + firstIndexSimilar, 1, combinations.size() - firstIndexSimilar);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);
		}

		// The same run grouping for combination types in column 1, without the extra right border
		// on plain labels.
		CombinationType currentCombinationType = null;
		firstIndexSimilar = -1;
		for(int i=0; i<combinations.size(); ++i) {
			if(currentCombinationType == null) {
				currentCombinationType = combinations.get(i).getCombinationType();
				firstIndexSimilar = i;
			}
			else if(combinations.get(i).getCombinationType() != currentCombinationType) {
				String text = currentCombinationType.toString();
				if(i - firstIndexSimilar > 1 && !text.isEmpty()) {
					label = new VerticalBraceLabel(text);
				}
				else {
					label = new JLabel(text);
				}
				constraints_ = new SmartConstraints(1, 2 + firstIndexSimilar, 1, i - firstIndexSimilar);
				constraints_.fill = GridBagConstraints.BOTH;
				combinationPanel.add(label, constraints_);

				currentCombinationType = combinations.get(i).getCombinationType();
				firstIndexSimilar = i;
			}
		}
		if(currentCombinationType != null) {
			String text = currentCombinationType.toString();
			if(combinations.size() - firstIndexSimilar > 1 && !text.isEmpty()) {
				label = new VerticalBraceLabel(text);
			}
			else {
				label = new JLabel(text);
			}
			constraints_ = new SmartConstraints(1, 2 + firstIndexSimilar, 1, combinations.size() - firstIndexSimilar);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);
		}

		// The same grouping for characters in column 2. allEmpty stays true only if every run's
		// text is empty, and then the column header is blanked.
		CombinationCharacter currentCombinationCharacter = null;
		firstIndexSimilar = -1;
		boolean allEmpty = true;
		for(int i=0; i<combinations.size(); ++i) {
			if(currentCombinationCharacter == null) {
				currentCombinationCharacter = combinations.get(i).getCombinationCharacter();
				firstIndexSimilar = i;
			}
			else if(combinations.get(i).getCombinationCharacter() != currentCombinationCharacter) {
				String text = currentCombinationCharacter.toString();
				if(!text.isEmpty()) {
					allEmpty = false;
				}
				if(i - firstIndexSimilar > 1 && !text.isEmpty()) {
					label = new VerticalBraceLabel(text);
				}
				else {
					label = new JLabel(text);
				}
				constraints_ = new SmartConstraints(2, 2 + firstIndexSimilar, 1, i - firstIndexSimilar);
				constraints_.fill = GridBagConstraints.BOTH;
				combinationPanel.add(label, constraints_);

				currentCombinationCharacter = combinations.get(i).getCombinationCharacter();
				firstIndexSimilar = i;
			}
		}
		if(currentCombinationCharacter != null) {
			String text = currentCombinationCharacter.toString();
			if(!text.isEmpty()) {
				allEmpty = false;
			}
			if(combinations.size() - firstIndexSimilar > 1 && !text.isEmpty()) {
				label = new VerticalBraceLabel(text);
			}
			else {
				label = new JLabel(text);
			}
			constraints_ = new SmartConstraints(2, 2 + firstIndexSimilar, 1, combinations.size() - firstIndexSimilar);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);
		}
		// hide the character column header when no combination has a character
		if(allEmpty) {
			characterLabel.setText("");
		}

		// One row per combination at 2 + i: the identifier in column 3, then each fixed term as a
		// coloured coefficient, its symbol and a plus sign, across columns 4 to 32.
		for(int i=0; i<combinations.size(); ++i) {
			ReadOnlyWallCombination combination = combinations.get(i);

			label = new JLabel("" + combination.getIdentifier());
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 7));
			constraints_ = new SmartConstraints(3, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new CombinationTermLabel(combination.getGammaWm(), YELLOW);
			constraints_ = new SmartConstraints(4, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel(Resource.getLabel("w_m"));
			constraints_ = new SmartConstraints(5, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel("+");
			constraints_ = new SmartConstraints(6, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new CombinationTermLabel(combination.getGammaWs(), GREEN);
			constraints_ = new SmartConstraints(7, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel(Resource.getLabel("w_s"));
			constraints_ = new SmartConstraints(8, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel("+");
			constraints_ = new SmartConstraints(9, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new CombinationTermLabel(combination.getGammaWsa(), GRAY);
			constraints_ = new SmartConstraints(10, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel(Resource.getLabel("w_sa"));
			constraints_ = new SmartConstraints(11, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel("+");
			constraints_ = new SmartConstraints(12, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new CombinationTermLabel(combination.getGammaP(), ORANGE);
			constraints_ = new SmartConstraints(13, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel(Resource.getLabel("p_a"));
			constraints_ = new SmartConstraints(14, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel("+");
			constraints_ = new SmartConstraints(15, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new CombinationTermLabel(combination.getGammaB(), SKIN);
			constraints_ = new SmartConstraints(16, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel(Resource.getLabel("p_b"));
			constraints_ = new SmartConstraints(17, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel("+");
			constraints_ = new SmartConstraints(18, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new CombinationTermLabel(combination.getGammaPw(), BLUE);
			constraints_ = new SmartConstraints(19, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel(Resource.getLabel("p_w"));
			constraints_ = new SmartConstraints(20, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel("+");
			constraints_ = new SmartConstraints(21, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new CombinationTermLabel(combination.getGammaPwa(), SKY_BLUE);
			constraints_ = new SmartConstraints(25, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel(Resource.getLabel("p_wa"));
			constraints_ = new SmartConstraints(26, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel("+");
			constraints_ = new SmartConstraints(27, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new CombinationTermLabel(combination.getGammaPwbase(), MEDIUM_BLUE);
			constraints_ = new SmartConstraints(31, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			label = new JLabel(Resource.getLabel("p_w_base"));
			constraints_ = new SmartConstraints(32, 2 + i, 1, 1);
			constraints_.fill = GridBagConstraints.BOTH;
			combinationPanel.add(label, constraints_);

			// Permanent actions are drawn even when their gamma is zero: a plus sign at 33 + 3j
			// joins each one to the previous term, then the coefficient at 34 + 3j and the symbol
			// at 35 + 3j.
			for(int j=0; j<permanentActions.size(); ++j) {
				WallAction action = permanentActions.get(j);

				label = new JLabel("+");
				constraints_ = new SmartConstraints(33 + 3 * j, 2 + i, 1, 1);
				constraints_.fill = GridBagConstraints.BOTH;
				combinationPanel.add(label, constraints_);

				label = new CombinationTermLabel(combination.getWallCombinationActionTermForWallAction(action).getGamma(), MEDIUM_BLUE);
				constraints_ = new SmartConstraints(34 + 3 * j, 2 + i, 1, 1);
				constraints_.fill = GridBagConstraints.BOTH;
				combinationPanel.add(label, constraints_);

				label = new JLabel(Resource.getLabel("g_n", new String[] { "%n", "" + action.getIdentifier() }));
				constraints_ = new SmartConstraints(35 + 3 * j, 2 + i, 1, 1);
				constraints_.fill = GridBagConstraints.BOTH;
				combinationPanel.add(label, constraints_);
			}

			// When a variable action's gamma is 0.0 in this combination, all four of its cells get
			// empty labels, so the cells exist but show nothing. Otherwise they hold the plus
			// sign, gamma, psi and symbol. With p = 2, action j = 0 writes to columns 39 to 42.
			for(int j=0; j<variableActions.size(); ++j) {
				WallAction action = variableActions.get(j);
				double gamma = combination.getWallCombinationActionTermForWallAction(action).getGamma();

				if(gamma == 0.0) {
					label = new JLabel();
				}
				else {
					label = new JLabel("+");
				}
				constraints_ = new SmartConstraints(33 + 3 * permanentActions.size() + 4 * j, 2 + i, 1, 1);
				constraints_.fill = GridBagConstraints.BOTH;
				combinationPanel.add(label, constraints_);

				if(gamma == 0.0) {
					label = new JLabel();
				}
				else {
					label = new CombinationTermLabel(gamma, YELLOW);
				}
				constraints_ = new SmartConstraints(34 + 3 * permanentActions.size() + 4 * j, 2 + i, 1, 1);
				constraints_.fill = GridBagConstraints.BOTH;
				combinationPanel.add(label, constraints_);

				if(gamma == 0.0) {
					label = new JLabel();
				}
				else {
					// A psi with no psi type is shown in red by wrapping the label's text in HTML.
					// Otherwise the tooltip names its type: PSI_0 and PSI_1 get their own keys,
					// and any other type maps to the third key.
					ReadOnlyWallCombinationActionTerm term = combination.getWallCombinationActionTermForWallAction(action);
					label = new CombinationTermLabel(term.getPsi(), PURPLE);
					if(term.getPsiType() == null) {
						label.setText("<html><font color='#D20000'>" + label.getText() + "</font></html>");
					}
					else {
						label.setToolTipText(Resource.getLabel(
								term.getPsiType() == PsiType.PSI_0 ? "psi_grec_0" :
									(term.getPsiType() == PsiType.PSI_1 ? "psi_grec_1" : "psi_grec_2")));
					}
				}
				constraints_ = new SmartConstraints(35 + 3 * permanentActions.size() + 4 * j, 2 + i, 1, 1);
				constraints_.fill = GridBagConstraints.BOTH;
				combinationPanel.add(label, constraints_);

				if(gamma == 0.0) {
					label = new JLabel();
				}
				else {
					label = new JLabel(Resource.getLabel("f_n", new String[] { "%n", "" + action.getIdentifier() }));
				}
				constraints_ = new SmartConstraints(36 + 3 * permanentActions.size() + 4 * j, 2 + i, 1, 1);
				constraints_.fill = GridBagConstraints.BOTH;
				combinationPanel.add(label, constraints_);
			}
		}
	}
}
