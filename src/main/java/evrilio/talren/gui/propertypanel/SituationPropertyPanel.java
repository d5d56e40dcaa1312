package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import evrilio.common.Resource;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.Stage;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.gui.MainFrame;

/**
 * Panneau de propriétés de la situation courante, quand rien n'est sélectionné : module mur sur un
 * projet de mur, réglages d'affichage des résultats, efforts en tête des clous ; des boutons mènent
 * aux conditions hydrauliques de la phase et aux résultats du mur.
 */
public class SituationPropertyPanel extends AbstractPropertyPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Ce que montre le panneau ; il est reconstruit quand cela change.
	 */
	private record Content(boolean wallProject, boolean results, boolean nailHeadStress, boolean wallResults)
	{
	}

	private final Situation situation;
	private final JLabel titleLabel = new JLabel();
	private final JButton wallResultButton;
	private final JTabbedPane tabbedPane = new JTabbedPane();
	private Content content;
	private WallPanel wallPanel;
	private ResultDisplayPanel resultDisplayPanel;
	private NailHeadStressPropertyPanel nailHeadStressPropertyPanel;

	public SituationPropertyPanel(Situation situation)
	{
		this.situation = situation;
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), Resource.getLabel("propriete_situation")));

		JPanel northPanel = new JPanel(new BorderLayout());
		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		titlePanel.add(titleLabel);
		northPanel.add(titlePanel, BorderLayout.NORTH);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Les panneaux de destination sont construits au clic : ils construisent eux-mêmes un
		// panneau de situation pour leur bouton de retour.
		JButton groundwaterButton = new JButton(Resource.getLabel("conditions_hydrauliques"));
		groundwaterButton.setToolTipText(Resource.getLabel("conditions_hydrauliques_tip"));
		groundwaterButton.addActionListener(
				e -> MainFrame.getMainFrame().setPropertyPanel(new GroundwaterPropertyPanel(situation.getStage())));
		buttonPanel.add(groundwaterButton);
		wallResultButton = new JButton(Resource.getLabel("resultats_mur"));
		wallResultButton.setToolTipText(Resource.getLabel("resultats_mur_tip"));
		wallResultButton.addActionListener(
				e -> MainFrame.getMainFrame().setPropertyPanel(new WallResultPropertyPanel(situation)));
		buttonPanel.add(wallResultButton);
		northPanel.add(buttonPanel, BorderLayout.SOUTH);
		add(northPanel, BorderLayout.NORTH);
		add(tabbedPane, BorderLayout.CENTER);
		update();
	}

	@Override
	public void update()
	{
		titleLabel.setText(Resource.getLabel("situation") + " \"" + situation.getName() + "\"");
		Content newContent = determineContent();
		if(!newContent.equals(content)) {
			content = newContent;
			rebuild();
		} else {
			if(wallPanel != null)
				wallPanel.update();
			if(resultDisplayPanel != null)
				resultDisplayPanel.update();
			if(nailHeadStressPropertyPanel != null)
				nailHeadStressPropertyPanel.update();
		}
		wallResultButton.setVisible(content.wallResults());
	}

	private Content determineContent()
	{
		boolean wallProject = situation.getStage().getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION;
		boolean wallCalculation = wallProject
				&& situation.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION;
		boolean loaded = situation.resultFilesExist() && situation.areResultFilesLoaded();
		boolean results = loaded && !wallCalculation && situation.getStabilityResultManager().getCriticalFailureSurface() != null;
		boolean wallResults = loaded && wallCalculation && !situation.getStabilityResultManager().getCombinationResults().isEmpty();
		return new Content(wallProject, results, situation.getParametricalAnalysis() == ParametricalAnalysis.NAIL_HEAD_STRESS,
				wallResults);
	}

	/**
	 * Refait les onglets selon le contenu, en gardant l'onglet choisi si possible.
	 */
	private void rebuild()
	{
		String selectedTitle = tabbedPane.getSelectedIndex() >= 0 ? tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()) : null;
		tabbedPane.removeAll();
		// Le module mur reste le même (avec son onglet choisi) quand seuls les résultats changent.
		WallPanel previousWallPanel = wallPanel;
		wallPanel = null;
		resultDisplayPanel = null;
		nailHeadStressPropertyPanel = null;
		if(content.wallProject()) {
			wallPanel = previousWallPanel != null ? previousWallPanel : new WallPanel();
			wallPanel.setSituation(situation);
			tabbedPane.addTab(Resource.getLabel("module_mur"), wallPanel);
		}
		if(content.results()) {
			resultDisplayPanel = new ResultDisplayPanel(situation);
			tabbedPane.addTab(Resource.getLabel("affichage_resultats"), resultDisplayPanel);
		}
		if(content.nailHeadStress()) {
			nailHeadStressPropertyPanel = new NailHeadStressPropertyPanel(situation);
			tabbedPane.addTab(Resource.getLabel("efforts_en_tete"), nailHeadStressPropertyPanel);
		}
		for(int i = 0; i < tabbedPane.getTabCount(); i++)
			if(Objects.equals(tabbedPane.getTitleAt(i), selectedTitle))
				tabbedPane.setSelectedIndex(i);
		revalidate();
		repaint();
	}

	/**
	 * Correct tant que la situation est la situation courante de la phase courante.
	 */
	@Override
	public boolean isCorrect()
	{
		Stage stage = ProjectUtils.getProject().getCurrentStage();
		return stage != null && stage.getCurrentSituation() == situation;
	}
}
