/*
 * Exposes one wall earth pressure diagram of the current situation and action as an editable table
 * model, with two rows per leg: the even row holds the leg's top point and top pressure, the odd
 * row its bottom point and bottom pressure, and both rows show the leg's single inclination. Each
 * row count, value and edit request re-reads the situation and action from the suppliers. It then
 * picks the active or passive diagram according to the fixed earth pressure type. Edits are
 * registered with the main frame's undo manager as DoubleEdit objects, and then the whole main
 * frame is refreshed.
 */
package evrilio.talren.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.talren.business.EarthPressureDeterminationType;
import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlyWallAction;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallActionUtils;
import evrilio.talren.business.WallEarthPressureDiagram;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;
import evrilio.talren.gui.undo.DoubleEdit;

/**
 * TableModel containing all data of the Earth pressure diagram in mode MANUAL<br>
 * Each leg of the diagram takes two rows: its top point and its bottom point
 */
public class EarthPressureManualDiagramTableModel extends PassiveDirectTableModel implements DynamicDirectTableModel {

	/**
	 * Queried on each row count, value and edit request rather than cached, so the table follows
	 * whatever situation and action the suppliers currently return.
	 */
	private final Supplier<Situation> situationProvider;
	private final Supplier<ReadOnlyWallAction> actionProvider;
	/**
	 * Fixed for the model's life; it selects between the active and the passive diagram and
	 * decides whether the 180-degree angle conversion applies.
	 */
	private final EarthPressureType earthPressureType;

	/**
	 * Evaluated once at class initialization using the project's unit system at that moment. The
	 * positions matter because getFormatterFor compares column names against HEADERS[3] and
	 * HEADERS[4].
	 */
	private static final String[] HEADERS = { Resource.getLabel("numero_troncon"),
			Resource.getLabel("x_troncon", "%u", ProjectUtils.getProject().getUnitSystem().getLengthUnitString()),
			Resource.getLabel("y_troncon", "%u", ProjectUtils.getProject().getUnitSystem().getLengthUnitString()),
			Resource.getLabel("q_troncon", "%u", ProjectUtils.getProject().getUnitSystem().getPressureUnitString()),
			Resource.getLabel("inclinaison", "%u", ProjectUtils.getProject().getUnitSystem().getAngleUnitString()) };

	/**
	 * Same column order as HEADERS.
	 */
	private static final String[] TOOLTIPS = { Resource.getLabel("numero_troncon_tip"),
			Resource.getLabel("x_troncon_tip"), Resource.getLabel("y_troncon_tip"), Resource.getLabel("q_troncon_tip"),
			Resource.getLabel("inclinaison_tip") };

	public EarthPressureManualDiagramTableModel(Supplier<Situation> situationProvider, Supplier<ReadOnlyWallAction> actionProvider, EarthPressureType earthPressureType) {
		this.situationProvider = situationProvider;
		this.actionProvider = actionProvider;
		this.earthPressureType = earthPressureType;
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public Formatter getFormatterFor(String ColumnName) {
		// Chooses by header text: the pressure column gets a formatter depending on the project's
		// unit system, the inclination column gets the angle formatter, and every other column,
		// including the leg number column, gets the meter formatter.
		if (ColumnName.equals(HEADERS[3])) {
			return PropertyPanelUtils.getSystemUnitDependantFormatter(ProjectUtils.getProject());
		} else if (ColumnName.equals(HEADERS[4])) {
			return PropertyPanel.ANGLE_FORMATTER;
		} else {
			return PropertyPanel.METER_FORMATTER;
		}
	}

	@Override
	public String getStringForRow(int rowIndex) {
		return "";
	}

	@Override
	public DirectTableModel.Sorter<?>[] getAvailableSorters() {
		return new DirectTableModel.Sorter[0];
	}

	@Override
	public int getRowCount() {
		// An empty table results when there is no situation, no action or no diagram, so the table
		// stays empty instead of failing.
		final Situation situation = situationProvider.get();
		if (situation == null) {
			return 0;
		}
		final ReadOnlyWallAction action = actionProvider.get();
		if (action == null) {
			return 0;
		}
		WallEarthPressureDiagram diagram;
		// The upstream earth pressure action is looked up as null for active diagrams, and the
		// downstream one as null for passive diagrams. getValueAt and setValueAt repeat this
		// mapping so all three address the same diagram.
		if (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE) {
			diagram = situation.getWallActiveEarthPressureDiagramForAction(action == WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION ? null : action);
		} else {
			diagram = situation.getWallPassiveEarthPressureDiagramForAction(action == WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION ? null : action);
		}
		if (diagram == null) {
			return 0;
		}
		// Two rows per leg; for example, three legs give six rows.
		return diagram.getLegCount() * 2;
	}

	@Override
	public int getColumnCount() {
		return HEADERS.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return HEADERS[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0)
			return Integer.class;
		else
			return Double.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		final Situation situation = situationProvider.get();
		if (situation == null) {
			return false;
		}
		// Guided manual entry opens only the pressure and inclination columns (3 and 4), and fully
		// manual entry also opens X and Y (1 and 2). Other determination types or pressure types
		// make the table read-only, and the leg number column 0 is never editable.
		if (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE) {
			if (situation.getWallActiveEarthPressureDeterminationType() == EarthPressureDeterminationType.GUIDED_MANUAL_ENTRY) {
				return columnIndex >= 3;
			} else if (situation.getWallActiveEarthPressureDeterminationType() == EarthPressureDeterminationType.FULLY_MANUAL_ENTRY) {
				return columnIndex >= 1;
			} else {
				return false;
			}
		} else if (earthPressureType == EarthPressureType.PASSIVE_EARTH_PRESSURE) {
			if (situation.getWallPassiveEarthPressureDeterminationType() == EarthPressureDeterminationType.GUIDED_MANUAL_ENTRY) {
				return columnIndex >= 3;
			} else if (situation.getWallPassiveEarthPressureDeterminationType() == EarthPressureDeterminationType.FULLY_MANUAL_ENTRY) {
				return columnIndex >= 1;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Row r belongs to leg r / 2, displayed 1-based: rows 4 and 5 both show leg 3.
		if (columnIndex == 0) {
			return rowIndex / 2 + 1;
		}
		final ReadOnlyWallAction action = actionProvider.get();

		// Assumes the situation and diagram exist; getRowCount reports zero rows when either is
		// missing.
		WallEarthPressureDiagram diagram;
		if (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE) {
			diagram = situationProvider.get().getWallActiveEarthPressureDiagramForAction(action == WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION ? null : action);
		} else {
			diagram = situationProvider.get().getWallPassiveEarthPressureDiagramForAction(action == WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION ? null : action);
		}

		if (columnIndex == 1) {
			// Even rows read the leg's top point and odd rows its bottom point, so row 5 reads the
			// bottom point of leg index 2.
			if (rowIndex % 2 == 0) {
				return diagram.getTopPoint(rowIndex / 2).getX();
			} else {
				return diagram.getBottomPoint(rowIndex / 2).getX();
			}
		} else if (columnIndex == 2) {
			if (rowIndex % 2 == 0) {
				return diagram.getTopPoint(rowIndex / 2).getY();
			} else {
				return diagram.getBottomPoint(rowIndex / 2).getY();
			}
		} else if (columnIndex == 3) {
			if (rowIndex % 2 == 0) {
				return diagram.getTopQ(rowIndex / 2);
			} else {
				return diagram.getBottomQ(rowIndex / 2);
			}
		} else if (columnIndex == 4) {
			// Active diagrams display 180 minus the stored angle, so a stored 100 shows as 80,
			// while passive values pass through unchanged.
			double internalValue = diagram.getInclination(rowIndex / 2);
			if (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE) {
				return 180. - internalValue;
			}
			return internalValue;
		} else
			return "";
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		// Each branch builds a DoubleEdit from the diagram, the new value, a getter and a setter
		// for the same cell, and a label. It registers the result of doo() with the undo manager
		// and then calls updateAll.
		final ReadOnlyWallAction action = actionProvider.get();

		WallEarthPressureDiagram diagram;
		if (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE) {
			diagram = situationProvider.get().getWallActiveEarthPressureDiagramForAction(action == WallActionUtils.UPSTREAM_EARTH_PRESSURE_ACTION ? null : action);
		} else {
			diagram = situationProvider.get().getWallPassiveEarthPressureDiagramForAction(action == WallActionUtils.DOWNSTREAM_EARTH_PRESSURE_ACTION ? null : action);
		}

		// Column 1 writes the X of the top or bottom point according to row parity, mirroring
		// getValueAt.
		if (columnIndex == 1) {
			if (rowIndex % 2 == 0) {
				// The diagram object and the leg index rowIndex / 2 are fixed when the edit is
				// built; they are not re-read from the suppliers later.
				MainFrame.getMainFrame().getUndoManager().addEdit(new DoubleEdit<WallEarthPressureDiagram>(diagram, (Double) aValue, aDiagram -> aDiagram.getTopPoint(rowIndex / 2).getX(), (aDiagram, value) -> {
					try {
						// An out-of-range leg index is swallowed, so that setter call changes
						// nothing instead of throwing.
						aDiagram.setManualTopX(rowIndex / 2, value);
					} catch (IndexOutOfBoundsException e) {
						// ignore
					}
				}, Resource.getLabel("modification_abscisse_debut_troncon")).doo());
				MainFrame.getMainFrame().updateAll();
			} else {
				MainFrame.getMainFrame().getUndoManager().addEdit(new DoubleEdit<WallEarthPressureDiagram>(diagram, (Double) aValue, aDiagram -> aDiagram.getBottomPoint(rowIndex / 2).getX(), (aDiagram, value) -> {
					try {
						aDiagram.setManualBottomX(rowIndex / 2, value);
					} catch (IndexOutOfBoundsException e) {
						// ignore
					}
				}, Resource.getLabel("modification_abscisse_fin_troncon")).doo());
				MainFrame.getMainFrame().updateAll();
			}
		} else if (columnIndex == 2) {
			if (rowIndex % 2 == 0) {
				MainFrame.getMainFrame().getUndoManager().addEdit(new DoubleEdit<WallEarthPressureDiagram>(diagram, (Double) aValue, aDiagram -> aDiagram.getTopPoint(rowIndex / 2).getY(), (aDiagram, value) -> {
					try {
						aDiagram.setManualTopY(rowIndex / 2, value);
					} catch (IndexOutOfBoundsException e) {
						// ignore
					}
				}, Resource.getLabel("modification_ordonnee_debut_troncon")).doo());
				MainFrame.getMainFrame().updateAll();
			} else {
				MainFrame.getMainFrame().getUndoManager().addEdit(new DoubleEdit<WallEarthPressureDiagram>(diagram, (Double) aValue, aDiagram -> aDiagram.getBottomPoint(rowIndex / 2).getY(), (aDiagram, value) -> {
					try {
						aDiagram.setManualBottomY(rowIndex / 2, value);
					} catch (IndexOutOfBoundsException e) {
						// ignore
					}
				}, Resource.getLabel("modification_ordonnee_fin_troncon")).doo());
				MainFrame.getMainFrame().updateAll();
			}
		} else if (columnIndex == 3) {
			if (rowIndex % 2 == 0) {
				MainFrame.getMainFrame().getUndoManager().addEdit(
						new DoubleEdit<WallEarthPressureDiagram>(diagram, (Double) aValue, aDiagram -> aDiagram.getTopQ(rowIndex / 2), (aDiagram, value) -> {
							try {
								aDiagram.setManualTopQ(rowIndex / 2, value);
							} catch (IndexOutOfBoundsException e) {
								// ignore
							}
						}, Resource.getLabel("modification_pression_debut_troncon")).doo());
				MainFrame.getMainFrame().updateAll();
			} else {
				MainFrame.getMainFrame().getUndoManager().addEdit(
						new DoubleEdit<WallEarthPressureDiagram>(diagram, (Double) aValue, aDiagram -> aDiagram.getBottomQ(rowIndex / 2), (aDiagram, value) -> {
							try {
								aDiagram.setManualBottomQ(rowIndex / 2, value);
							} catch (IndexOutOfBoundsException e) {
								// ignore
							}
						}, Resource.getLabel("modification_pression_fin_troncon")).doo());
				MainFrame.getMainFrame().updateAll();
			}
		} else if (columnIndex == 4) {
			// getter and setter both work on the displayed angle, so that undo restores the same value
			MainFrame.getMainFrame().getUndoManager().addEdit(new DoubleEdit<WallEarthPressureDiagram>(diagram, (Double) aValue,
					aDiagram -> earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE ? 180. - aDiagram.getInclination(rowIndex / 2) : aDiagram.getInclination(rowIndex / 2), (aDiagram, value) -> {
				try {
					// A value typed for an active diagram is converted back before storing:
					// entering 80 stores 180 - 80 = 100. The same leg inclination is set whichever
					// of the leg's two rows was edited.
					double internalValue = value;
					if (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE) {
						internalValue = 180. - value;
					}
					aDiagram.setManualInclination(rowIndex / 2, internalValue);
				} catch (IndexOutOfBoundsException e) {
					// ignore
				}
			}, Resource.getLabel("modification_inclinaison_troncon")).doo());
			// Refreshes the whole main frame so other views pick up the changed diagram.
			MainFrame.getMainFrame().updateAll();
		}
	}
}
