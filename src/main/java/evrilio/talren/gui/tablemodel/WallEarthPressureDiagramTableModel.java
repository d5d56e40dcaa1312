/*
 * Lists, read-only, the earth pressure diagram that belongs to the wall action chosen by a
 * supplier, in two rows per diagram leg: the leg's top point, then its bottom point. Every call
 * resolves the diagram again through getDiagram, which picks the active or passive diagram for the
 * selected action. Columns hold the leg number, x, y, pressure and inclination. Headers carry the
 * project's units from construction time, and getFormatterFor picks a formatter by matching the
 * column name against those headers.
 */
package evrilio.talren.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.WallActionUtils;
import evrilio.talren.business.WallEarthPressureDiagram;
import evrilio.talren.business.WallRelativeLocation;
import evrilio.talren.business.WallRelativeLocationCalculator;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

/**
 * A table model containing a wall overall stability earth pressures diagram.
 */
public class WallEarthPressureDiagramTableModel extends ReadOnlyDirectTableModel {
    /** The situation. */
    private final Situation situation;
    
    /** The selected wall action supplier. */
    private final Supplier<WallAction> selectedActionSupplier;
    
    /** The headers, with the units of the project open when the model is built. */
    private final String[] headers = {
        Resource.getLabel("numero_troncon"),
        Resource.getLabel(
                "x_troncon",
                new String[] {"%u",
                ProjectUtils.getProject().getUnitSystem().getLengthUnitString()}),
        Resource.getLabel(
                "y_troncon",
                new String[] {"%u",
                ProjectUtils.getProject().getUnitSystem().getLengthUnitString()}),
        Resource.getLabel(
                "pression_troncon",
                new String[] {"%u",
                ProjectUtils.getProject().getUnitSystem().getPressureUnitString()}),
        Resource.getLabel(
                "angle_horizontale2",
                new String[] {"%u",
                ProjectUtils.getProject().getUnitSystem().getAngleUnitString()})
    };
    
    /** The tooltips. */
    private static final String[] TOOLTIPS = {
        Resource.getLabel("numero_troncon_tip"),
        Resource.getLabel("x_troncon_tip"),
        Resource.getLabel("y_troncon_tip"),
        Resource.getLabel("pression_troncon_tip"),
        Resource.getLabel("angle_horizontale2_tip")
    };
    
    /**
     * Constructs a new WallEarthPressureDiagramTableModel.
     * @param situation the situation.
     * @param selectedActionSupplier the selected wall action supplier.
     */
    public WallEarthPressureDiagramTableModel(Situation situation, Supplier<WallAction> selectedActionSupplier) {
        // The situation is fixed for the model's lifetime, while the selected action is read again
        // on each lookup.
        this.situation = situation;
        this.selectedActionSupplier = selectedActionSupplier;
    }
    
    /**
     * Returns the diagram wich corresponds to the selected action.
     * @return the diagram wich corresponds to the selected action.
     */
    private WallEarthPressureDiagram getDiagram() {
        // The two earth pressure action constants map to the active and passive diagrams requested
        // with a null action. Any other action is placed by WallRelativeLocationCalculator:
        // upstream gives the active diagram, downstream gives the passive one.
        WallAction selectedAction = selectedActionSupplier.get();
        
        if (selectedAction == WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION) {
            return situation.getWallActiveEarthPressureDiagramForAction(null);
        }
        
        else if (selectedAction == WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION) {
            return situation.getWallPassiveEarthPressureDiagramForAction(null);
        }
        
        else {
            // A new calculator runs on each call, so the location follows the action's current
            // state.
            WallRelativeLocation location = new WallRelativeLocationCalculator(selectedAction).compute();
            
            if (location.isUpstream()) {
                return situation.getWallActiveEarthPressureDiagramForAction(selectedAction);
            }
            
            else if (location.isDownstream()) {
                return situation.getWallPassiveEarthPressureDiagramForAction(selectedAction);
            }
            
            else {
                //Should never happen.
                return null;
            }
        }
    }
    
    @Override
    public int getRowCount() {
        WallEarthPressureDiagram diagram = getDiagram();
        
        // Two rows per leg. For example, 3 legs give 6 rows, and no diagram gives 0 rows.
        return (diagram == null ? 0 : diagram.getLegCount() * 2);
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }
    
    @Override
    public String getColumnName(int col) {
        return headers[col];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Row 5 gives sectorIndex 2 with bottom true, and row 4 gives sectorIndex 2 with bottom
        // false; column 0 shows 3 on both rows.
        int sectorIndex = rowIndex / 2;
        boolean bottom = (rowIndex % 2 == 1);
        
        if (columnIndex == 0) {
            return (sectorIndex+1);
        }
        
        // The diagram is fetched only after column 0, because the leg number needs only the row
        // index.
        WallEarthPressureDiagram diagram = getDiagram();
        
        if (columnIndex == 1) {
            if (bottom) {
                return (diagram == null ? null : diagram.getBottomPoint(sectorIndex).getX());
            }
            
            else {
                return (diagram == null ? null : diagram.getTopPoint(sectorIndex).getX());
            }
        }
        
        else if (columnIndex == 2) {
            if (bottom) {
                return (diagram == null ? null : diagram.getBottomPoint(sectorIndex).getY());
            }
            
            else {
                return (diagram == null ? null : diagram.getTopPoint(sectorIndex).getY());
            }
        }
        
        else if (columnIndex == 3) {
            if (bottom) {
                return (diagram == null ? null : diagram.getBottomQ(sectorIndex));
            }
            
            else {
                return (diagram == null ? null : diagram.getTopQ(sectorIndex));
            }
        }
        
        else if (columnIndex == 4) {
            // A leg has one inclination, so its top and bottom rows show the same value.
            return (diagram == null ? null : diagram.getInclination(sectorIndex));
        }
        
        //Should never happen.
        return 0.0d;
    }
    
    @Override
    public Formatter getFormatterFor(String columnName) {
        // Columns are identified by equal header text, so the name passed in must be one of this
        // model's header strings; x and y share the meter formatter.
        if (columnName.equals(headers[1]) || columnName.equals(headers[2])) {
            return PropertyPanel.METER_FORMATTER;
        }
        
        else if (columnName.equals(headers[3])) {
            // The pressure formatter depends on the unit system of the project reached through the
            // situation's stage.
            return PropertyPanelUtils.getSystemUnitDependantFormatter(situation.getStage().getProject());
        }
        
        else if (columnName.equals(headers[4])) {
            return GUIFactory.DECIMAL_FORMATTER_0;
        }
        
        else {
            // The leg number column, and any name that matches no header, get no formatter.
            return null;
        }
    }

    @Override
    public String getStringForRow(int rowIndex) {
        return "";
    }
    
    @Override
    public String[] getTooltips() {
        return TOOLTIPS;
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Integer for column 0 matches the boxed sectorIndex + 1 returned by getValueAt.
        return ((columnIndex == 0) ? Integer.class : Double.class);
    }
}
