/*
 * Shows a situation's wall results inside a titled panel with a back button, and lets the user
 * switch between two result views with a pair of radio buttons. The center of mainPanel holds one
 * view at a time, tracked by lastCenterPanel. Each radio listener removes that view, builds a
 * fresh one, clears the other kind of selection on the situation's stability result manager, and
 * swaps the new view in. update() refreshes whichever view is shown, isCorrect() checks that the
 * situation still belongs to the project, and paint() overlays a repeated diagonal label when the
 * version type is evaluation or unknown.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import evrilio.common.GUIFactory;
import evrilio.common.MeshLayout;
import evrilio.common.Resource;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.Stage;
import evrilio.talren.business.VersionType;
import evrilio.talren.gui.Launcher;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.UpdateType;

public class WallResultPropertyPanel extends AbstractPropertyPanel
{
	private final JRadioButton result1RadioButton;
	private final JRadioButton result2RadioButton;
	private final JPanel buttonPanel;
	private final BackButtonAndTitlePanel englobingPanel;
	private final Situation situation;

	private final JPanel mainPanel;
	/**
	 * The view currently in mainPanel's center. The listeners remove it before adding a
	 * replacement, so mainPanel only ever holds one result view.
	 */
	private JPanel lastCenterPanel;

	@SuppressWarnings("serial")
	public WallResultPropertyPanel(final Situation situation)
	{
		this.situation = situation;
		      
		englobingPanel = new BackButtonAndTitlePanel(GUIFactory.createLabel("justification_ouvrage_titre", "justification_ouvrage_tip"), new UnconditionalPropertyPanelChangeAction(new SituationPropertyPanel(situation)));
		englobingPanel.addBackButtonActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
			    // Leaving the panel clears the selected combination, then asks the main frame for
			    // a graphics-only refresh so the drawing no longer shows that selection.
			    situation.getStabilityResultManager().setSelectedCombination(null);
			    MainFrame.getMainFrame().updateAll(UpdateType.JUST_GRAPHICS);
			}
		});
		this.mainPanel = new JPanel(new BorderLayout(0, 10));
		JPanel topPanel = new JPanel(new BorderLayout());

		// A two-cell grid. The two zones added below put one radio button in each cell.
		this.buttonPanel = new JPanel(new MeshLayout(2, 1));

		topPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
		topPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
		topPanel.add(this.buttonPanel, BorderLayout.CENTER);

		ButtonGroup buttonGroup = new ButtonGroup();
		this.result1RadioButton = GUIFactory.createRadioButton(this, buttonGroup, "justification_ouvrage", "justification_ouvrage_tip", null, true);
		this.result2RadioButton = GUIFactory.createRadioButton(this, buttonGroup, "resultat_action", "resultat_action_tip", null);

		this.buttonPanel.add(this.result1RadioButton, new MeshLayout.MeshZone(0, 0, 1, 1));
		this.buttonPanel.add(this.result2RadioButton, new MeshLayout.MeshZone(1, 0, 1, 1));
		
		// The initial view is the first result view, matching the first radio button.
		lastCenterPanel = new WallResult1Panel(situation);
		mainPanel.add(lastCenterPanel, BorderLayout.CENTER);
		mainPanel.add(topPanel, BorderLayout.NORTH);
		englobingPanel.add(mainPanel, BorderLayout.CENTER);

		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), Resource.getLabel("propriete_situation")));
		this.add(englobingPanel);

                this.result1RadioButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mainPanel.remove(lastCenterPanel);
				WallResult1Panel wallResult1Panel = new WallResult1Panel(situation);
				// Clearing the selected action before updating the combination keeps only a
				// combination selection live while this view is shown. The second listener mirrors
				// this the other way.
				situation.getStabilityResultManager().setSelectedAction(null);
			        wallResult1Panel.updateSelectedCombination();
				mainPanel.add(wallResult1Panel, BorderLayout.CENTER);
				englobingPanel.setTitle(GUIFactory.createLabel("justification_ouvrage_titre", "justification_ouvrage_tip"));
				// The layout must be recomputed after swapping children, or the new view may not
				// appear until the next layout pass.
				mainPanel.revalidate();
				lastCenterPanel = wallResult1Panel;
			}
		});
		this.result2RadioButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mainPanel.remove(lastCenterPanel);
				WallResult2Panel wallResult2Panel = new WallResult2Panel(situation);
				situation.getStabilityResultManager().setSelectedCombination(null);
			        wallResult2Panel.updateSelectedAction();
				mainPanel.add(wallResult2Panel, BorderLayout.CENTER);
				englobingPanel.setTitle(GUIFactory.createLabel("resultat_action_titre", "resultat_action_tip"));
				mainPanel.revalidate();
				lastCenterPanel = wallResult2Panel;
			}
		});
	}
	
	@Override
	public void update()
	{
		// lastCenterPanel is typed as JPanel, so each view type is tested and cast before its
		// refresh is called.
		if(lastCenterPanel instanceof WallResult1Panel)
		    ((WallResult1Panel) lastCenterPanel).updatePanel();
		if(lastCenterPanel instanceof WallResult2Panel)
		    ((WallResult2Panel) lastCenterPanel).updatePanel();
		this.repaint();
	}

	@Override
	public boolean isCorrect()
	{
		// Compares by identity, so the result is true only while this exact Situation instance is
		// still listed in some stage. Once it is removed, the panel reports false.
		for(Stage stage : ProjectUtils.getProject().getStages()) {
			for(Situation aSituation : stage.getSituations()) {
				if(aSituation == situation)
					return true;
			}
		}
		return false;
	}
	

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		if(Launcher.getLastGoodVersionType() == VersionType.EVALUATION ||
				Launcher.getLastGoodVersionType() == null) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setColor(new Color(0, 0, 0, 30));
			Font tempFont = g2d.getFont();
			g2d.setFont(tempFont.deriveFont(Font.PLAIN).deriveFont(31f));
			// Tiles the label every 150 pixels. For a height of 400, y takes 30, 180, 330 and 480,
			// so the last row also covers the bottom edge once rotated.
			for(int y = 30; y < getHeight() + 150; y += 150)
				for(int x = 10; x < getWidth(); x += 150) {
					// Rotates -45 degrees around the text origin and undoes the rotation right
					// after drawing, so the rotations do not pile up across tiles.
					g2d.rotate(-Math.PI / 4, x, y);
					g2d.drawString(Resource.getLabel(Launcher.getLastGoodVersionType() == VersionType.EVALUATION ? "evaluation2" : "demo"), x, y);
					g2d.rotate(+Math.PI / 4, x, y);
				}
			// The font is restored, but the color is set to black rather than back to its previous
			// value.
			g2d.setFont(tempFont);
			g2d.setColor(Color.BLACK);
		}
		
	}
}
