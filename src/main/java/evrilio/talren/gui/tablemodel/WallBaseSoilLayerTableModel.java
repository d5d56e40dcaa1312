/*
 * Shows one table row per wall base soil layer of the current situation, with columns that depend
 * on the situation's wall subsoil dimensioning method. Every method reads the situation from the
 * supplier again. getRowCount rebuilds the cached layer data through update, and getValueAt and
 * setValueAt then index into that cached layer list by row. Columns 0 to 2 show each layer's name
 * and its top and bottom depth from the built data. Columns from 3 read and write soil properties
 * on the WallBaseSoilLayerDefinition that the situation holds for each layer. Each edit is wrapped
 * in a DoubleEdit, registered with the main frame's undo manager, and followed by a refresh of the
 * whole frame.
 */
package evrilio.talren.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlyWallBaseSoilLayerDefinition;
import evrilio.talren.business.Situation;
import evrilio.talren.business.SubsoilDimensioningMethod;
import evrilio.talren.business.WallBaseSoilLayerDefinition;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.undo.DoubleEdit;

/**
 * A table model containing the wall data table.
 */
public class WallBaseSoilLayerTableModel extends PassiveDirectTableModel implements DynamicDirectTableModel {
    /** The situation provider, used to check which data is shown in the wall data table. */
    private final Supplier<Situation> situationProvider;
    
    /** The wall data. */
    private WallBaseSoilLayerData data;
    
    /** The headers used for a table of pressiometrical wall data. */
    private final String[] pressiometricalHeaders = {
        Resource.getLabel("couche"),
        Resource.getLabel("z_sup"),
        Resource.getLabel("z_inf"),
        Resource.getLabel(
                "pl_etoile",
                new String[] {"%u",
                ProjectUtils.getProject().getUnitSystem().getPressureUnitString()})
    };
    
    /** The tooltips used for a table of pressiometrical wall data. */
    private final String[] pressiometricalTooltips = {
        Resource.getLabel("nom_couche"),
        Resource.getLabel("z_sup_tip"),
        Resource.getLabel("z_inf_tip"),
        Resource.getLabel("pl_etoile_tip")
    };
    
    /** The headers used for a table of penetrometrical wall data. */
    private final String[] penetrometricalHeaders = {
        Resource.getLabel("couche"),
        Resource.getLabel("z_sup"),
        Resource.getLabel("z_inf"),
        Resource.getLabel(
                "qc",
                new String[] {"%u",
                ProjectUtils.getProject().getUnitSystem().getPressureUnitString()}),
        Resource.getLabel(
                "gamma_prime",
                new String[] {"%u",
                ProjectUtils.getProject().getUnitSystem().getVolumicWeightUnitString()})
    };
    
    /** The tooltips used for a table of penetrometrical wall data. */
    private final String[] penetrometricalTooltips = {
        Resource.getLabel("nom_couche"),
        Resource.getLabel("z_sup_tip"),
        Resource.getLabel("z_inf_tip"),
        Resource.getLabel("qc_tip"),
        Resource.getLabel("gamma_prime_tip")
    };
    
    /** The headers used for a table of drained shear wall data. */
    private final String[] drainedShearHeaders = {
        Resource.getLabel("couche"),
        Resource.getLabel("z_sup"),
        Resource.getLabel("z_inf"),
        Resource.getLabel(
                "c3",
                new String[] {"%u",
                ProjectUtils.getProject().getUnitSystem().getPressureUnitString()}),
        Resource.getLabel(
                "phi_prime",
                new String[] {"%u",
                ProjectUtils.getProject().getUnitSystem().getAngleUnitString()})
    };
    
    /** The tooltips used for a table of drained shear wall data. */
    private final String[] drainedShearTooltips = {
        Resource.getLabel("nom_couche"),
        Resource.getLabel("z_sup_tip"),
        Resource.getLabel("z_inf_tip"),
        Resource.getLabel("c3_tip"),
        Resource.getLabel("phi_prime_tip")
    };
    
    /** The headers used for a table of undrained shear wall data. */
    private final String[] undrainedShearHeaders = {
        Resource.getLabel("couche"),
        Resource.getLabel("z_sup"),
        Resource.getLabel("z_inf"),
        Resource.getLabel(
                "cu",
                new String[] {"%u",
                ProjectUtils.getProject().getUnitSystem().getPressureUnitString()})
    };
    
    /** The tooltips used for a table of undrained shear wall data. */
    private final String[] undrainedShearTooltips = {
        Resource.getLabel("nom_couche"),
        Resource.getLabel("z_sup_tip"),
        Resource.getLabel("z_inf_tip"),
        Resource.getLabel("cu_tip")
    };
    
    /** The headers used for an empty wall data table. */
    private static final String[] EMPTY_HEADERS = { Resource.getLabel("couche") };
    
    /** The tooltips used for an empty wall data table. */
    private static final String[] EMPTY_TOOLTIPS = { Resource.getLabel("nom_couche") };
    
    /**
     * Constructs a new WallBaseSoilLayerTableModel.
     * @param situationProvider the situation provider, used to check which data is shown in the wall data table.
     */
    public WallBaseSoilLayerTableModel(Supplier<Situation> situationProvider) {
        // The supplier is stored rather than a Situation, so a change of the current situation
        // changes headers, tooltips and rows without building a new model.
        this.situationProvider = situationProvider;
        
        data = null;
        // This builds the layer rows at once. If the provider returns null here, data stays null
        // until getRowCount rebuilds it from a situation.
        update();
    }
    
    @Override
    public String[] getTooltips() {
        // The tooltip array matches the header array of the same method in length: pressiometrical
        // 4, penetrometrical 5, drained shear 5, undrained shear 4.
        Situation situation = situationProvider.get();
        
        if (situation == null) {
            // With no situation, the single layer-name tooltip lines up with EMPTY_HEADERS, which
            // is also what getColumnCount and getColumnName use in this case.
            return EMPTY_TOOLTIPS;
        }
        
        if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PRESSIOMETRICAL) {
            return pressiometricalTooltips;
        }
        
        else if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PENETROMETRICAL) {
            return penetrometricalTooltips;
        }
        
        else if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.FROM_DRAINED_SHEAR_PROPERTIES) {
            return drainedShearTooltips;
        }
        
        else if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.FROM_UNDRAINED_SHEAR_PROPERTIES) {
            return undrainedShearTooltips;
        }
        
        //Should never happen.
        else {
            return null;
        }
    }

    @Override
    public Formatter getFormatterFor(String columnName) {
        // GUIFactory.DECIMAL_FORMATTER_000 is returned for every column name, including the text
        // column for the layer name.
        return GUIFactory.DECIMAL_FORMATTER_000;
    }

    @Override
    public String getStringForRow(int rowIndex) {
        // No per-row text is provided; every row gives the empty string.
        return "";
    }

    @Override
    public DirectTableModel.Sorter<?>[] getAvailableSorters() {
        // The empty array offers no sorters, so rows keep the order in which the builder produced
        // the layers.
        return new DirectTableModel.Sorter<?>[] { };
    }
    
    @Override
    public int getRowCount() {
        // The rows are rebuilt from the current situation on each call, so added or removed layers
        // and a new situation show at once. data is null only when the provider returns null.
        update();
        if (data == null) {
            return 0;
        } 
        
        else {
            // Row indexes used by getValueAt and setValueAt are positions in this same list, so
            // they are valid only against the data built on the most recent rebuild.
            return data.getSoilLayers().size();
        }
    }

    @Override
    public int getColumnCount() {
        // The count is the length of the method's header array. For example, penetrometrical gives
        // 5: layer, top depth, bottom depth and two soil properties. Pressiometrical gives 4.
        Situation situation = situationProvider.get();
        
        if (situation == null) {
            return EMPTY_HEADERS.length;
        }
        
        else if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PRESSIOMETRICAL) {
            return pressiometricalHeaders.length;
        }
        
        else if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PENETROMETRICAL) {
            return penetrometricalHeaders.length;
        }
        
        else if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.FROM_DRAINED_SHEAR_PROPERTIES) {
            return drainedShearHeaders.length;
        }
        
        else if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.FROM_UNDRAINED_SHEAR_PROPERTIES) {
            return undrainedShearHeaders.length;
        }
        
        //Should never happen.
        else {
            // A method outside the four known ones gives zero columns. getColumnName returns an
            // empty header for that case.
            return 0;
        }
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        // columnIndex must be below getColumnCount for the same method, because the header arrays
        // are indexed directly; a larger index throws ArrayIndexOutOfBoundsException.
        Situation situation = situationProvider.get();
        
        if (situation == null) {
            return EMPTY_HEADERS[columnIndex];
        }
        
        if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PRESSIOMETRICAL) {
            return pressiometricalHeaders[columnIndex];
        }
        
        else if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PENETROMETRICAL) {
            return penetrometricalHeaders[columnIndex];
        }
        
        else if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.FROM_DRAINED_SHEAR_PROPERTIES) {
            return drainedShearHeaders[columnIndex];
        }
        
        else if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.FROM_UNDRAINED_SHEAR_PROPERTIES) {
            return undrainedShearHeaders[columnIndex];
        }
        
        else {
            return "";
        }
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Only column 0, the layer name, is text. The depth columns and the soil property columns
        // are all declared as Double.
        if (columnIndex == 0) {
            return String.class;
        }
        
        return Double.class;
    }
    
    /**
     * The row index plays no part, so every layer is editable alike. Columns 0 to 2 come from the
     * rebuilt layer data rather than from a definition, which is why they stay read-only.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        //Only the soil property columns are editable.
        return (columnIndex >= 3);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // data is the list built during the last getRowCount, so rowIndex must come from a row
        // count taken against the same situation.
        if (columnIndex == 0) {
            return data.getSoilLayers().get(rowIndex).getName();
        }
        
        else if (columnIndex == 1) {
            // Both depths come from the built data for the layer object, not from the layer's
            // definition.
            return data.getZTop(data.getSoilLayers().get(rowIndex));
        }
        
        else if (columnIndex == 2) {
            return data.getZBottom(data.getSoilLayers().get(rowIndex));
        }
        
        else if (columnIndex == 3) {
            // Each property is looked up through the situation's definition for that layer on
            // every call. An edit written by setValueAt therefore shows here even before the layer
            // data is rebuilt.
            if (situationProvider.get().getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PRESSIOMETRICAL) {
                return situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(data.getSoilLayers().get(rowIndex)).
                        getEquivalentNetLimitPressure();
            }
            
            else if (situationProvider.get().getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PENETROMETRICAL) {
                return situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(data.getSoilLayers().get(rowIndex)).
                        getTipResistance();
            }
            
            else if (situationProvider.get().getWallSubsoilDimensioningMethod() ==
                    SubsoilDimensioningMethod.FROM_DRAINED_SHEAR_PROPERTIES) {
                return situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(data.getSoilLayers().get(rowIndex)).
                        getCohesion();
            }
            
            else if (situationProvider.get().getWallSubsoilDimensioningMethod() ==
                    SubsoilDimensioningMethod.FROM_UNDRAINED_SHEAR_PROPERTIES) {
                return situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(data.getSoilLayers().get(rowIndex)).
                        getUndrainedCohesion();
            }
            
            //Should never happen.
            else {
                // An unknown method shows an empty string in column 3.
                return "";
            }
        }
        
        else if (columnIndex == 4) {
            // The pressiometrical table has only 4 columns (indexes 0 to 3), so this branch
            // answers for a column the table does not show.
            if (situationProvider.get().getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PRESSIOMETRICAL) {
                return "";
            }
            
            else if (situationProvider.get().getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PENETROMETRICAL) {
                // Penetrometrical puts its second property in the fifth column (index 4).
                return situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(data.getSoilLayers().get(rowIndex)).
                        getNetVolumicWeight();
            }
            
            else if (situationProvider.get().getWallSubsoilDimensioningMethod() ==
                    SubsoilDimensioningMethod.FROM_DRAINED_SHEAR_PROPERTIES) {
                // Drained shear also puts its second property at index 4; undrained shear has no
                // column at this index.
                return situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(data.getSoilLayers().get(rowIndex)).
                        getFrictionAngle();
            }
            
            //Should never happen (in theory).
            else {
                // Undrained shear, which has 4 columns, and unknown methods both get an empty
                // string here.
                return "";
            }
        }
        
        else if (columnIndex == 5) {
            // No header array is longer than 5, so index 5 is never a shown column, and both paths
            // return an empty string.
            if (situationProvider.get().getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PRESSIOMETRICAL) {
                return "";
            }
            
            //Should never really happen.
            return "";
        }
        
        //Should never happen.
        return "";
    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // aValue is cast to Double, so any other value type throws ClassCastException before an
        // edit is built. Each branch passes DoubleEdit the layer's definition, the new value, a
        // matching getter and setter for one property, and an undo label. doo() is called on the
        // new edit, and its result is what the undo manager records.
        if (columnIndex == 3) {
            if (situationProvider.get().getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PRESSIOMETRICAL) {
                // Pressiometrical column 3 edits the property shown by
                // getEquivalentNetLimitPressure.
                MainFrame.getMainFrame().getUndoManager().addEdit(
                        new DoubleEdit<>(
                                situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(
                                        data.getSoilLayers().get(rowIndex)),
                                (Double) aValue,
                                ReadOnlyWallBaseSoilLayerDefinition::getEquivalentNetLimitPressure,
                                WallBaseSoilLayerDefinition::setEquivalentNetLimitPressure,
                                Resource.getLabel("modification_pression_limite")).doo());
                // The refresh comes after the edit is registered, so the frame and this table
                // redraw from the changed definition.
                MainFrame.getMainFrame().updateAll();
            }
            
            else if (situationProvider.get().getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PENETROMETRICAL) {
                // Penetrometrical column 3 edits the property read by getTipResistance.
                MainFrame.getMainFrame().getUndoManager().addEdit(
                        new DoubleEdit<>(
                                situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(
                                        data.getSoilLayers().get(rowIndex)),
                                (Double) aValue,
                                ReadOnlyWallBaseSoilLayerDefinition::getTipResistance,
                                WallBaseSoilLayerDefinition::setTipResistance,
                                Resource.getLabel("modification_resistance_pointe")).doo());
                MainFrame.getMainFrame().updateAll();
            }
            
            else if (situationProvider.get().getWallSubsoilDimensioningMethod() 
                    == SubsoilDimensioningMethod.FROM_DRAINED_SHEAR_PROPERTIES) {
                // Drained shear column 3 edits the property read by getCohesion.
                MainFrame.getMainFrame().getUndoManager().addEdit(
                        new DoubleEdit<>(
                                situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(
                                        data.getSoilLayers().get(rowIndex)),
                                (Double) aValue,
                                ReadOnlyWallBaseSoilLayerDefinition::getCohesion,
                                WallBaseSoilLayerDefinition::setCohesion,
                                Resource.getLabel("modification_cohesion")).doo());
                MainFrame.getMainFrame().updateAll();
            }
            
            else if (situationProvider.get().getWallSubsoilDimensioningMethod() 
                    == SubsoilDimensioningMethod.FROM_UNDRAINED_SHEAR_PROPERTIES) {
                // Undrained shear column 3 edits the property read by getUndrainedCohesion.
                MainFrame.getMainFrame().getUndoManager().addEdit(
                        new DoubleEdit<>(
                                situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(
                                        data.getSoilLayers().get(rowIndex)),
                                (Double) aValue,
                                ReadOnlyWallBaseSoilLayerDefinition::getUndrainedCohesion,
                                WallBaseSoilLayerDefinition::setUndrainedCohesion,
                                Resource.getLabel("modification_cohesion_non_drainee")).doo());
                MainFrame.getMainFrame().updateAll();
            }
        }
        
        else if (columnIndex == 4) {
            // For pressiometrical, column 4 records no edit and only refreshes the frame.
            if (situationProvider.get().getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PRESSIOMETRICAL) {
                //Should never happen.
                MainFrame.getMainFrame().updateAll();
            }
            
            else if (situationProvider.get().getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PENETROMETRICAL) {
                // Penetrometrical column 4 edits the property read by getNetVolumicWeight, the
                // same value getValueAt shows at this index.
                MainFrame.getMainFrame().getUndoManager().addEdit(
                        new DoubleEdit<>(
                                situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(
                                        data.getSoilLayers().get(rowIndex)),
                                (Double) aValue,
                                ReadOnlyWallBaseSoilLayerDefinition::getNetVolumicWeight,
                                WallBaseSoilLayerDefinition::setNetVolumicWeight,
                                Resource.getLabel("modification_poids_volumique_net")).doo());
                MainFrame.getMainFrame().updateAll();
            }
            
            else if (situationProvider.get().getWallSubsoilDimensioningMethod() 
                    == SubsoilDimensioningMethod.FROM_DRAINED_SHEAR_PROPERTIES) {
                // Drained shear column 4 edits the property read by getFrictionAngle. For
                // undrained shear, nothing is done at this index.
                MainFrame.getMainFrame().getUndoManager().addEdit(
                        new DoubleEdit<>(
                                situationProvider.get().getWallBaseSoilLayerDefinitionForSoilLayer(
                                        data.getSoilLayers().get(rowIndex)),
                                (Double) aValue,
                                ReadOnlyWallBaseSoilLayerDefinition::getFrictionAngle,
                                WallBaseSoilLayerDefinition::setFrictionAngle,
                                Resource.getLabel("modification_angle_frottement")).doo());
                MainFrame.getMainFrame().updateAll();
            }
        }
        
        else if (columnIndex == 5) {
            // Column 5 only triggers a refresh for pressiometrical; for every other method the
            // value is dropped.
            if (situationProvider.get().getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PRESSIOMETRICAL) {
                //Should never happen.
                MainFrame.getMainFrame().updateAll();
            }
        }
    }
    
    /**
     * The layer rows are rebuilt from whatever the provider returns now. This method is called
     * from the constructor and from getRowCount, so the row list follows the current situation.
     * synchronized serialises concurrent rebuilds of data.
     */
    private synchronized void update() {
        // The supplier is read once, so the null check and the build use the same situation.
        Situation situation = situationProvider.get();
        
        if (situation != null) {
            // A new data object is built on each call and replaces the previous one.
            data = WallBaseSoilLayerDataBuilder.builder(situation).build();
        }

        else {
            // Clearing data makes getRowCount report 0 rows when there is no situation.
            data = null;
        }
    }
}
