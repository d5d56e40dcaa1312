/*
 * Builds the Swing property editor for one Wall: a grid of undoable input fields, a geometry table
 * and three computed read-only labels, stacked at the top of a BorderLayout. Each field is wired
 * to the wall through an anonymous source whose getter and setter read and write the wall
 * directly, so the panel keeps no copy of the wall's values. The constructor lays out and fills
 * everything once. update() must be called whenever the wall changes outside these fields: it
 * pulls each field back from its source, re-evaluates which rows show, recomputes the labels and
 * re-runs the name check on the border.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import evrilio.common.GUIFactory;
import evrilio.common.MeshLayout;
import evrilio.common.Resource;
import evrilio.common.XTable;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Wall;
import evrilio.talren.business.WallType;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.DefaultControlSet;
import evrilio.talren.business.control.WallEmptyNameError;
import evrilio.talren.gui.tablemodel.WallGeometryTableModel;
import evrilio.talren.gui.undo.WallBlockCountEdit;
import evrilio.talren.gui.undo.component.BlankableDoubleField;
import evrilio.talren.gui.undo.component.DoubleField;
import evrilio.talren.gui.undo.component.IntegerField;
import evrilio.talren.gui.undo.component.UndoableCheckBox;
import evrilio.talren.gui.undo.component.UndoableEnumComboBox;
import evrilio.talren.gui.undo.component.UndoableEnumComponent;
import evrilio.talren.gui.undo.component.UndoableTextComponent;
import evrilio.talren.gui.undo.component.UndoableTextField;

public class WallFieldPanel extends JPanel {

    /**
     * The wall edited by every field and read by the labels. It is final, so showing another wall
     * needs a new panel.
     */
    private final Wall wall;
    private final JPanel meshPanel;
    private final UndoableTextField nameTextField;
    private final JPanel nameTextFieldPanel;
    private final UndoableEnumComboBox<WallType> wallTypeComboBox;
    private final JPanel wallTypeLabelPanel;
    private final JPanel wallTypeComboBoxPanel;

    private final DoubleField properWeightField;
    private final JPanel properWeightLabelPanel;
    private final JPanel properWeightFieldPanel;

    private final BlankableDoubleField referencePointXField;
    private final JPanel referencePointXLabelPanel;
    private final JPanel referencePointXFieldPanel;

    private final BlankableDoubleField referencePointYField;
    private final JPanel referencePointYLabelPanel;
    private final JPanel referencePointYFieldPanel;

    private final IntegerField blockCountField;
    private final JPanel blockCountLabelPanel;
    private final JPanel blockCountFieldPanel;

    private final XTable geometryTable;
    private final JScrollPane geometryTableScrollPane;

    private final JLabel weightLabel;
    private final JPanel weightLabelPanel;

    private final JLabel wallSectionLabel;
    private final JPanel wallSectionLabelPanel;

    private final JLabel gravityCenterLabel;
    private final JPanel gravityCenterLabelPanel;

    private final UndoableCheckBox sensibleWallCheckBox;
    private final JPanel sensibleWallCheckBoxPanel;

    public WallFieldPanel(Wall wall) {
        super(new BorderLayout());
        this.wall = wall;

        // The zones added below read as column, row, width, height and fill this 9 by 21 grid:
        // single rows 0 to 8, the geometry table over rows 9 to 17, and the three result labels in
        // rows 18 to 20.
        meshPanel = new JPanel(new MeshLayout(9, 21));

        // -- Name panel --

        JPanel introductionLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        introductionLabelPanel.setOpaque(false);

        JLabel label = new JLabel(Resource.getLabel("mur"));
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        introductionLabelPanel.add(label);

        // The heading spans five columns of row 0, one more than the four-column label cells used
        // by the rows below.
        this.meshPanel.add(introductionLabelPanel, new MeshLayout.MeshZone(0, 0, 5, 1));

        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel nameLabel = GUIFactory.createLabel2(Resource.getLabel("name"), Resource.getLabel("name"));
        namePanel.add(nameLabel);

        // Wall name
        nameTextField = new UndoableTextField(
                new UndoableTextComponent.TextSource() {

                    @Override
                    public String getText() {
                        return getWall().getName();
                    }

                    @Override
                    public void setText(String text) {
                        getWall().setName(text);
                    }
                }, Resource.getLabel("modification_nom_mur"));
        nameTextFieldPanel = new JPanel(new BorderLayout());
        // The enclosing panel has not been laid out yet, so the width and height read here are
        // zero. The field's visible size comes from sitting in the BorderLayout center, which
        // stretches it to fill the cell.
        nameTextField.setPreferredSize(new java.awt.Dimension(nameTextFieldPanel.getWidth(),
                nameTextFieldPanel.getHeight()));
        nameTextFieldPanel.add(nameTextField, BorderLayout.CENTER);
        nameTextField.addFocusListener(PropertyPanel.VISIBILITY_FOCUS_LISTENER);
        nameTextField.addFocusListener(new PaintableSelectorFocusListener(this.getWall()));

        meshPanel.add(namePanel, new MeshLayout.MeshZone(0, 1, 4, 1));
        meshPanel.add(nameTextFieldPanel, new MeshLayout.MeshZone(4, 1, 4, 1));

        // Wall type
        wallTypeLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel wallTypeLabel = GUIFactory.createLabel2(Resource.getLabel("type_mur"), Resource.getLabel("type_mur_tip"));
        wallTypeLabelPanel.add(wallTypeLabel);

        // The setter writes the new type to the wall and refreshes the combo's own tooltip, but it
        // does not touch the block-count row. That row follows the type only in the constructor
        // and in update().
        wallTypeComboBox = new UndoableEnumComboBox<>(new UndoableEnumComponent.EnumSource<WallType>() {

            @Override
            public WallType getValue() {
                return getWall().getWallType();
            }

            @Override
            public void setValue(WallType value) {
                getWall().setWallType(value);
                // A null value leaves the previous tooltip in place.
                if (value != null) {
                    wallTypeComboBox.setToolTipText(value.toString());
                }
            }
        }, WallType.class, Resource.getLabel("modification_type_mur"));
        wallTypeComboBox.addFocusListener(PropertyPanel.VISIBILITY_FOCUS_LISTENER);
        // The current renderer is passed into ComboBoxToolTipRenderer, so it is wrapped rather
        // than discarded.
        wallTypeComboBox.setRenderer(new ComboBoxToolTipRenderer<>(wallTypeComboBox.getRenderer()));
        // toString() is called on the wall's current type directly, so the wall must already have
        // a non-null type when the panel is built. The same type also decides the block-count
        // visibility further down.
        wallTypeComboBox.setToolTipText(getWall().getWallType().toString());

        wallTypeComboBoxPanel = new JPanel(new BorderLayout());
        // The panel's own height is still zero inside the constructor, so this preferred size is
        // 40 by 0.
        wallTypeComboBoxPanel.setPreferredSize(new Dimension(40, this.getHeight()));
        // A line border in the background colour leaves a gap around the combo that blends into
        // the panel. updateBordersAndTooltips passes the same background colour to updateBorder
        // for the name field.
        wallTypeComboBoxPanel.setBorder(BorderFactory.createLineBorder(this.getBackground()));
        wallTypeComboBoxPanel.add(wallTypeComboBox, BorderLayout.CENTER);

        meshPanel.add(wallTypeLabelPanel, new MeshLayout.MeshZone(0, 2, 4, 1));
        meshPanel.add(wallTypeComboBoxPanel, new MeshLayout.MeshZone(4, 2, 4, 1));

        // Proper weight
        properWeightLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The "%u" placeholder is replaced by the project's volumic weight unit when the panel is
        // built. update() does not rebuild this label, so it keeps that unit text.
        JLabel properWeightLabel = GUIFactory.createLabel2(Resource.getLabel("poids_propre", new String[]{"%u",
                wall.getProject().getUnitSystem().getVolumicWeightUnitString()}),
                Resource.getLabel("poids_propre_tip"));
        properWeightLabelPanel.add(properWeightLabel);

        // The formatter is built by PropertyPanelUtils for the project that
        // ProjectUtils.getProject() returns. The reference-point fields below use the fixed
        // three-decimal formatter instead.
        properWeightField = new DoubleField(new DoubleField.DoubleSource() {

            @Override
            public double getValue() {
                return getWall().getProperWeight();
            }

            @Override
            public void setValue(double value) {
                getWall().setProperWeight(value);
            }
        }, 0.0, 1e100, 1.0,
                PropertyPanelUtils.getSystemUnitDependantFormatter(ProjectUtils.getProject()),
                Resource.getLabel("modification_poids_propre"));
        properWeightField.addFocusListener(PropertyPanel.VISIBILITY_FOCUS_LISTENER);

        properWeightFieldPanel = new JPanel(new BorderLayout());
        properWeightFieldPanel.setPreferredSize(new Dimension(5, this.getHeight()));
        properWeightFieldPanel.setBorder(BorderFactory.createLineBorder(this.getBackground()));
        properWeightFieldPanel.add(properWeightField, BorderLayout.CENTER);

        meshPanel.add(properWeightLabelPanel, new MeshLayout.MeshZone(0, 3, 4, 1));
        meshPanel.add(properWeightFieldPanel, new MeshLayout.MeshZone(4, 3, 4, 1));

        meshPanel.add(new JSeparator(), new MeshLayout.MeshZone(0, 4, 9, 1));

        // Wall base point abscissa
        referencePointXLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel referencePointXLabel = GUIFactory.createLabel2(Resource.getLabel("x_a", new String[]{"%u",
                wall.getProject().getUnitSystem().getLengthUnitString()}),
                Resource.getLabel("x_a_tip"));
        referencePointXLabelPanel.add(referencePointXLabel);

        // The source also reads and writes the wall's entered flag for X. That flag is stored
        // apart from the coordinate itself, which is what lets this field be blank.
        referencePointXField = new BlankableDoubleField(new BlankableDoubleField.BlankableDoubleSource() {

            @Override
            public double getValue() {
                return getWall().getReferencePointX();
            }

            @Override
            public void setValue(double value) {
                getWall().setReferencePointX(value);
            }

            @Override
            public boolean isEntered() {
                return getWall().isReferencePointXEntered();
            }

            @Override
            public void setEntered(boolean entered) {
                getWall().setReferencePointXEntered(entered);
            }
        }, -1e10, 1e10, 0.5, GUIFactory.DECIMAL_FORMATTER_000,
                Resource.getLabel("modification_x_a"));
        referencePointXField.addFocusListener(PropertyPanel.VISIBILITY_FOCUS_LISTENER);
        referencePointXFieldPanel = new JPanel(new BorderLayout());
        referencePointXFieldPanel.setPreferredSize(new Dimension(5, this.getHeight()));
        referencePointXFieldPanel.setBorder(BorderFactory.createLineBorder(this.getBackground()));
        referencePointXFieldPanel.add(referencePointXField, BorderLayout.CENTER);

        meshPanel.add(referencePointXLabelPanel, new MeshLayout.MeshZone(0, 5, 4, 1));
        meshPanel.add(referencePointXFieldPanel, new MeshLayout.MeshZone(4, 5, 4, 1));

        // Wall base point ordinate
        referencePointYLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel referencePointYLabel = GUIFactory.createLabel2(Resource.getLabel("y_a", new String[]{"%u",
                wall.getProject().getUnitSystem().getLengthUnitString()}),
                Resource.getLabel("y_a_tip"));
        referencePointYLabelPanel.add(referencePointYLabel);

        // Mirrors the X row exactly, using the Y getters and setters with the same numeric
        // arguments and three-decimal formatter.
        referencePointYField = new BlankableDoubleField(new BlankableDoubleField.BlankableDoubleSource() {

            @Override
            public double getValue() {
                return getWall().getReferencePointY();
            }

            @Override
            public void setValue(double value) {
                getWall().setReferencePointY(value);
            }

            @Override
            public boolean isEntered() {
                return getWall().isReferencePointYEntered();
            }

            @Override
            public void setEntered(boolean entered) {
                getWall().setReferencePointYEntered(entered);
            }
        }, -1e10, 1e10, 0.5, GUIFactory.DECIMAL_FORMATTER_000,
                Resource.getLabel("modification_y_a"));
        referencePointYField.addFocusListener(PropertyPanel.VISIBILITY_FOCUS_LISTENER);
        referencePointYFieldPanel = new JPanel(new BorderLayout());
        referencePointYFieldPanel.setPreferredSize(new Dimension(5, this.getHeight()));
        referencePointYFieldPanel.setBorder(BorderFactory.createLineBorder(this.getBackground()));
        referencePointYFieldPanel.add(referencePointYField, BorderLayout.CENTER);

        meshPanel.add(referencePointYLabelPanel, new MeshLayout.MeshZone(0, 6, 4, 1));
        meshPanel.add(referencePointYFieldPanel, new MeshLayout.MeshZone(4, 6, 4, 1));

        sensibleWallCheckBoxPanel = new JPanel(new BorderLayout());
        // The checkbox carries its own label text, so it spans all nine columns of row 7 alone and
        // sits at the west edge of its panel.
        sensibleWallCheckBox = new UndoableCheckBox(new UndoableCheckBox.BooleanSource() {

            @Override
            public boolean getValue() {
                return getWall().isSensibleWall();
            }

            @Override
            public void setValue(boolean value) {
                getWall().setSensibleWall(value);
            }
        }, Resource.getLabel("mur_porteur_sensible"), Resource.getLabel("modification_mur_porteur_sensible"));
        sensibleWallCheckBox.setToolTipText(Resource.getLabel("mur_porteur_sensible_tip"));
        sensibleWallCheckBox.addFocusListener(PropertyPanel.VISIBILITY_FOCUS_LISTENER);
        sensibleWallCheckBoxPanel.add(sensibleWallCheckBox, BorderLayout.WEST);

        meshPanel.add(sensibleWallCheckBoxPanel, new MeshLayout.MeshZone(0, 7, 9, 1));

        blockCountLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel blockCountLabel = GUIFactory.createLabel2(Resource.getLabel("nombre_blocs"),
                Resource.getLabel("nombre_blocs_tip"));
        blockCountLabelPanel.add(blockCountLabel);
        // The block-count label and field are shown only for cellular wall types. Both are toggled
        // together here and again in update().
        blockCountLabelPanel.setVisible(wall.getWallType().isCellular());

        // Reading goes through this source. Changes go through the lambda, which receives the
        // previous count, the new count and the edit name, and returns a WallBlockCountEdit bound
        // to this wall.
        blockCountField = new IntegerField(
                new IntegerField.IntegerSource() {
                    @Override
                    public int getValue() {
                        return getWall().getBlockCount();
                    }

                    @Override
                    public void setValue(int blockCount) {
                        // The value is applied through the edit factory below, as an undoable edit
                    }

                }, 0, 1000, Resource.getLabel("modification_nombre_blocs"),
                (oldValue, value, source, editPresentationName)
                -> new WallBlockCountEdit(oldValue, value, getWall(), editPresentationName));
        blockCountField.addFocusListener(PropertyPanel.VISIBILITY_FOCUS_LISTENER);

        blockCountFieldPanel = new JPanel(new BorderLayout());
        blockCountFieldPanel.setPreferredSize(new Dimension(5, this.getHeight()));
        blockCountFieldPanel.setBorder(BorderFactory.createLineBorder(this.getBackground()));
        blockCountFieldPanel.add(blockCountField, BorderLayout.CENTER);
        blockCountFieldPanel.setVisible(wall.getWallType().isCellular());

        meshPanel.add(blockCountLabelPanel, new MeshLayout.MeshZone(0, 8, 4, 1));
        // The field sits in columns 6 and 7 only, narrower than the four-column fields of the rows
        // above.
        meshPanel.add(blockCountFieldPanel, new MeshLayout.MeshZone(6, 8, 2, 1));

        // -- wall geometry table --

        WallGeometryTableModel wallGeometryTableModel = new WallGeometryTableModel(wall);
        // The model is constructed from the same wall this panel edits. update() only repaints the
        // table and its scroll pane; it never rebuilds the model.
        geometryTable = new XTable(wallGeometryTableModel);

        // Enter and Shift+Enter move the focus between editable cells
        new EditableCellFocusAction(geometryTable, KeyStroke.getKeyStroke("ENTER"));
        new EditableCellFocusAction(geometryTable, KeyStroke.getKeyStroke("shift ENTER"));

        // Cells of class Double get XTable's columned renderer, which is handed the model, and a
        // SmartCellEditor for editing.
        geometryTable.setDefaultRenderer(Double.class, new XTable.ColumnedFormattedRenderer(wallGeometryTableModel));
        geometryTable.setDefaultEditor(Double.class, new SmartCellEditor());

        geometryTableScrollPane = new JScrollPane(geometryTable);
        geometryTableScrollPane.getHorizontalScrollBar().setPreferredSize(new java.awt.Dimension(15, 15));
        geometryTableScrollPane.getVerticalScrollBar().setPreferredSize(new java.awt.Dimension(15, 15));

        geometryTableScrollPane.setBorder(
                BorderFactory.createTitledBorder(Resource.getLabel("definition_geometrie")));

        // XTable config
        geometryTable.setPreferredScrollableViewportSize(new java.awt.Dimension(50, 70));
        geometryTable.setFillsViewportHeight(true);
        geometryTable.getTableHeader().setReorderingAllowed(false);
        geometryTable.getTableHeader().setResizingAllowed(false);
        geometryTable.setRowHeight(20);

        // Each column width is pinned by setting preferred, minimum and maximum together.
        geometryTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        geometryTable.getColumnModel().getColumn(0).setMinWidth(50);
        geometryTable.getColumnModel().getColumn(0).setMaxWidth(50);

        geometryTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        geometryTable.getColumnModel().getColumn(1).setMinWidth(60);
        geometryTable.getColumnModel().getColumn(1).setMaxWidth(60);

        // Column 2 asks for a preferred width of 35, but setting a minimum of 40 raises the
        // preferred width to match, so this column also ends up fixed at 40 pixels.
        geometryTable.getColumnModel().getColumn(2).setPreferredWidth(35);
        geometryTable.getColumnModel().getColumn(2).setMinWidth(40);
        geometryTable.getColumnModel().getColumn(2).setMaxWidth(40);

        DefaultTableCellRenderer geometryTableCellRenderer = new DefaultTableCellRenderer();
        geometryTableCellRenderer.setHorizontalAlignment(JLabel.CENTER);
        // A renderer set on a column takes precedence over the class default, so column 0 is
        // centered whatever its value type.
        geometryTable.getColumnModel().getColumn(0).setCellRenderer(geometryTableCellRenderer);

        // Selects the first editable cell when the table gains focus with no selection
        geometryTable.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                try {
                    // The row-count check keeps changeSelection from targeting row 0 of an empty
                    // table. With toggle true, extend false and no prior selection, the call
                    // selects just cell (0, 1).
                    if (geometryTable.getSelectionModel().isSelectionEmpty() && geometryTable.getModel().getRowCount() > 0) {
                        geometryTable.changeSelection(0, 1, true, false);
                    }
                } catch (Exception ex) {
                }
            }
        });
        
        // Runs after the fixed widths are set. TableColumn.sizeWidthToFit works from a renderer
        // set on the column's own header and leaves a column unchanged when it has none.
        initColumnWidth(geometryTable);


        // -- wall informations --

        weightLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        weightLabel = new JLabel("");
        weightLabelPanel.add(weightLabel);

        wallSectionLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        wallSectionLabel = new JLabel("");
        wallSectionLabelPanel.add(wallSectionLabel);

        gravityCenterLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        gravityCenterLabel = new JLabel("");
        gravityCenterLabelPanel.add(gravityCenterLabel);
        
        // The result labels are created empty and filled here before they are placed, so the first
        // display already shows values. This call needs the wall to supply a gravity center.
        updateLabels();
        


        // The table spans the full nine columns and nine rows. The weight, section and
        // gravity-center lines follow in rows 18, 19 and 20.
        meshPanel.add(geometryTableScrollPane, new MeshLayout.MeshZone(0, 9, 9, 9));
        meshPanel.add(weightLabelPanel, new MeshLayout.MeshZone(0, 18, 9, 1));
        meshPanel.add(wallSectionLabelPanel, new MeshLayout.MeshZone(0, 19, 9, 1));
        meshPanel.add(gravityCenterLabelPanel, new MeshLayout.MeshZone(0, 20, 9, 1));


        // -- render --

        this.add(meshPanel, BorderLayout.NORTH);
        
        // The name check runs last, once every field exists, so the name border and tooltip match
        // the wall from the first display.
        updateBordersAndTooltips();
    }

    /**
     * The anonymous sources and listeners above call this as well as outside callers. It returns
     * the wall passed to the constructor.
     */
    public Wall getWall() {
        return wall;
    }

    /**
     * First pulls every input back from its source in the wall. Then it re-applies everything that
     * depends on the wall's current state: block-count visibility from the type, the table, the
     * computed labels and the name check. Call it after any change to the wall made outside these
     * fields.
     */
    public void update() {
        nameTextField.updateTextFromSource();
        wallTypeComboBox.updateValueFromSource();
        properWeightField.updateValueFromSource();
        referencePointXField.updateValueFromSource();
        referencePointYField.updateValueFromSource();
        blockCountField.updateValueFromSource();
        blockCountLabelPanel.setVisible(wall.getWallType().isCellular());
        blockCountFieldPanel.setVisible(wall.getWallType().isCellular());
        geometryTable.repaint();
        // The scroll pane is revalidated as well as repainted, so a change in the table's size is
        // laid out again.
        geometryTableScrollPane.revalidate();
        geometryTableScrollPane.repaint();
        sensibleWallCheckBox.updateValueFromSource();
        updateLabels();
        updateBordersAndTooltips();
        revalidate();
        repaint();
    }
    
    /**
     * Each text comes from a resource template whose placeholders are passed as key-value pairs in
     * the array, for example "%v" followed by the formatted weight and "%u" followed by the unit.
     * The weight uses two decimals; the section and the gravity center use three. Units are read
     * from the project on every call.
     */
    private void updateLabels() {
        weightLabel.setText(Resource.getLabel("poids_mur", new String[]{
                "%v", GUIFactory.DECIMAL_FORMATTER_00.format(wall.getWeight()),
                "%u", wall.getProject().getUnitSystem().getForcePerLinearLengthUnitString()}));

        wallSectionLabel.setText(Resource.getLabel("section_mur", new String[]{
                "%v", GUIFactory.DECIMAL_FORMATTER_000.format(wall.getSection()),
                "%u", wall.getProject().getUnitSystem().getSurfaceUnitString()}));
        // Both coordinates are read right away, so getGravityCenter must not return null here.
        Point2D gravityCenter = wall.getGravityCenter();
        gravityCenterLabel.setText(Resource.getLabel("centre_gravite", new String[]{
                "%x", GUIFactory.DECIMAL_FORMATTER_000.format(gravityCenter.getX()),
                "%ux", wall.getProject().getUnitSystem().getLengthUnitString(),
                "%y", GUIFactory.DECIMAL_FORMATTER_000.format(gravityCenter.getY()),
                "%uy", wall.getProject().getUnitSystem().getLengthUnitString()}));
    }
    
    private void updateBordersAndTooltips() {
        // The controls are collected into a new DefaultControlSet on every call, so results from
        // an earlier call do not carry over.
        ControlSet controlSet = getWall().getControls(new DefaultControlSet());
        // Only the empty-name error is checked here, and only the name field's border and tooltip
        // react to it.
        PropertyPanelUtils.updateBorder(nameTextFieldPanel, getBackground(), controlSet, WallEmptyNameError.class);
        PropertyPanelUtils.updateTooltip(nameTextField, controlSet, WallEmptyNameError.class);
    }
    
    /**
     * Calls sizeWidthToFit on every column of the given table in turn, from index 0 up to
     * getColumnCount() - 1.
     */
    private void initColumnWidth(XTable table) {
        
        TableColumn tableColumn = null;
        for (int i = 0; i < table.getColumnCount(); i++) {
            tableColumn = table.getColumnModel().getColumn(i);
            tableColumn.sizeWidthToFit();
        }
    }
}
