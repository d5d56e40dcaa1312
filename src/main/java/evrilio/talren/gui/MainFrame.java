package evrilio.talren.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.undo.UndoManager;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.VetoException;
import evrilio.talren.business.Load;
import evrilio.talren.business.Paintable;
import evrilio.talren.business.Project;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.Stage;
import evrilio.talren.business.StandardProject;
import evrilio.talren.business.Wall;
import evrilio.talren.file.Config;
import evrilio.talren.gui.print.PrintWizard;
import evrilio.talren.gui.propertypanel.AbstractPropertyPanel;
import evrilio.talren.gui.propertypanel.LoadPropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.SituationPropertyPanel;
import evrilio.talren.gui.propertypanel.WallFieldPanel;
import evrilio.talren.gui.task.BackgroundResultLoader;

/**
 * Fenêtre principale (unique) : menus, choix de la phase et de la situation courantes, dessin du
 * projet au centre et panneau de propriétés à droite.
 */
public class MainFrame extends JFrame
{
	private static final long serialVersionUID = 1L;

	private static MainFrame mainFrame;

	private final UndoManager undoManager = new UndoManager();
	private final GraphicalPanel graphicalPanel;
	private final JPanel propertyPanelContainer;
	private final JSplitPane splitPane;
	private final JComboBox<Stage> stageComboBox = new JComboBox<>();
	private final JComboBox<Situation> situationComboBox = new JComboBox<>();
	private final Action saveAction;
	private final Action closeAction;
	private final Action printAction;
	private final Action undoAction;
	private final Action redoAction;

	/**
	 * Panneau de propriétés affiché, et l'objet sélectionné pour lequel il a été choisi.
	 */
	private PropertyPanel propertyPanel;
	private Paintable propertyPanelPaintable;
	/**
	 * Vrai pendant le remplissage des listes de phases et de situations.
	 */
	private boolean updatingStageBar;
	private BackgroundResultLoader backgroundResultLoader;
	/**
	 * Compteur de modifications du projet lors de sa dernière ouverture ou sauvegarde.
	 */
	private long savedModificationCounter;

	private MainFrame()
	{
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});

		// -- Menus
		saveAction = createAction("enregistrer", KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK), this::save);
		closeAction = createAction("fermer", null, () -> {
			try {
				closeProject();
			} catch(VetoException e) {
				// fermeture abandonnée par l'utilisateur
			}
		});
		printAction = createAction("imprimer", KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK),
				() -> PrintWizard.showPrintWizard(ProjectUtils.getProject()));
		undoAction = createAction("annuler", KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK), () -> {
			if(undoManager.canUndo()) {
				undoManager.undo();
				updateAll();
			}
		});
		redoAction = createAction("refaire", KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK), () -> {
			if(undoManager.canRedo()) {
				undoManager.redo();
				updateAll();
			}
		});
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu(Resource.getLabel("fichier"));
		fileMenu.add(new JMenuItem(createAction("ouvrir", KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK), this::open)));
		fileMenu.add(new JMenuItem(saveAction));
		fileMenu.add(new JMenuItem(closeAction));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(printAction));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(createAction("quitter", null, this::exit)));
		menuBar.add(fileMenu);
		JMenu editMenu = new JMenu(Resource.getLabel("edition"));
		editMenu.add(new JMenuItem(undoAction));
		editMenu.add(new JMenuItem(redoAction));
		menuBar.add(editMenu);
		setJMenuBar(menuBar);

		// -- Phase et situation courantes
		JPanel stageBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		stageBar.add(new JLabel(Resource.getLabel("phase")));
		stageBar.add(stageComboBox);
		stageBar.add(new JLabel(Resource.getLabel("situation")));
		stageBar.add(situationComboBox);
		stageComboBox.setRenderer(new NamedItemRenderer());
		situationComboBox.setRenderer(new NamedItemRenderer());
		stageComboBox.addActionListener(e -> {
			Stage stage = (Stage) stageComboBox.getSelectedItem();
			if(!updatingStageBar && stage != null && stage != ProjectUtils.getProject().getCurrentStage()) {
				ProjectUtils.getProject().setCurrentStage(stage);
				updateAll();
			}
		});
		situationComboBox.addActionListener(e -> {
			Situation situation = (Situation) situationComboBox.getSelectedItem();
			Stage stage = ProjectUtils.getProject().getCurrentStage();
			if(!updatingStageBar && situation != null && stage != null && situation != stage.getCurrentSituation()) {
				stage.setCurrentSituation(situation);
				updateAll();
			}
		});

		// -- Dessin et panneau de propriétés
		graphicalPanel = new GraphicalPanel();
		propertyPanelContainer = new JPanel(new BorderLayout());
		// Le panneau de propriétés reçoit la largeur qu'il demande ; le séparateur se déplace.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, graphicalPanel, propertyPanelContainer);
		splitPane.setResizeWeight(1.);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(stageBar, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);

		setSize(1280, 800);
		setLocationRelativeTo(null);
		updateAll();
	}

	/**
	 * La fenêtre principale, créée au premier appel.
	 */
	public static synchronized MainFrame getMainFrame()
	{
		if(mainFrame == null)
			mainFrame = new MainFrame();
		return mainFrame;
	}

	private static Action createAction(String labelKey, KeyStroke accelerator, Runnable runnable)
	{
		Action action = new AbstractAction(Resource.getLabel(labelKey))
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				try {
					runnable.run();
				} catch(RuntimeException exception) {
					Common.getLogger().error(exception, getMainFrame());
				}
			}
		};
		action.putValue(Action.ACCELERATOR_KEY, accelerator);
		return action;
	}

	/**
	 * Exécute sur le fil des événements graphiques, en attendant la fin si l'appel vient d'un autre
	 * fil.
	 */
	private static void onEventThread(Runnable runnable)
	{
		if(SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(runnable);
			} catch(InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch(InvocationTargetException e) {
				throw new IllegalStateException(e.getCause());
			}
		}
	}

	public UndoManager getUndoManager()
	{
		return undoManager;
	}

	public GraphicalPanel getGraphicalPanel()
	{
		return graphicalPanel;
	}

	public PropertyPanel getPropertyPanel()
	{
		return propertyPanel;
	}

	/**
	 * Chargeur des résultats du dernier projet ouvert, null avant la première ouverture.
	 */
	public BackgroundResultLoader getBackgroundResultLoader()
	{
		return backgroundResultLoader;
	}

	/**
	 * Affiche un panneau de propriétés, quel que soit l'objet sélectionné ; il reste affiché tant
	 * que la sélection ne change pas et qu'il est correct.
	 */
	public void setPropertyPanel(PropertyPanel panel)
	{
		onEventThread(() -> {
			showPropertyPanel(panel, graphicalPanel.getSelectedPaintable());
			graphicalPanel.repaint();
		});
	}

	private void showPropertyPanel(PropertyPanel panel, Paintable paintable)
	{
		propertyPanel = panel;
		propertyPanelPaintable = paintable;
		propertyPanelContainer.removeAll();
		if(panel instanceof Component)
			propertyPanelContainer.add((Component) panel, BorderLayout.CENTER);
		propertyPanelContainer.revalidate();
		propertyPanelContainer.repaint();
		splitPane.resetToPreferredSizes();
	}

	/**
	 * Met à jour toute la fenêtre : dessin, titre, phase et situation, panneau de propriétés.
	 */
	public void updateAll()
	{
		updateAll(UpdateType.ALL);
	}

	/**
	 * Met à jour la fenêtre ; JUST_GRAPHICS ne refait que le dessin.
	 */
	public void updateAll(UpdateType updateType)
	{
		onEventThread(() -> {
			if(updateType != UpdateType.JUST_GRAPHICS) {
				updateTitleAndActions();
				updateStageBar();
				updatePropertyPanel();
			}
			graphicalPanel.repaint();
		});
	}

	private void updateTitleAndActions()
	{
		Project project = ProjectUtils.getProject();
		boolean open = project != null && !project.isNull();
		String title = Resource.getLabel("titre_application");
		if(open) {
			String name = project.getName();
			if((name == null || name.isEmpty()) && project.getFile() != null)
				name = project.getFile().getName();
			title += " - " + name + (project.getModificationCounter() != savedModificationCounter ? " *" : "");
		}
		setTitle(title);
		saveAction.setEnabled(open);
		closeAction.setEnabled(open);
		printAction.setEnabled(open);
		undoAction.setEnabled(undoManager.canUndo());
		undoAction.putValue(Action.SHORT_DESCRIPTION, undoManager.getUndoPresentationName());
		redoAction.setEnabled(undoManager.canRedo());
		redoAction.putValue(Action.SHORT_DESCRIPTION, undoManager.getRedoPresentationName());
	}

	private void updateStageBar()
	{
		updatingStageBar = true;
		try {
			Project project = ProjectUtils.getProject();
			stageComboBox.removeAllItems();
			situationComboBox.removeAllItems();
			if(project != null && !project.isNull()) {
				for(Stage stage : project.getStages())
					stageComboBox.addItem(stage);
				stageComboBox.setSelectedItem(project.getCurrentStage());
				Stage stage = project.getCurrentStage();
				if(stage != null) {
					for(Situation situation : stage.getSituations())
						situationComboBox.addItem(situation);
					situationComboBox.setSelectedItem(stage.getCurrentSituation());
				}
			}
		} finally {
			updatingStageBar = false;
		}
	}

	/**
	 * Garde le panneau affiché s'il est correct et choisi pour la sélection courante (il est alors
	 * mis à jour), sinon affiche le panneau de la sélection.
	 */
	private void updatePropertyPanel()
	{
		Paintable selected = graphicalPanel.getSelectedPaintable();
		if(propertyPanel != null && selected == propertyPanelPaintable && propertyPanel.isCorrect()) {
			propertyPanel.update();
		} else {
			showPropertyPanel(createPropertyPanel(selected), selected);
		}
	}

	/**
	 * Panneau de l'objet sélectionné : mur, charge, sinon la situation courante ; null sans projet.
	 */
	private PropertyPanel createPropertyPanel(Paintable selected)
	{
		Project project = ProjectUtils.getProject();
		if(project == null || project.isNull())
			return null;
		if(selected instanceof Wall && project.getWalls().contains2(selected))
			return new WallPropertyPanel((Wall) selected);
		if(selected instanceof Load && project.getLoads().contains2(selected))
			return new LoadPropertyPanel((Load) selected);
		Stage stage = project.getCurrentStage();
		if(stage != null && stage.getCurrentSituation() != null)
			return new SituationPropertyPanel(stage.getCurrentSituation());
		return null;
	}

	/**
	 * Ouvre un projet et montre ses messages d'ouverture dans une boîte.
	 */
	public Sequence<OpeningMessage> openProject(File file) throws VetoException
	{
		return openProject(file, false);
	}

	/**
	 * Ferme le projet courant puis lit le fichier (quelle que soit son extension). En cas d'échec le
	 * projet nul devient courant et un message dit pourquoi.
	 *
	 * @param silent vrai pour ne montrer aucune boîte (ni question à la fermeture, ni messages)
	 * @return les messages d'ouverture
	 * @throws VetoException si l'utilisateur renonce à fermer le projet courant
	 */
	public Sequence<OpeningMessage> openProject(File file, boolean silent) throws VetoException
	{
		closeProject(silent);
		List2<OpeningMessage> messages = new SmartList<>();
		try {
			StandardProject project = StandardProject.readProject(file);
			ProjectUtils.setProject(project);
			savedModificationCounter = project.getModificationCounter();
			backgroundResultLoader = new BackgroundResultLoader(project);
			backgroundResultLoader.start();
			if(file.getParentFile() != null)
				Config.getConfig().setLastDirectoryUsed(file.getParentFile().getAbsolutePath());
		} catch(Exception e) {
			ProjectUtils.setProject(null);
			String reason = (e.getMessage() != null) ? e.getMessage() : e.toString();
			messages.add(new OpeningMessage(Resource.getLabel("ouverture_impossible", "%n", file.getName(), "%r", reason)));
		}
		onEventThread(() -> {
			undoManager.discardAllEdits();
			graphicalPanel.setSelectedPaintable(null);
			propertyPanel = null;
			updateAll();
		});
		if(!silent && !messages.isEmpty()) {
			StringBuilder text = new StringBuilder();
			for(OpeningMessage message : messages)
				text.append(message.getMessage()).append('\n');
			onEventThread(() -> JOptionPane.showMessageDialog(this, text.toString(), Resource.getLabel("ouvrir_fichier"),
					JOptionPane.WARNING_MESSAGE));
		}
		return messages;
	}

	/**
	 * Réécrit le projet courant dans son fichier.
	 *
	 * @throws IllegalStateException s'il n'y a pas de projet ouvert
	 */
	public void saveProject() throws IOException
	{
		Project project = ProjectUtils.getProject();
		if(project == null || project.isNull() || project.getFile() == null)
			throw new IllegalStateException("No project to save");
		((StandardProject) project).writeProject(project.getFile());
		savedModificationCounter = project.getModificationCounter();
		updateAll();
	}

	/**
	 * Ferme le projet courant, après avoir proposé d'enregistrer ses modifications.
	 */
	public void closeProject() throws VetoException
	{
		closeProject(false);
	}

	/**
	 * Ferme le projet courant : le projet nul devient courant.
	 *
	 * @param silent vrai pour fermer sans proposer d'enregistrer
	 * @throws VetoException si l'utilisateur annule
	 */
	public void closeProject(boolean silent) throws VetoException
	{
		Project project = ProjectUtils.getProject();
		if(project == null || project.isNull())
			return;
		if(!silent && project.getModificationCounter() != savedModificationCounter)
			askToSave();
		ProjectUtils.setProject(null);
		onEventThread(() -> {
			undoManager.discardAllEdits();
			graphicalPanel.setSelectedPaintable(null);
			propertyPanel = null;
			updateAll();
		});
	}

	/**
	 * Propose d'enregistrer le projet modifié : oui l'enregistre, non le laisse, annuler lève un
	 * veto.
	 */
	private void askToSave() throws VetoException
	{
		int[] answer = new int[1];
		onEventThread(() -> answer[0] = JOptionPane.showConfirmDialog(this, Resource.getLabel("enregistrer_modifications_"),
				Resource.getLabel("fermer"), JOptionPane.YES_NO_CANCEL_OPTION));
		if(answer[0] == JOptionPane.YES_OPTION) {
			try {
				saveProject();
			} catch(IOException e) {
				Common.getLogger().error(e, this);
				throw new VetoException(e.getMessage());
			}
		} else if(answer[0] != JOptionPane.NO_OPTION) {
			throw new VetoException("closing cancelled");
		}
	}

	private void open()
	{
		String lastDirectoryUsed = Config.getConfig().getLastDirectoryUsed();
		File file = new FileChooser(this, Resource.getLabel("ouvrir_fichier"), FileChooserType.OPEN_DIALOG,
				lastDirectoryUsed == null ? null : new File(lastDirectoryUsed),
				new TalrenFileFilter[] { TalrenFileFilter.TALREN_V6_FILE_FILTER }, TalrenFileFilter.TALREN_V6_FILE_FILTER)
						.getSelectedFile();
		if(file != null) {
			try {
				openProject(file);
			} catch(VetoException e) {
				// ouverture abandonnée par l'utilisateur
			}
		}
	}

	private void save()
	{
		try {
			saveProject();
		} catch(IOException e) {
			Common.getLogger().error(e, this);
		}
	}

	private void exit()
	{
		try {
			closeProject();
			Common.exit(0);
		} catch(VetoException e) {
			// sortie abandonnée par l'utilisateur
		}
	}

	/**
	 * Affiche le nom des phases et des situations, précédé de leur rang.
	 */
	private static class NamedItemRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			String text = "";
			if(value instanceof Stage)
				text = (ProjectUtils.getProject().getStages().indexOf2(value) + 1) + " - " + ((Stage) value).getName();
			else if(value instanceof Situation)
				text = (((Situation) value).getStage().getSituations().indexOf2(value) + 1) + " - " + ((Situation) value).getName();
			return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		}
	}

	/**
	 * Panneau de propriétés d'un mur sélectionné.
	 */
	private static class WallPropertyPanel extends AbstractPropertyPanel
	{
		private static final long serialVersionUID = 1L;

		private final Wall wall;
		private final WallFieldPanel wallFieldPanel;

		WallPropertyPanel(Wall wall)
		{
			this.wall = wall;
			this.wallFieldPanel = new WallFieldPanel(wall);
			add(wallFieldPanel, BorderLayout.CENTER);
		}

		@Override
		public void update()
		{
			wallFieldPanel.update();
		}

		@Override
		public boolean isCorrect()
		{
			return ProjectUtils.getProject().getWalls().contains2(wall);
		}
	}
}
