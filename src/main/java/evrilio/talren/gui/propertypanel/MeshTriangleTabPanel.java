/*
 * Builds the triangle tab of a stage's interstitial pressure mesh: a table backed by
 * MeshTriangleTableModel, above which sits a button bar to delete all triangles, import them from
 * the clipboard or a text file, and export them to the clipboard or Excel. Table editing and the
 * delete and import buttons start enabled only when the stage's hydraulic condition type is
 * INTERSTITIAL_PRESSURES_MESH. The currentState field, written only through setCurrentState,
 * decides whether delete-all is enabled. The constructor derives that state from the stage's
 * triangle count, delete-all resets it to LIST_EMPTY and opening the import menu moves it to
 * LIST_NOT_SELECTED.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.XTable;
import evrilio.talren.business.HydraulicConditionType;
import evrilio.talren.business.Stage;
import evrilio.talren.file.Config;
import evrilio.talren.gui.FileChooser;
import evrilio.talren.gui.FileChooserType;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.TalrenFileFilter;
import evrilio.talren.gui.image.Image;
import evrilio.talren.gui.tablemodel.BridgePassiveDirectTableModel;
import evrilio.talren.gui.tablemodel.MeshTriangleTableModel;
import evrilio.talren.gui.task.InterstitialPressureMeshIsovalueCompilationTask;
import evrilio.talren.gui.task.TaskDialog;
import evrilio.talren.gui.wizard.ClipboardImportWizard;
import evrilio.talren.gui.wizard.SummaryWizard;
import evrilio.talren.gui.wizard.TXTImportWizard;
import evrilio.talren.gui.worker.MeshTriangleImportWorker;

/**
 * Onglet des triangles (interstitial pressures mesh).
 */
public class MeshTriangleTabPanel extends JPanel {

	/**
	 * Phase parente.
	 */
	private final Stage stage;

	/**
	 * Table des triangles.
	 */
	private final XTable table;

	/**
	 * Etat courant de l'onglet des triangles.
	 */
	private MeshNodeAndMeshTrianglePropertyPanelState currentState;

	/**
	 * Modele de table associé.
	 */
	private final MeshTriangleTableModel meshTriangleTableModel;

	/**
	 * Kept as fields so that setCurrentState can toggle deleteAllButton and the Tab handlers can
	 * be given importButton.
	 */
	private final JButton deleteAllButton;
	private final JButton importButton;
	private final JButton copyButton;
	private final JButton exportButton;

	/**
	 * Constructeur.
	 * @param stage phase parente
	 */
	public MeshTriangleTabPanel(Stage stage) {
		super(new BorderLayout());
		this.stage = stage;
		this.meshTriangleTableModel = new MeshTriangleTableModel(stage);
		table = new XTable(meshTriangleTableModel);
		// In any other hydraulic condition type the triangles are shown read-only.
		table.setEditable(stage.getHydraulicConditionType() == HydraulicConditionType.INTERSTITIAL_PRESSURES_MESH);
		table.setDefaultRenderer(Integer.class, new XTable.ColumnedFormattedRenderer(meshTriangleTableModel));
		table.setDefaultEditor(Integer.class, new SmartCellEditor());

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		deleteAllButton = GUIFactory.createButton(null, Image.getIcon("delete_trashes_icon.png"), Resource.getLabel("bouton_supprimer_tout_tip"));
		// The setCurrentState call further down sets this again from the triangle count, and
		// disables the button when the stage has no triangles.
		deleteAllButton.setEnabled(stage.getHydraulicConditionType() == HydraulicConditionType.INTERSTITIAL_PRESSURES_MESH);
		importButton = GUIFactory.createButton(null, Image.getIcon("general_import_icon.png"), Resource.getLabel("importer_triangles_depuis"));
		importButton.setEnabled(stage.getHydraulicConditionType() == HydraulicConditionType.INTERSTITIAL_PRESSURES_MESH);
		copyButton = new JButton(Image.getIcon("export_clipboard_icon.png"));
		copyButton.setToolTipText(Resource.getLabel("exporter_presse_papiers"));
		copyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The export wraps a new MeshTriangleTableModel on the same stage, so it reads the
				// stage's triangles rather than the displayed table's model instance.
				SummaryWizard.exportToClipboard(new BridgePassiveDirectTableModel(new MeshTriangleTableModel(stage)), MainFrame.getMainFrame(), null);
			}
		});
		exportButton = new JButton(Image.getIcon("export_excel_icon.png"));
		exportButton.setToolTipText(Resource.getLabel("exporter_excel"));
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					SummaryWizard.exportToExcel(new BridgePassiveDirectTableModel(new MeshTriangleTableModel(stage)), MainFrame.getMainFrame(), null);
				} catch (IOException e1) {
					// An IOException from the Excel export is only logged, with the main frame as
					// parent, and the panel stays as it was.
					Common.getLogger().error(e1, MainFrame.getMainFrame());
				}
			}
		});

		panel.add(deleteAllButton);
		panel.add(importButton);
		panel.add(copyButton);
		panel.add(exportButton);

		// Gestion de la cellule sélectionnée
		table.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				try {
					// When focus arrives with nothing selected and at least one row present, the
					// first cell is selected. Any exception is swallowed so that a focus change
					// cannot fail.
					if (table.getSelectionModel().isSelectionEmpty() && table.getModel().getRowCount() > 0) {
						// With toggle true and extend false on an empty selection, cell (0, 0)
						// becomes selected.
						table.changeSelection(0, 0, true, false);
					}
				} catch (Exception ignore) {
				}
			}
		});

		// Gestion des raccourcis Tab et Shift Tab
		KeyStroke tabKeyStroke = KeyStroke.getKeyStroke("TAB");
		// Both key strokes get their own handler, built with importButton as the focus target; no
		// reference is kept because the handler attaches itself to the table.
		new NonEditableCellFocusAction(table, tabKeyStroke, importButton);
		KeyStroke shiftTabKeyStroke = KeyStroke.getKeyStroke("shift TAB");
		new NonEditableCellFocusAction(table, shiftTabKeyStroke, importButton);

		JScrollPane scrollPane = new JScrollPane(table);
		// Thin 15 px scroll bars and a 50x70 preferred viewport keep the tab compact inside the
		// property panel.
		scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
		table.setPreferredScrollableViewportSize(new Dimension(50, 70));
		table.setFillsViewportHeight(true);
		table.getTableHeader().setResizingAllowed(false);
		table.setRowHeight(20);
		add(scrollPane, BorderLayout.CENTER);
		add(panel, BorderLayout.NORTH);

		// Example: a stage with 12 triangles starts in LIST_NOT_SELECTED, with delete-all enabled
		// in mesh mode; a stage with 0 starts in LIST_EMPTY, with delete-all disabled.
		if (stage.getMeshTriangleCount() > 0)
			setCurrentState(MeshNodeAndMeshTrianglePropertyPanelState.LIST_NOT_SELECTED);
		else
			setCurrentState(MeshNodeAndMeshTrianglePropertyPanelState.LIST_EMPTY);

		// Commande supprimer tout
		deleteAllButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// All three listed states take the same branch. The main frame is refreshed
				// whatever the state.
				switch (currentState) {
				case LIST_EMPTY:
				case LIST_NOT_SELECTED:
				case LIST_SELECTED:
					stage.removeMeshTriangles();
					// Limit conditions are cleared together with the triangles.
					stage.setLimitConditions(null);
					setCurrentState(MeshNodeAndMeshTrianglePropertyPanelState.LIST_EMPTY);
					// Once the triangles are gone, the isovalue compilation task for the stage is
					// run through a TaskDialog.
					new TaskDialog(false, false, new InterstitialPressureMeshIsovalueCompilationTask(stage));
					break;
				default:
					break;
				}
				MainFrame.getMainFrame().updateAll();
			}
		});

		// Commande d'import
		importButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The popup and its two entries are rebuilt on each click.
				JPopupMenu popup = new JPopupMenu();
				JMenuItem item = new JMenuItem(Resource.getLabel("importer_triangles_depuis_presse_papiers"), Image.getIcon("import_from_clipboard_icon.png"));
				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent itemEvent) {
						new ClipboardImportWizard<>(new MeshTriangleImportWorker(stage));
					}
				});
				popup.add(item);
				item = new JMenuItem(Resource.getLabel("importer_triangles_depuis_txt"), Image.getIcon("import_from_text_icon.png"));
				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent itemEvent) {
						String lastDirectoryUsedName = Config.getConfig().getLastDirectoryUsed();
						// A null directory lets the chooser use its own default location.
						File lastDirectoryUsed = (lastDirectoryUsedName == null) ? null : new File(lastDirectoryUsedName);
						File selectedFile = new FileChooser(MainFrame.getMainFrame(), Resource.getLabel("ouvrir_fichier"),
								FileChooserType.OPEN_DIALOG, lastDirectoryUsed, new TalrenFileFilter[] { TalrenFileFilter.TXT_FILE_FILTER },
								TalrenFileFilter.TXT_FILE_FILTER).getSelectedFile();
						// The selected file is null when the dialog is cancelled, and the text
						// wizard is opened only when a file was chosen.
						if (selectedFile != null) {
							new TXTImportWizard<>(new MeshTriangleImportWorker(stage), selectedFile);
						}
					}
				});
				popup.add(item);
				// The popup opens just below the button.
				popup.show(importButton, 0, importButton.getHeight());
				// The state changes as soon as the menu opens, before any import has run or even
				// been chosen.
				setCurrentState(MeshNodeAndMeshTrianglePropertyPanelState.LIST_NOT_SELECTED);
			}
		});

	}

	public MeshNodeAndMeshTrianglePropertyPanelState getCurrentState() {
		return currentState;
	}

	/**
	 * Only the delete-all button reacts to the state. LIST_EMPTY always disables it, while the
	 * other two states enable it only in mesh mode. The table itself is not refreshed here.
	 */
	public void setCurrentState(MeshNodeAndMeshTrianglePropertyPanelState state) {
		this.currentState = state;
		switch (currentState) {
		case LIST_EMPTY:
			deleteAllButton.setEnabled(false);
			break;
		case LIST_NOT_SELECTED:
			deleteAllButton.setEnabled(stage.getHydraulicConditionType() == HydraulicConditionType.INTERSTITIAL_PRESSURES_MESH);
			break;
		case LIST_SELECTED:
			deleteAllButton.setEnabled(stage.getHydraulicConditionType() == HydraulicConditionType.INTERSTITIAL_PRESSURES_MESH);
			break;
		default:
			break;
		}
	}

	/**
	 * @return la valeur de table
	 */
	public XTable getTable() {
		return table;
	}
}
