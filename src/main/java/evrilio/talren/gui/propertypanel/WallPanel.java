/*
 * Shows the calculation data for the wall selected in a situation as nested tabs: external
 * actions, soil (earth pressure and subsoil), water (upstream, downstream and wall base) and
 * combinations. Every child panel is given a lambda that reads this panel's situation field each
 * time it is called. Because of that, setSituation only has to store the new situation and call
 * update(). update() retitles the border, removes or restores the actions tab, and refreshes every
 * child panel.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.gui.tablemodel.ActionTableModel;

/**
 * Panel that groups the details panel about the selected situation.
 */
public class WallPanel extends JPanel {

    /**
     * Stays null until setSituation is called. While it is null, update() hides the tabs and
     * removes the border.
     */
    private Situation situation = null;
    private final GUIFactory.PJTabbedPane mainTabbedPane = new GUIFactory.PJTabbedPane();
    private final GUIFactory.PJTabbedPane soilTabbedPane;
    private final GUIFactory.PJTabbedPane waterTabbedPane;

    private final ActiveAndPassiveEarthPressurePanel activeAndPassiveEarthPressurePanel;
    private final SubsoilPanel subsoilPanel;
    private final UpstreamWaterPanel upstreamWaterPanel;
    private final DownstreamWaterPanel downstreamWaterPanel;
    private final WallBaseWaterPanel wallBaseWaterPanel;

    private final ActionPanel actionPanel;
    private final CombinationPanel combinationPanel;

    private final WallResultPropertyPanel wallResultPanel;

    public WallPanel() {

        super(new BorderLayout());

        // Kept hidden until update() sees a non-null situation.
        mainTabbedPane.setVisible(false);
        this.add(mainTabbedPane, BorderLayout.CENTER);

        //-- wall calculation data

        // -- sub tabs
        // .. earth
        soilTabbedPane = new GUIFactory.PJTabbedPane();
        mainTabbedPane.addTab(Resource.getLabel("actions_exterieures"), actionPanel = new ActionPanel(() -> {
            return WallPanel.this.situation;
        }));
        mainTabbedPane.addTab(Resource.getLabel("sol2"), soilTabbedPane);
        soilTabbedPane.addTab(Resource.getLabel("poussee_butee"),
                activeAndPassiveEarthPressurePanel = new ActiveAndPassiveEarthPressurePanel(() -> {
                    return WallPanel.this.situation;
                }));
        soilTabbedPane.addTab(Resource.getLabel("sol_support"), subsoilPanel = new SubsoilPanel(() -> {
            return WallPanel.this.situation;
        }));
        // .. water
        waterTabbedPane = new GUIFactory.PJTabbedPane();
        mainTabbedPane.addTab(Resource.getLabel("eau"), waterTabbedPane);
        waterTabbedPane.addTab(Resource.getLabel("eau_amont"), upstreamWaterPanel = new UpstreamWaterPanel(() -> {
            return WallPanel.this.situation;
        }));
        waterTabbedPane.addTab(Resource.getLabel("eau_aval"), downstreamWaterPanel = new DownstreamWaterPanel(() -> {
            return WallPanel.this.situation;
        }));
        waterTabbedPane.addTab(Resource.getLabel("eau_base_mur"), wallBaseWaterPanel = new WallBaseWaterPanel(() -> {
            return WallPanel.this.situation;
        }));
        // The water under the wall base tab is disabled
        waterTabbedPane.setEnabledAt(2, false);

        // .. combinations
        mainTabbedPane.addTab(Resource.getLabel("combinaisons"), combinationPanel = new CombinationPanel(() -> {
            return WallPanel.this.situation;
        }));

        // -- results
        wallResultPanel = null;

    }

    public void setSituation(Situation situation) {
        this.situation = situation;
        update();
    }

    /**
     * The titled border is set only when both the situation and its selected wall are non-null.
     * The title joins resource labels with the situation name and the wall name, each in quotes.
     */
    public void update() {

        mainTabbedPane.setVisible(situation != null);

        if (situation != null && situation.getSelectedWall() != null) {
            this.setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createLineBorder(Color.GRAY), Resource.getLabel("module_mur")
                    + ", " + Resource.getLabel("situation2") + " \"" + situation.getName() + "\", "
                    + Resource.getLabel("mur2") + " \"" + situation.getSelectedWall().getName() + "\""));

            // When present, the actions tab sits at index 0. It is removed when the situation has
            // no current actions and inserted back at index 0 when it has some. The identity check
            // against actionPanel stops either step from running twice. Index 0 always exists,
            // because the soil, water and combination tabs are never removed.
            if (ActionTableModel.getCurrentActions(situation).isEmpty()) {
                if (mainTabbedPane.getComponentAt(0) == actionPanel) {
                    mainTabbedPane.remove(0);
                }
            } else {
                if (mainTabbedPane.getComponentAt(0) != actionPanel) {
                    mainTabbedPane.insertTab(Resource.getLabel("actions_exterieures"), null, actionPanel, null, 0);
                }
            }
        } else {
            this.setBorder(null);
        }

        // -- updating panels

        activeAndPassiveEarthPressurePanel.update();
        subsoilPanel.update();
        upstreamWaterPanel.update();
        downstreamWaterPanel.update();
        wallBaseWaterPanel.update();
        actionPanel.update();
        combinationPanel.update();

        this.revalidate();

    }

}
