/*
 * Shows wall stability results for one situation in two tabs: a table of every unweighted action,
 * and an earth-pressure diagram table for one action picked in a combo box, with a text summary of
 * that action's resultant. Selecting a row, picking a combo item or switching tabs pushes the
 * matching action into the situation's stability result manager and asks the main frame to redraw
 * its graphics. updatePanel reads the manager's pressure and torsor values to fill the diagram
 * label and resultant text. The diagram table model pulls the combo's current item through a
 * supplier, so the combo must exist before that model is built.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.XTable;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.ReadOnlyLoadGroup;
import evrilio.talren.business.ReadOnlyWallAction;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.WallActionUtils;
import evrilio.talren.business.WallRelativeLocation;
import evrilio.talren.business.WallRelativeLocationCalculator;
import evrilio.talren.business.result.WallLoadTorsor;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.TalrenSubstanceSkin;
import evrilio.talren.gui.UpdateType;
import evrilio.talren.gui.image.Image;
import evrilio.talren.gui.tablemodel.AllActionsTableModel;
import evrilio.talren.gui.tablemodel.FoxtaRenderer;
import evrilio.talren.gui.tablemodel.WallEarthPressureDiagramTableModel;
import evrilio.talren.gui.wizard.SummaryWizard;

/**
 * Builds its whole component tree in the constructor and ends by calling updatePanel once, because
 * the combo item listener is attached only after the first item is selected and so never fires for
 * the initial state.
 */
public class WallResult2Panel extends JPanel{
	//
	// MODEL
	// 
	private final Situation situation;
	
	//
	// FIELDS COMPOSANTS
	// 
	private final JTabbedPane tabbedPane;
	/**
	 * Lists every action of the situation; its selected row drives the selected action while the
	 * first tab is showing.
	 */
	private final XTable allActionsTable;
	/**
	 * Kept beside the table so updateSelectedAction can turn a selected row index back into its
	 * action.
	 */
	private final AllActionsTableModel allActionsTableModel;
	/**
	 * Holds the upstream earth pressure pseudo-action first, then the downstream one if passive
	 * pressure is enabled, then the enabled wall actions whose load is enabled in the stage.
	 */
	private final PJComboBox<WallAction> actionComboBox;
	/**
	 * Shows the active or passive diagram type for the combo's current action, or nothing when its
	 * side cannot be told.
	 */
	private final JLabel diagramTypeLabel;
	private final XTable diagramTable;
	/**
	 * Kept as a field so updatePanel can revalidate and repaint it after the selected action
	 * changes.
	 */
	private final JScrollPane diagramTableScrollPane;
	
	/**
	 * Read-only summary of resultant force, angle and application point, set to an empty string
	 * when no resultant is available.
	 */
	private final JTextArea resultantTextArea;
	

	//
	// CONSTRUCTEUR
	// 
	public WallResult2Panel(Situation situation) {
		super(new BorderLayout());
		this.situation=situation;
		tabbedPane=new JTabbedPane();
		add(tabbedPane,BorderLayout.CENTER);
		
		//
		// panneau représentant toutes les actions non-pondérées
		//
		JPanel allActionsPanel=new JPanel(new BorderLayout());
		tabbedPane.addTab(Resource.getLabel("actions_non_ponderees"),allActionsPanel);
		
		// all actions table
		allActionsTableModel=new AllActionsTableModel(situation);
		allActionsTable=new XTable(allActionsTableModel);
		// Applies to every Double cell and centres the formatted numbers.
		XTable.ColumnedFormattedRenderer columnedFormattedRenderer=new XTable.ColumnedFormattedRenderer(allActionsTableModel,new Color[]{TalrenSubstanceSkin.TRANSPARENT_WHITE},true,true);
		columnedFormattedRenderer.setAlignement(SwingConstants.CENTER);
		allActionsTable.setDefaultRenderer(Double.class,columnedFormattedRenderer);
		
		DefaultTableCellRenderer firstColumnRenderer=new DefaultTableCellRenderer();
		firstColumnRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// A column renderer takes precedence over the class-based defaults set on this table, so
		// column 0 stays a plain centred label even though String cells get a FoxtaRenderer below.
		allActionsTable.getColumnModel().getColumn(0).setCellRenderer(firstColumnRenderer);
		
		DefaultTableCellRenderer lastColumnRenderer=new DefaultTableCellRenderer();
		lastColumnRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		// Column 9 is left-aligned, unlike the other columns; the model must have at least ten
		// columns or getColumn(9) throws.
		allActionsTable.getColumnModel().getColumn(9).setCellRenderer(lastColumnRenderer);
		
		// Columns 0 to 8 get equal preferred, minimum and maximum widths, which fixes their size
		// so they never stretch or shrink.
		allActionsTable.getColumnModel().getColumn(0).setPreferredWidth(45);
		allActionsTable.getColumnModel().getColumn(0).setMinWidth(45);
		allActionsTable.getColumnModel().getColumn(0).setMaxWidth(45);
		
		allActionsTable.getColumnModel().getColumn(1).setPreferredWidth(45);
		allActionsTable.getColumnModel().getColumn(1).setMinWidth(45);
		allActionsTable.getColumnModel().getColumn(1).setMaxWidth(45);
		
		allActionsTable.getColumnModel().getColumn(2).setPreferredWidth(45);
		allActionsTable.getColumnModel().getColumn(2).setMinWidth(45);
		allActionsTable.getColumnModel().getColumn(2).setMaxWidth(45);
		
		allActionsTable.getColumnModel().getColumn(3).setPreferredWidth(55);
		allActionsTable.getColumnModel().getColumn(3).setMinWidth(55);
		allActionsTable.getColumnModel().getColumn(3).setMaxWidth(55);
		
		allActionsTable.getColumnModel().getColumn(4).setPreferredWidth(45);
		allActionsTable.getColumnModel().getColumn(4).setMinWidth(45);
		allActionsTable.getColumnModel().getColumn(4).setMaxWidth(45);
		
		allActionsTable.getColumnModel().getColumn(5).setPreferredWidth(45);
		allActionsTable.getColumnModel().getColumn(5).setMinWidth(45);
		allActionsTable.getColumnModel().getColumn(5).setMaxWidth(45);
		
		allActionsTable.getColumnModel().getColumn(6).setPreferredWidth(60);
		allActionsTable.getColumnModel().getColumn(6).setMinWidth(60);
		allActionsTable.getColumnModel().getColumn(6).setMaxWidth(60);
		
		allActionsTable.getColumnModel().getColumn(7).setPreferredWidth(50);
		allActionsTable.getColumnModel().getColumn(7).setMinWidth(50);
		allActionsTable.getColumnModel().getColumn(7).setMaxWidth(50);
		
		allActionsTable.getColumnModel().getColumn(8).setPreferredWidth(50);
		allActionsTable.getColumnModel().getColumn(8).setMinWidth(50);
		allActionsTable.getColumnModel().getColumn(8).setMaxWidth(50);
		
		// Column 9 has a minimum but no maximum width, so it alone takes any extra space, and
		// horizontal scrolling lets the table grow wider than the viewport.
		allActionsTable.getColumnModel().getColumn(9).setPreferredWidth(460);
		allActionsTable.getColumnModel().getColumn(9).setMinWidth(460);
		
		allActionsTable.setDefaultRenderer(String.class,new FoxtaRenderer(SwingConstants.CENTER));
		
		JScrollPane allActionsTableScrollPane=new JScrollPane(allActionsTable);
		
		allActionsTableScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15,15));
		allActionsTableScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15,15));
		allActionsTable.setRowHeight(28);
		allActionsTable.setHorizontalScrollEnabled(true);
		allActionsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Fires on each selection change of the action table and refreshes the result manager's
		// selected action.
		allActionsTable.getSelectionModel().addListSelectionListener(e->{
			updateSelectedAction();
		});
		
		allActionsPanel.add(allActionsTableScrollPane,BorderLayout.CENTER);
		
		// button panel
		JPanel allActionsButtonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		JButton allActionsCopyButton=new JButton(Image.getIcon("export_clipboard_icon.png"));
		allActionsCopyButton.setToolTipText(Resource.getLabel("exporter_presse_papiers"));
		allActionsCopyButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The cast requires the table's direct model to be a ReadOnlyDirectTableModel; any
				// other model type throws ClassCastException here.
				SummaryWizard.exportToClipboard((ReadOnlyDirectTableModel)allActionsTable.getDirectTableModel(),MainFrame.getMainFrame(),null);
			}
		});
		allActionsButtonPanel.add(allActionsCopyButton);
		
		JButton allActionsExportButton=new JButton(Image.getIcon("export_excel_icon.png"));
		allActionsExportButton.setToolTipText(Resource.getLabel("exporter_excel"));
		allActionsExportButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					SummaryWizard.exportToExcel((ReadOnlyDirectTableModel)allActionsTable.getDirectTableModel(),MainFrame.getMainFrame(),null);
				}catch(IOException ex) {
					// A failed write is reported through the common logger with the main frame as
					// parent and no follow-up actions to run.
					Common.getLogger().error(ex,MainFrame.getMainFrame(),new Runnable[0]);
				}
			}
		});
		allActionsButtonPanel.add(allActionsExportButton);
		
		allActionsPanel.add(allActionsButtonPanel,BorderLayout.SOUTH);
		
		//
		// panneau représentant les diagrammes de poussée-butée
		//
		
		JPanel diagramPanel=new JPanel(new BorderLayout());
		tabbedPane.addTab(Resource.getLabel("diagrammes_poussee_butee"),diagramPanel);
		
		// The pseudo-actions are added before the filtered wall actions, so index 0 is always the
		// upstream earth pressure action that setSelectedIndex(0) picks below.
		List2<WallAction> actions=new SmartList<>();
		
		// poussée
		actions.add(WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION);
		
		// butée
		if (situation.isWallPassiveEarthPressureEnabled()) {
			actions.add(WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION);
		}
		
		// Keeps an action only if its load signature matches an enabled simple compiled load or an
		// enabled load group; for example, an action whose signature matches a compiled load with
		// no group is decided solely by isLoadEnabled on that signature, and the group search is
		// never reached.
		situation.getWallActions().stream()
		// filtre les actions selon des critères internes de la situation
		.filter(action->{
			// récupère la charge associée à l'action
			CompiledLoad load=situation.getStage().getProject().getCompiledLoads().stream()
					// filtre par signature de la charge
					.filter(aLoad->aLoad.getSignature().equals(action.getLoad()))
					// filtre les charges qui ne sont pas des charges composites
					.filter(aLoad->aLoad.getGroup()==null)
					.findAny().orElse(null);
			
			// cas charge simple
			if (load!=null) {
				// vérifie si la charge associée à l'action est active dans la phase
				return situation.getStage().isLoadEnabled(load.getSignature());
			}else {
				// si la charge associée à l'action n'est pas une charge simple,
				// c'est forcément une charge composée
				ReadOnlyLoadGroup group=situation.getStage().getProject().getCompiledLoads().stream()
						//filter les charges qui sont des charges composites
						.filter(aLoad->aLoad.getGroup()!=null)
						// récupère la charge composite
						.map(aLoad->aLoad.getGroup())
						// filtre par signature de la charge composite
						.filter(aGroup->aGroup.getSignature().equals(action.getLoad()))
						.findAny()
						.orElse(null);
				if (group!=null) {
					// si la charge est active dans la phase, alors valide l'action
					return situation.getStage().isLoadEnabled(group.getSignature());
				}
			}
			// si rien n'a été trouvé, alors filtre l'action
			return false;
		})
		// filtre les actions désactivées
		.filter(ReadOnlyWallAction::isEnabled)
		// trie les actions par identifiant
		.sorted(WallActionUtils.IDENTIFIER_COMPARATOR)
		.forEach(actions::add);
		
		// The combo's items are fixed here; wall actions added or enabled later do not appear
		// until a new panel is built.
		actionComboBox=new PJComboBox<>(actions.stream()
				.toArray(WallAction[]::new));
		// renderer affichant un libellé selon le type d'action
		actionComboBox.setRenderer(new DefaultListCellRenderer() {
			
			@Override
			public Component getListCellRendererComponent(JList<?> list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
				super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
				if (value instanceof WallAction) {
					WallAction action=(WallAction)value;
					if (action==WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION) {
						setText(Resource.getLabel("poussee_sol_amont"));
					}else if (action==WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION) {
						setText(Resource.getLabel("butee_sol_aval"));
					}else {
						WallRelativeLocation location=new WallRelativeLocationCalculator(action).compute();
						if (location.isUpstream()) {
							setText(Resource.getLabel("action")+" "+action.getIdentifier()+" ("+Resource.getLabel("amont")+")");
						}else if (location.isDownstream()) {
							setText(Resource.getLabel("action")+" "+action.getIdentifier()+" ("+Resource.getLabel("aval")+")");
						}else {
							setText(Resource.getLabel("action")+" "+action.getIdentifier()+" (?)");
						}
					}
				}
				return this;
			}
		});
		// Selected before the item listener exists, so this call triggers no update.
		actionComboBox.setSelectedIndex(0);
		actionComboBox.addItemListener(e->{
			// Changing the choice fires a DESELECTED event for the old item and a SELECTED event
			// for the new one; skipping the first keeps the update from running twice.
			if (ItemEvent.DESELECTED==e.getStateChange()) {
				return;
			}
			// The label and resultant text are refreshed first, then the chosen action is pushed
			// to the result manager and the graphics are redrawn.
			updatePanel();
			updateSelectedAction();
		});
		diagramPanel.add(actionComboBox,BorderLayout.NORTH);
		
		JPanel southPanel=new JPanel(new BorderLayout());
		diagramPanel.add(southPanel,BorderLayout.CENTER);
		
		diagramTypeLabel=new JLabel();
		diagramTypeLabel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		southPanel.add(diagramTypeLabel,BorderLayout.NORTH);
		
		JPanel tablePanel=new JPanel(new BorderLayout());
		
		southPanel.add(tablePanel,BorderLayout.CENTER);
		
		// The supplier reads the combo each time the model needs it, so the diagram rows follow
		// the current selection without rebuilding the model.
		WallEarthPressureDiagramTableModel wallEarthPressureDiagramTableModel=new WallEarthPressureDiagramTableModel(situation,()->actionComboBox.getSelectedItem2());
		diagramTable=new XTable(wallEarthPressureDiagramTableModel);
		diagramTable.setDefaultRenderer(Double.class,new XTable.ColumnedFormattedRenderer(wallEarthPressureDiagramTableModel,new Color[]{TalrenSubstanceSkin.TRANSPARENT_WHITE},true,true));
		
		DefaultTableCellRenderer diagramFirstColumnRenderer=new DefaultTableCellRenderer();
		diagramFirstColumnRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		diagramTable.getColumnModel().getColumn(0).setCellRenderer(diagramFirstColumnRenderer);
		
		diagramTable.setDefaultRenderer(String.class,new FoxtaRenderer(SwingConstants.CENTER));
		diagramTableScrollPane=new JScrollPane(diagramTable);
		diagramTableScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15,15));
		diagramTableScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15,15));
		// A small preferred viewport lets the table shrink inside the layout, and
		// fillsViewportHeight makes it cover any extra height.
		diagramTable.setPreferredScrollableViewportSize(new Dimension(50,70));
		diagramTable.setFillsViewportHeight(true);
		diagramTable.getTableHeader().setResizingAllowed(false);
		diagramTable.setRowHeight(20);
		diagramTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		tablePanel.add(diagramTableScrollPane,BorderLayout.CENTER);
		
		// button panel
		JPanel diagramButtonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		JButton diagramCopyButton=new JButton(Image.getIcon("export_clipboard_icon.png"));
		diagramCopyButton.setToolTipText(Resource.getLabel("exporter_presse_papiers"));
		diagramCopyButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				SummaryWizard.exportToClipboard((PassiveDirectTableModel)diagramTable.getDirectTableModel(),MainFrame.getMainFrame(),null);
			}
		});
		diagramButtonPanel.add(diagramCopyButton);
		
		JButton diagramExportButton=new JButton(Image.getIcon("export_excel_icon.png"));
		diagramExportButton.setToolTipText(Resource.getLabel("exporter_excel"));
		diagramExportButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// As with the first tab, the cast requires the diagram table's direct model to
					// be a PassiveDirectTableModel.
					SummaryWizard.exportToExcel((PassiveDirectTableModel)diagramTable.getDirectTableModel(),MainFrame.getMainFrame(),null);
				}catch(IOException ex) {
					Common.getLogger().error(ex,MainFrame.getMainFrame(),new Runnable[0]);
				}
			}
		});
		diagramButtonPanel.add(diagramExportButton);
		
		tablePanel.add(diagramButtonPanel,BorderLayout.SOUTH);
		
		resultantTextArea=new JTextArea("");
		resultantTextArea.setEditable(false);
		
		southPanel.add(resultantTextArea,BorderLayout.SOUTH);
		
		// Switching tabs changes which selection counts, the action table row or the combo item,
		// so the selected action is recomputed.
		tabbedPane.addChangeListener(e->updateSelectedAction());
		// Gives the label and resultant text their first values, since setSelectedIndex(0) ran
		// before the listener was attached.
		updatePanel();
	}
	
	//
	// COMPORTEMENTS
	// 
	public void updatePanel() {
		WallAction selectedAction=actionComboBox.getSelectedItem2();
		if (selectedAction==WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION) {
			diagramTypeLabel.setText(Resource.getLabel("diagramme_type_poussee"));
		}else if (selectedAction==WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION) {
			diagramTypeLabel.setText(Resource.getLabel("diagramme_type_butee"));
		}else {
			// An ordinary action gets the active or passive label by its side of the wall,
			// computed from the action itself.
			WallRelativeLocation location=new WallRelativeLocationCalculator(selectedAction).compute();
			if (location.isUpstream()) {
				diagramTypeLabel.setText(Resource.getLabel("diagramme_type_poussee"));
			}else if (location.isDownstream()) {
				diagramTypeLabel.setText(Resource.getLabel("diagramme_type_butee"));
			}else {
				diagramTypeLabel.setText("");
			}
		}
		// Forces the diagram table to lay out and redraw so it shows rows for the newly selected
		// action.
		diagramTableScrollPane.revalidate();
		diagramTableScrollPane.repaint();
		
		String resultantString="";
		
		double resultantValue;
		double resultantAngle;
		double x,y;
		
		if (selectedAction==WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION) {
			
			// Magnitude is sqrt(H²+V²) and the angle is -atan2(V,H) in degrees; for example H=3
			// and V=4 give 5 and about -53.13, while V=-4 gives about +53.13, so a positive
			// vertical component gives a negative angle.
			resultantValue=Math.sqrt(Math.pow(situation.getStabilityResultManager().getPaHk(),2)+Math.pow(situation.getStabilityResultManager().getPaVk(),2));
			resultantAngle=(-Math.atan2(situation.getStabilityResultManager().getPaVk(),situation.getStabilityResultManager().getPaHk())*180.0)/Math.PI;
			
			// Without an application point all four values are set to NaN, which leaves the
			// resultant text empty even though a magnitude was computed above.
			if (situation.getStabilityResultManager().getPaApplicationPoint()==null) {
				// valeur par défaut
				x=y=resultantValue=resultantAngle=Double.NaN;
			}else {
				x=situation.getStabilityResultManager().getPaApplicationPoint().getX();
				y=situation.getStabilityResultManager().getPaApplicationPoint().getY();
			}
			
		}else if (selectedAction==WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION) {
			
			resultantValue=Math.sqrt(Math.pow(situation.getStabilityResultManager().getPbHk(),2)+Math.pow(situation.getStabilityResultManager().getPbVk(),2));
			resultantAngle=(-Math.atan2(situation.getStabilityResultManager().getPbVk(),situation.getStabilityResultManager().getPbHk())*180.0)/Math.PI;
			
			if (situation.getStabilityResultManager().getPbApplicationPoint()==null) {
				// valeur par défaut
				x=y=resultantValue=resultantAngle=Double.NaN;
			}else {
				x=situation.getStabilityResultManager().getPbApplicationPoint().getX();
				y=situation.getStabilityResultManager().getPbApplicationPoint().getY();
			}
			
		}else {
			
			// The torsor is matched by identity with the selected action; an action with no far
			// load torsor leaves all values NaN and the text empty.
			WallLoadTorsor torsor=situation.getStabilityResultManager().getFarLoadTorsors().stream()
					.filter(aTorsor->aTorsor.getAction()==selectedAction)
					.findAny()
					.orElse(null);
			
			if (torsor!=null) {
				resultantValue=Math.sqrt(Math.pow(torsor.getHk(),2)+Math.pow(torsor.getVk(),2));
				resultantAngle=(-Math.atan2(torsor.getVk(),torsor.getHk())*180.0)/Math.PI;
				// Once a torsor is found, its application point is read without a null check.
				x=torsor.getApplicationPoint().getX();
				y=torsor.getApplicationPoint().getY();
			}else {
				// valeur par défaut
				x=y=resultantValue=resultantAngle=Double.NaN;
			}
		}
		
		// Only the magnitude is tested, because each missing-data branch sets all four values to
		// NaN together.
		if (!Double.isNaN(resultantValue)) {
			resultantString=Resource.getLabel("resultante");
			resultantString+=" = ";
			// The force uses a unit-dependent formatter followed by the project's force unit; the
			// angle unit is appended with no space, and the point coordinates use the
			// three-decimal-named formatter.
			resultantString+=PropertyPanelUtils.getSystemUnitDependantFormatter(situation.getStage().getProject()).format(resultantValue);
			resultantString+=" "+situation.getStage().getProject().getUnitSystem().getForceUnitString();
			resultantString+="\n";
			resultantString+=Resource.getLabel("angle_horizontale_resultante");
			resultantString+=" = ";
			resultantString+=GUIFactory.DECIMAL_FORMATTER_0.format(resultantAngle);
			resultantString+=situation.getStage().getProject().getUnitSystem().getAngleUnitString();
			resultantString+="\n";
			resultantString+=Resource.getLabel("point_application");
			resultantString+=" (";
			resultantString+=GUIFactory.DECIMAL_FORMATTER_000.format(x);
			resultantString+=";";
			resultantString+=GUIFactory.DECIMAL_FORMATTER_000.format(y);
			resultantString+=")";
		}
		
		resultantTextArea.setText(resultantString);
	}
	
	/**
	 * While the first tab is showing, the selected action table row is mapped back to its action,
	 * or to null when no row is selected; on the other tab, the combo's item is used whether or
	 * not a row is selected.
	 */
	public void updateSelectedAction() {
		if (tabbedPane.getSelectedIndex()==0) {
			// tableau des actions
			int selectedRow=allActionsTable.getSelectedRow();
			if (selectedRow==-1) {
				situation.getStabilityResultManager().setSelectedAction(null);
			}else {
				// The view's selected row index is passed straight to the model's getAction.
				situation.getStabilityResultManager().setSelectedAction(allActionsTableModel.getAction(allActionsTable.getSelectedRow()));
			}
		}else {
			// combo-box des diagrammes
			situation.getStabilityResultManager().setSelectedAction(actionComboBox.getSelectedItem2());
		}
		// Only the graphics are refreshed, so views that draw the selected action pick up the
		// change without a full update.
		MainFrame.getMainFrame().updateAll(UpdateType.JUST_GRAPHICS);
	}
}
