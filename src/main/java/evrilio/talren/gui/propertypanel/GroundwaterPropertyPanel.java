package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.talren.business.HydraulicConditionType;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Stage;
import evrilio.talren.gui.MainFrame;

/**
 * Panneau des conditions hydrauliques d'une phase ; il montre les triangles du maillage quand la
 * phase est décrite par un maillage de pressions interstitielles. Tant qu'il est affiché, le dessin
 * garde la nappe visible.
 */
public class GroundwaterPropertyPanel extends AbstractPropertyPanel
{
	private static final long serialVersionUID = 1L;

	private final Stage stage;
	private final JLabel hydraulicConditionLabel = new JLabel();
	private final JPanel centerPanel = new JPanel(new BorderLayout());
	private HydraulicConditionType shownType;

	public GroundwaterPropertyPanel(Stage stage)
	{
		this.stage = stage;
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), Resource.getLabel("conditions_hydrauliques")));
		BackButtonAndTitlePanel englobingPanel = new BackButtonAndTitlePanel(
				new JLabel(Resource.getLabel("phase") + " \"" + stage.getName() + "\""), new AbstractAction()
				{
					private static final long serialVersionUID = 1L;

					@Override
					public void actionPerformed(ActionEvent e)
					{
						// Retour au panneau de la situation courante de la phase
						if(stage.getCurrentSituation() != null)
							MainFrame.getMainFrame().setPropertyPanel(new SituationPropertyPanel(stage.getCurrentSituation()));
					}
				});
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		typePanel.add(hydraulicConditionLabel);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(typePanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		englobingPanel.add(mainPanel, BorderLayout.CENTER);
		add(englobingPanel, BorderLayout.CENTER);
		update();
	}

	@Override
	public void update()
	{
		HydraulicConditionType type = stage.getHydraulicConditionType();
		hydraulicConditionLabel.setText(Resource.getLabel("conditions_hydrauliques") + " : " + type);
		if(type != shownType) {
			shownType = type;
			centerPanel.removeAll();
			if(type == HydraulicConditionType.INTERSTITIAL_PRESSURES_MESH)
				centerPanel.add(new MeshTriangleTabPanel(stage), BorderLayout.CENTER);
			centerPanel.revalidate();
		}
		repaint();
	}

	/**
	 * Correct tant que la phase est la phase courante.
	 */
	@Override
	public boolean isCorrect()
	{
		return ProjectUtils.getProject().getCurrentStage() == stage;
	}
}
