/*
 * Builds a vertically scrolling property panel with three titled groups of controls, all bound to
 * the situation's stability result manager: isovalue display settings with their F range,
 * filtering of failure surfaces by lower and upper bounds on total F, and a colorization toggle.
 * Each checkbox and numeric field reads and writes through an anonymous source object, so an edit
 * goes straight into the result manager. It then either refreshes the main frame or starts an
 * isovalue compilation task through a TaskDialog. The constructor sets initial enabled states and
 * ends by calling update, which re-reads every control from its source and recomputes which
 * controls are enabled.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.Center;
import evrilio.talren.business.result.FailureSurface;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.task.FailureSurfaceIsovalueCompilationTask;
import evrilio.talren.gui.task.TaskDialog;
import evrilio.talren.gui.undo.component.DoubleField;
import evrilio.talren.gui.undo.component.UndoableCheckBox;
import evrilio.talren.kernel.KernelManager;

public class ResultDisplayPanel extends JPanel {
    /**
     * Captured by every anonymous source and button listener below, so all reads and writes go
     * through this situation's stability result manager.
     */
    private final Situation situation;

    /**
     * Controls kept as fields so that update can re-read them from their sources and re-enable
     * them; the isovalue group's controls depend on the isovalue checkbox's selection.
     */
    private final UndoableCheckBox isovalueVisibleCheckBox;
    private final UndoableCheckBox gradientModeCheckBox;
    private final JLabel fMinLabel;
    private final DoubleField fMinField;
    private final JLabel fMaxLabel;
    private final DoubleField fMaxField;
    private final JButton seeAllButton;
    private final JButton seeAFifthButton;

    /**
     * Controls of the surfaces group; the bound checkboxes, the bound fields and seeAllButton2 are
     * enabled only while the show-all checkbox is selected.
     */
    private final UndoableCheckBox showAllFailureSurfacesCheckBox;
    private final UndoableCheckBox inferiorBoundEnabledCheckBox;
    private final DoubleField inferiorBoundFValueField;
    private final UndoableCheckBox superiorBoundEnabledCheckBox;
    private final DoubleField superiorBoundFValueField;
    private final JButton seeAllButton2;
    /**
     * This is the only information label kept as a field, so it is the only one whose text update
     * rewrites; the two F info labels in the isovalue group keep the text they were given in the
     * constructor.
     */
    private final JLabel surfaceCountInfoLabel;

    private final UndoableCheckBox colorizeFailureSurfacesCheckBox;

    public ResultDisplayPanel(Situation situationP) {
        // A 1x1 grid lets the single scroll pane added below fill the whole panel.
        super(new GridLayout(1, 1));

        this.situation = situationP;

        // The groups are stacked top to bottom here, and this stack sits in the NORTH slot of a
        // BorderLayout, which gives it its preferred height instead of stretching it to the
        // viewport.
        JPanel mainPanel = new JPanel(null);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

        JPanel globalPanel = new JPanel(new BorderLayout(0, 15));
        globalPanel.add(mainPanel, BorderLayout.NORTH);

        // Only vertical scrolling is offered; the horizontal bar is never shown.
        final JScrollPane globalScrollPane = GUIFactory.createWheelFastScrollPane(globalPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Both scroll bars get a thickness of 15 pixels.
        globalScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
        globalScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));

        add(globalScrollPane);

        // Shared width for the F min and F max labels, so the two fields beside them line up in
        // one column.
        final int SMALLEST_COMPONENT_WIDTH = 150;

        JPanel panel;

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Isovaleurs
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        JPanel isovaluePanel = new JPanel(null);
        isovaluePanel.setLayout(new BoxLayout(isovaluePanel, BoxLayout.PAGE_AXIS));
        isovaluePanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("isovaleurs")));
        mainPanel.add(isovaluePanel);

        // When the situation is not compatible with isovalues, the getter reports false whatever
        // the manager holds. Since update derives the other isovalue controls' enabled state from
        // this checkbox's selection, this also keeps them disabled.
        isovalueVisibleCheckBox = new UndoableCheckBox(new UndoableCheckBox.BooleanSource() {
            public boolean getValue() {
                if (!situation.isCompatibleWithIsovalue()) {
                    return false;
                }
                return situation.getStabilityResultManager().isIsovalueVisible();
            }

            public void setValue(boolean value) {
                // Writes the flag first, so that the main frame refresh that follows sees the new
                // value.
                situation.getStabilityResultManager().setIsovalueVisible(value);

                MainFrame.getMainFrame().updateAll();
            }
        }, Resource.getLabel("afficher_isovaleurs"), Resource.getLabel("modification_afficher_isovaleurs_checkbox"));
        // update never changes this checkbox's enabled state, so the compatibility check made here
        // holds for the panel's lifetime.
        isovalueVisibleCheckBox.setEnabled(situation.isCompatibleWithIsovalue());

        panel = new JPanel();
        panel.add(isovalueVisibleCheckBox);
        isovaluePanel.add(panel);

        // Gradient mode is stored in the manager and applied through a main frame refresh. The
        // enabled state set below is replaced by update, which also requires the isovalue checkbox
        // to be selected.
        gradientModeCheckBox = new UndoableCheckBox(new UndoableCheckBox.BooleanSource() {
            public boolean getValue() {
                return situation.getStabilityResultManager().isGradientMode();
            }

            public void setValue(boolean value) {
                situation.getStabilityResultManager().setGradientMode(value);

                MainFrame.getMainFrame().updateAll();
            }
        }, Resource.getLabel("mode_degrade"), Resource.getLabel("modification_mode_isovaleurs_checkbox"));
        gradientModeCheckBox.setToolTipText(Resource.getLabel("mode_degrade_tip"));
        gradientModeCheckBox.setEnabled(situation.isCompatibleWithIsovalue());

        panel = new JPanel();
        panel.add(gradientModeCheckBox);
        isovaluePanel.add(panel);

        // A 20-pixel gap separates the two toggles from the F range fields and buttons.
        isovaluePanel.add(Box.createVerticalStrut(20));

        // Unlike the checkboxes, a change to F min is not followed by a frame refresh. It starts
        // an isovalue compilation task instead, so the isovalue data is rebuilt for the new range.
        fMinField = new DoubleField(new DoubleField.DoubleSource() {
            public double getValue() {
                return situation.getStabilityResultManager().getIsovalueFMin();
            }

            public void setValue(double value) {
                situation.getStabilityResultManager().setIsovalueFMin(value);

                // The TaskDialog is not kept in a variable, so the task is started by constructing
                // the dialog alone.
                new TaskDialog(false, false, new FailureSurfaceIsovalueCompilationTask(situation));
            }
        }, 0.0, 1e100, 0.1, PropertyPanel.SAFETY_COEFFICIENT_FORMATTER,
                Resource.getLabel("modification_f_min_isovaleurs_checkbox"));
        fMinField.setPreferredSize(new Dimension(70, 24));
        fMinField.setEnabled(situation.isCompatibleWithIsovalue());

        panel = new JPanel();
        fMinLabel = new JLabel(Resource.getLabel("f_min2"));
        fMinLabel.setPreferredSize(new Dimension(SMALLEST_COMPONENT_WIDTH, 32));
        // Only the initial enabled state is set here; afterwards update signals availability by
        // switching the label's foreground between black and gray.
        fMinLabel.setEnabled(situation.isCompatibleWithIsovalue());
        panel.add(fMinLabel);
        panel.add(fMinField);
        isovaluePanel.add(panel);

        // Mirrors the F min field, writing the upper end of the isovalue range and then starting
        // the same compilation task.
        fMaxField = new DoubleField(new DoubleField.DoubleSource() {
            public double getValue() {
                return situation.getStabilityResultManager().getIsovalueFMax();
            }

            public void setValue(double value) {
                situation.getStabilityResultManager().setIsovalueFMax(value);

                new TaskDialog(false, false, new FailureSurfaceIsovalueCompilationTask(situation));
            }
        }, 0.0, 1e100, 0.1, PropertyPanel.SAFETY_COEFFICIENT_FORMATTER,
                Resource.getLabel("modification_f_max_isovaleurs_checkbox"));

        // The two range fields name each other as next component, forming a loop of two.
        fMinField.setNextComponent(fMaxField);
        fMaxField.setNextComponent(fMinField);

        fMaxField.setPreferredSize(new Dimension(70, 24));
        fMaxField.setEnabled(situation.isCompatibleWithIsovalue());

        panel = new JPanel();
        fMaxLabel = new JLabel(Resource.getLabel("f_max2"));
        fMaxLabel.setPreferredSize(new Dimension(SMALLEST_COMPONENT_WIDTH, 32));
        fMaxLabel.setEnabled(situation.isCompatibleWithIsovalue());
        panel.add(fMaxLabel);
        panel.add(fMaxField);
        isovaluePanel.add(panel);

        panel = new JPanel();

        seeAllButton = new JButton(Resource.getLabel("tout_voir"));
        seeAllButton.setEnabled(situation.isCompatibleWithIsovalue());
        // Fits the isovalue range to the full data. F min is the critical surface's total F, and F
        // max is the largest F min among the centers. For example, with a critical F of 1.2 and
        // centers at 1.2, 1.8 and 3.5, the range becomes 1.2 to 3.5. The range is written to the
        // manager and then recompiled.
        seeAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // on regarde la valeur de f_min du centre critique
                double fMin = situation.getStabilityResultManager().getCriticalFailureSurface().getTotalF();

                // Infinite values are replaced only when the new kernel is in use; under the other
                // kernel an infinite F min is stored as it is.
                if (KernelManager.shouldUseNewKernel(ProjectUtils.getProject(), situation)) {
                    if (Double.isInfinite(fMin)) {
                        fMin = 0.0;
                    }
                }

                // on l'utilise comme valeur minimale de f
                situation.getStabilityResultManager().setIsovalueFMin(fMin);

                // on parcourt la liste des centres pour savoir qu'elle est la plus grande valeur de f_min
                double fMax = 0.0;
                // The search starts at 0.0, so negative values never win, and an empty center list
                // leaves F max at 0.0. NaN values also never win, because comparing NaN with > is
                // always false.
                for (Center center : situation.getStabilityResultManager().getFMinForCenters().getCenters()) {
                    if (center.getFMin() > fMax) {
                        fMax = center.getFMin();
                    }
                }

                if (KernelManager.shouldUseNewKernel(ProjectUtils.getProject(), situation)) {
                    if (Double.isInfinite(fMax)) {
                        // An infinite maximum is capped at 1000.0, again only under the new
                        // kernel.
                        fMax = 1000.0;
                    }
                }

                // cette valeur max de f_min devient f_max
                situation.getStabilityResultManager().setIsovalueFMax(fMax);

                // Both range ends are already in the manager at this point, so the task compiles
                // against the new range.
                new TaskDialog(false, false, new FailureSurfaceIsovalueCompilationTask(situation));
            }
        });
        panel.add(seeAllButton);
        seeAFifthButton = new JButton(Resource.getLabel("voir_cinquieme"));
        seeAFifthButton.setEnabled(situation.isCompatibleWithIsovalue());
        // Sets F min as "tout_voir" does, then narrows F max. A plain click puts F max one fifth
        // of the way from F min to the largest center F min. A click with Ctrl, Alt and Shift all
        // held uses a percentile of the center values instead.
        seeAFifthButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // on regarde la valeur de f_min du centre critique
                double fMin = situation.getStabilityResultManager().getCriticalFailureSurface().getTotalF();

                if (KernelManager.shouldUseNewKernel(ProjectUtils.getProject(), situation)) {
                    if (Double.isInfinite(fMin)) {
                        fMin = 0.0;
                    }
                }

                // on l'utilise comme valeur minimale de f
                situation.getStabilityResultManager().setIsovalueFMin(fMin);

                // calcul du f_max selon les f min, conditionné par un ctrl+alt+shift clic
                if (((e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK)
                        && ((e.getModifiers() & InputEvent.ALT_MASK) == InputEvent.ALT_MASK)
                        && ((e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK)) {

                    System.out.println("mode pj pour les isovaleurs");
                    Sequence<Center> centers = situation.getStabilityResultManager().getFMinForCenters().getCenters();
                    // Collects every center's F min and sorts it ascending. Double ordering places
                    // infinities and NaN last, so they are the first values dropped below.
                    List2<Double> fs = new SmartList<Double>(centers.size());
                    for (Center center : centers) {
                        fs.add(center.getFMin());
                    }
                    Collections.sort(fs);

                    int initialSize = fs.size();
                    // Drops the largest values until at most a fifth remain, keeping at least one.
                    // With 10 values it stops at 2 (2/10 is not above 0.2); with 3 values it goes
                    // 3, 2, 1 and stops at size 1. For an empty list the ratio is 0.0/0, which is
                    // NaN, so the loop does not run.
                    while (((double) fs.size() / initialSize) > 0.2 && fs.size() != 1) {
                        fs.remove(fs.size() - 1);
                    }
                    try {
                        // F max is set just above the largest kept value, e.g. 1.5 becomes 1.501.
                        // Any exception from getLast or the setter falls to the catch, which sets
                        // F max to 0.
                        situation.getStabilityResultManager().setIsovalueFMax(fs.getLast() + 0.001);
                    } catch (Exception ex) {
                        situation.getStabilityResultManager().setIsovalueFMax(0);
                    }
                } else {
                    // on parcourt la liste des centres pour savoir qu'elle est la plus grande valeur de f_min
                    double fMax = 0.0;
                    // Same maximum search as in "tout_voir", starting at 0.0 and ignoring NaN.
                    for (Center center : situation.getStabilityResultManager().getFMinForCenters().getCenters()) {
                        if (center.getFMin() > fMax) {
                            fMax = center.getFMin();
                        }
                    }

                    // Under the new kernel an infinite maximum becomes 1000, as in "tout_voir".
                    if (KernelManager.shouldUseNewKernel(ProjectUtils.getProject(), situation)
                            && Double.isInfinite(fMax)) {
                        fMax = 1000;
                    }

                    // f_max devient f_min plus un cinquième de l'écart entre f_min et cette valeur max
                    situation.getStabilityResultManager().setIsovalueFMax(fMin + (fMax - fMin) / 5);
                }

                // Recompiles with the range that was just stored.
                new TaskDialog(false, false, new FailureSurfaceIsovalueCompilationTask(situation));
            }
        });
        panel.add(seeAFifthButton);
        isovaluePanel.add(panel);

        panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Read-only hint showing the critical surface's total F, passed to the resource label
        // paired with the "%f" token. It is built once here and is not refreshed by update.
        String formattedFMin = PropertyPanelUtils.formatSafetyCoefficient(situation
                .getStabilityResultManager().getCriticalFailureSurface()
                .getTotalF());
        JLabel infoLabel = new JLabel(Resource.getLabel("fmin_calcule", new String[]{"%f", formattedFMin}));
        infoLabel.setForeground(Color.LIGHT_GRAY);
        panel.add(infoLabel);
        isovaluePanel.add(panel);

        panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Same maximum over the centers' F min, starting at 0.0. Unlike the buttons, it applies no
        // new-kernel replacement of infinity before formatting.
        double fMax = 0.0;
        for (Center center : situation.getStabilityResultManager().getFMinForCenters().getCenters()) {
            if (center.getFMin() > fMax) {
                fMax = center.getFMin();
            }
        }
        String formattedFMax = PropertyPanelUtils.formatSafetyCoefficient(fMax);
        infoLabel = new JLabel(Resource.getLabel("fmax_calcule_centres", new String[]{"%f", formattedFMax}));
        infoLabel.setForeground(Color.LIGHT_GRAY);
        panel.add(infoLabel);
        isovaluePanel.add(panel);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Surfaces
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        JPanel otherPanel = new JPanel(null);
        otherPanel.setLayout(new BoxLayout(otherPanel, BoxLayout.PAGE_AXIS));
        otherPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("surfaces")));
        mainPanel.add(otherPanel);

        // Its selection gates the bound checkboxes, the bound fields and seeAllButton2, both below
        // and in update.
        showAllFailureSurfacesCheckBox = new UndoableCheckBox(new UndoableCheckBox.BooleanSource() {
            public boolean getValue() {
                return situation.getStabilityResultManager().isShowAllFailureSurfaces();
            }

            public void setValue(boolean value) {
                situation.getStabilityResultManager().setShowAllFailureSurfaces(value);

                MainFrame.getMainFrame().updateAll();
            }
        }, Resource.getLabel("afficher_toutes_surfaces_rupture"),
                Resource.getLabel("modification_afficher_toutes_surfaces_rupture_checkbox"));
        panel = new JPanel();
        panel.add(showAllFailureSurfacesCheckBox);
        otherPanel.add(panel);

        JPanel inferiorBoundPanel = new JPanel();
        inferiorBoundEnabledCheckBox = new UndoableCheckBox(new UndoableCheckBox.BooleanSource() {
            public boolean getValue() {
                return situation.getStabilityResultManager().isInferiorBoundEnabled();
            }

            public void setValue(boolean value) {
                situation.getStabilityResultManager().setInferiorBoundEnabled(value);

                MainFrame.getMainFrame().updateAll();
            }
        }, Resource.getLabel("activer_borne_inferieure_f"),
                Resource.getLabel("modification_activer_borne_inferieure_f"));
        // A bound checkbox can be used only while all failure surfaces are shown.
        inferiorBoundEnabledCheckBox.setEnabled(situation.getStabilityResultManager().isShowAllFailureSurfaces());
        inferiorBoundEnabledCheckBox.setPreferredSize(new Dimension(190, 32));
        inferiorBoundPanel.add(inferiorBoundEnabledCheckBox);
        // Bound values are applied with a main frame refresh, with no compilation task.
        inferiorBoundFValueField = new DoubleField(new DoubleField.DoubleSource() {
            public double getValue() {
                return situation.getStabilityResultManager().getInferiorBoundFValue();
            }

            public void setValue(double value) {
                situation.getStabilityResultManager().setInferiorBoundFValue(value);

                MainFrame.getMainFrame().updateAll();
            }
        }, 0.0, 1e100, 0.1, PropertyPanel.SAFETY_COEFFICIENT_FORMATTER,
                Resource.getLabel("modification_borne_inferieure_f"));
        inferiorBoundFValueField.setPreferredSize(new Dimension(70, 24));
        // The value field needs both conditions: all surfaces shown and this bound enabled.
        inferiorBoundFValueField.setEnabled(situation.getStabilityResultManager().isShowAllFailureSurfaces() && situation.getStabilityResultManager().isInferiorBoundEnabled());
        inferiorBoundPanel.add(inferiorBoundFValueField);
        inferiorBoundPanel.setPreferredSize(new Dimension(100, 32));
        otherPanel.add(inferiorBoundPanel);

        JPanel superiorBoundPanel = new JPanel();
        superiorBoundEnabledCheckBox = new UndoableCheckBox(new UndoableCheckBox.BooleanSource() {
            public boolean getValue() {
                return situation.getStabilityResultManager().isSuperiorBoundEnabled();
            }

            public void setValue(boolean value) {
                situation.getStabilityResultManager().setSuperiorBoundEnabled(value);

                MainFrame.getMainFrame().updateAll();
            }
        }, Resource.getLabel("activer_borne_superieure_f"),
                Resource.getLabel("modification_activer_borne_superieure_f"));
        superiorBoundEnabledCheckBox.setEnabled(situation.getStabilityResultManager().isShowAllFailureSurfaces());
        superiorBoundEnabledCheckBox.setPreferredSize(new Dimension(190, 32));
        superiorBoundPanel.add(superiorBoundEnabledCheckBox);
        // Mirrors the lower bound field for the upper bound, with the same refresh-only write.
        superiorBoundFValueField = new DoubleField(new DoubleField.DoubleSource() {
            public double getValue() {
                return situation.getStabilityResultManager().getSuperiorBoundFValue();
            }

            public void setValue(double value) {
                situation.getStabilityResultManager().setSuperiorBoundFValue(value);

                MainFrame.getMainFrame().updateAll();
            }
        }, 0.0, 1e100, 0.1, PropertyPanel.SAFETY_COEFFICIENT_FORMATTER,
                Resource.getLabel("modification_borne_superieure_f"));
        // The two bound fields name each other as next component, like the isovalue range fields.
        superiorBoundFValueField.setNextComponent(inferiorBoundFValueField);
        inferiorBoundFValueField.setNextComponent(superiorBoundFValueField);
        superiorBoundFValueField.setPreferredSize(new Dimension(70, 24));
        // Same two-condition rule as the lower bound field, keyed on the upper bound flag.
        superiorBoundFValueField.setEnabled(situation.getStabilityResultManager().isShowAllFailureSurfaces() && situation.getStabilityResultManager().isSuperiorBoundEnabled());
        superiorBoundPanel.add(superiorBoundFValueField);
        superiorBoundPanel.setPreferredSize(new Dimension(100, 32));
        otherPanel.add(superiorBoundPanel);

        panel = new JPanel();

        seeAllButton2 = new JButton(Resource.getLabel("tout_voir2"));
        seeAllButton2.setEnabled(situation.getStabilityResultManager().isShowAllFailureSurfaces());
        // Fits the surface bounds to the data. The lower bound is the critical surface's total F,
        // and the upper bound is the largest total F over all failure surfaces rather than over
        // centers. Only the stored bound values change; their enabled flags are left as they are.
        // Because it ends with a main frame refresh instead of a compilation task, nothing is
        // recompiled.
        seeAllButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                double fMin = situation.getStabilityResultManager().getCriticalFailureSurface().getTotalF();

                // An infinite lower bound becomes 0.0, only under the new kernel.
                if (KernelManager.shouldUseNewKernel(ProjectUtils.getProject(), situation)) {
                    if (Double.isInfinite(fMin)) {
                        fMin = 0.0;
                    }
                }

                situation.getStabilityResultManager().setInferiorBoundFValue(fMin);

                double fMax = 0.0;
                // The search starts at 0.0, so with no surfaces the upper bound is 0.0, and NaN
                // totals are skipped.
                for (FailureSurface failureSurface : situation.getStabilityResultManager().getFailureSurfaces()) {
                    if (failureSurface.getTotalF() > fMax) {
                        fMax = failureSurface.getTotalF();
                    }
                }

                // An infinite upper bound is capped at 1000.0, only under the new kernel.
                if (KernelManager.shouldUseNewKernel(ProjectUtils.getProject(), situation)) {
                    if (Double.isInfinite(fMax)) {
                        fMax = 1000.0;
                    }
                }

                situation.getStabilityResultManager().setSuperiorBoundFValue(fMax);

                MainFrame.getMainFrame().updateAll();
            }
        });
        panel.add(seeAllButton2);
        otherPanel.add(panel);

        panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // The count is built as "shown/total", e.g. "12/40", and passed paired with the "%n"
        // token; update rebuilds it the same way.
        surfaceCountInfoLabel = new JLabel(Resource.getLabel("nombre_surfaces_affichees", new String[]{"%n",
                "" + situation.getStabilityResultManager().getFailureSurfaceCountToShow() + "/"
                        + situation.getStabilityResultManager().getFailureSurfaceCount()}));
        surfaceCountInfoLabel.setForeground(Color.LIGHT_GRAY);
        panel.add(surfaceCountInfoLabel);
        otherPanel.add(panel);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Colorisation
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        JPanel colorizePanel = new JPanel(null);
        colorizePanel.setLayout(new BoxLayout(colorizePanel, BoxLayout.PAGE_AXIS));
        colorizePanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("colorisation")));
        mainPanel.add(colorizePanel);

        // Colorization is stored in the manager and applied by a main frame refresh.
        colorizeFailureSurfacesCheckBox = new UndoableCheckBox(new UndoableCheckBox.BooleanSource() {
            public boolean getValue() {
                return situation.getStabilityResultManager().isColorizeFailureSurfaces();
            }

            public void setValue(boolean value) {
                situation.getStabilityResultManager().setColorizeFailureSurfaces(value);

                MainFrame.getMainFrame().updateAll();
            }
        }, Resource.getLabel("coloriser_surfaces_rupture"),
                Resource.getLabel("modification_coloriser_surfaces_rupture_checkbox"));
        colorizeFailureSurfacesCheckBox.setToolTipText(Resource.getLabel("coloriser_surfaces_rupture_tip"));
        // This reads the manager's isovalue flag directly rather than the checkbox, so the
        // compatibility check has to be repeated here.
        colorizeFailureSurfacesCheckBox.setEnabled(situation.getStabilityResultManager().isIsovalueVisible()
                && situation.getStabilityResultManager().isShowAllFailureSurfaces()
                && situation.isCompatibleWithIsovalue());
        panel = new JPanel();
        panel.add(colorizeFailureSurfacesCheckBox);
        colorizePanel.add(panel);

        // Runs only after every control field is assigned, because update dereferences all of
        // them; the constructor's initial enabled states are then overwritten from the current
        // selections.
        update();
    }

    /**
     * Re-syncs the panel with the result manager. Each control's value is re-read before any
     * isSelected call that depends on it, so enabled states always follow the manager's current
     * values. The order matters: for instance, the isovalue checkbox is read first so that the
     * lines that depend on it see its fresh selection.
     */
    public void update() {
        isovalueVisibleCheckBox.updateValueFromSource();

        gradientModeCheckBox.updateValueFromSource();

        fMinField.updateValueFromSource();
        fMaxField.updateValueFromSource();

        // Every isovalue control except the main checkbox needs both that checkbox selected and a
        // compatible situation.
        gradientModeCheckBox.setEnabled(isovalueVisibleCheckBox.isSelected() && situation.isCompatibleWithIsovalue());
        fMinField.setEnabled(isovalueVisibleCheckBox.isSelected() && situation.isCompatibleWithIsovalue());
        fMaxField.setEnabled(isovalueVisibleCheckBox.isSelected() && situation.isCompatibleWithIsovalue());
        // The F labels are dimmed through their color instead of their enabled state: black when
        // usable, gray otherwise.
        fMinLabel.setForeground((isovalueVisibleCheckBox.isSelected() && situation.isCompatibleWithIsovalue()) ? Color.BLACK : Color.GRAY);
        fMaxLabel.setForeground((isovalueVisibleCheckBox.isSelected() && situation.isCompatibleWithIsovalue()) ? Color.BLACK : Color.GRAY);

        seeAllButton.setEnabled(isovalueVisibleCheckBox.isSelected() && situation.isCompatibleWithIsovalue());
        seeAFifthButton.setEnabled(isovalueVisibleCheckBox.isSelected() && situation.isCompatibleWithIsovalue());

        showAllFailureSurfacesCheckBox.updateValueFromSource();
        inferiorBoundEnabledCheckBox.updateValueFromSource();
        // The bound checkboxes follow the show-all checkbox's refreshed selection.
        inferiorBoundEnabledCheckBox.setEnabled(showAllFailureSurfacesCheckBox.isSelected());
        inferiorBoundFValueField.updateValueFromSource();
        // Reads the bound checkbox only after its updateValueFromSource call just above, so the
        // field follows the stored flag.
        inferiorBoundFValueField.setEnabled(showAllFailureSurfacesCheckBox.isSelected() && inferiorBoundEnabledCheckBox.isSelected());
        superiorBoundEnabledCheckBox.updateValueFromSource();
        superiorBoundEnabledCheckBox.setEnabled(showAllFailureSurfacesCheckBox.isSelected());
        superiorBoundFValueField.updateValueFromSource();
        superiorBoundFValueField.setEnabled(showAllFailureSurfacesCheckBox.isSelected() && superiorBoundEnabledCheckBox.isSelected());

        // Rebuilds the shown/total surface count, which changes with the bounds and the show-all
        // setting.
        surfaceCountInfoLabel.setText(Resource.getLabel("nombre_surfaces_affichees", new String[]{"%n", ""
                + situation.getStabilityResultManager().getFailureSurfaceCountToShow() + "/"
                + situation.getStabilityResultManager().getFailureSurfaceCount()}));
        seeAllButton2.setEnabled(showAllFailureSurfacesCheckBox.isSelected());

        colorizeFailureSurfacesCheckBox.updateValueFromSource();
        // Same three-part rule as in the constructor, evaluated against the manager's current
        // flags.
        colorizeFailureSurfacesCheckBox.setEnabled(situation.getStabilityResultManager().isIsovalueVisible()
                && situation.getStabilityResultManager().isShowAllFailureSurfaces()
                && situation.isCompatibleWithIsovalue());
    }
}
