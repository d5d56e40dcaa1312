/*
 * Wall module tab for the supporting soil: two enum combo boxes read and write the situation
 * through getter and setter pairs, above a scrollable table of the layers under the wall base. The
 * situation is always fetched through the supplier. update() must be called to show a new or
 * changed situation, because it re-reads the combos and rebuilds the table model.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.Resource;
import evrilio.common.XTable;
import evrilio.talren.business.Situation;
import evrilio.talren.business.SubsoilDimensioningMethod;
import evrilio.talren.business.SubsoilInterfaceType;
import evrilio.talren.gui.tablemodel.WallBaseSoilLayerTableModel;
import evrilio.talren.gui.undo.component.UndoableEnumComboBox;

/**
 * Onglet du sol support du module mur : méthode de dimensionnement, comportement de l'interface et
 * tableau des couches sous la base du mur.
 */
public class SubsoilPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept because update() builds a new layer model from it.
	 */
	private final Supplier<Situation> situationProvider;

	private final UndoableEnumComboBox<SubsoilDimensioningMethod> methodComboBox;
	private final UndoableEnumComboBox<SubsoilInterfaceType> interfaceComboBox;
	private final XTable table;

	public SubsoilPanel(Supplier<Situation> situationProvider) {
		super(new BorderLayout(5, 5));
		this.situationProvider = situationProvider;

		// Each combo is bound to a getter and setter pair of the current situation; the label
		// passed in is the name of the undoable edit.
		methodComboBox = new UndoableEnumComboBox<>(PropertyPanelUtils.createSituationEnumSource(situationProvider,
				Situation::getWallSubsoilDimensioningMethod, Situation::setWallSubsoilDimensioningMethod), SubsoilDimensioningMethod.class,
				Resource.getLabel("modification_methode_dimensionnement"));
		interfaceComboBox = new UndoableEnumComboBox<>(PropertyPanelUtils.createSituationEnumSource(situationProvider,
				Situation::getWallSubsoilInterfaceType, Situation::setWallSubsoilInterfaceType), SubsoilInterfaceType.class,
				Resource.getLabel("modification_interface_sol_mur"));

		// Two rows, each holding a label and its combo.
		JPanel fieldPanel = new JPanel(new GridLayout(2, 2, 5, 5));
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		fieldPanel.add(new JLabel(Resource.getLabel("methode_dimensionnement")));
		fieldPanel.add(methodComboBox);
		fieldPanel.add(new JLabel(Resource.getLabel("interface_sol_mur")));
		fieldPanel.add(interfaceComboBox);
		add(fieldPanel, BorderLayout.NORTH);

		table = new XTable(new WallBaseSoilLayerTableModel(situationProvider));
		// Registered on the table by column class, so it still applies after update() swaps the
		// model.
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		table.setRowHeight(20);
		table.getTableHeader().setReorderingAllowed(false);
		// Small preferred viewport; with fillsViewportHeight the table still fills whatever height
		// the BorderLayout centre gives it.
		table.setPreferredScrollableViewportSize(new Dimension(50, 70));
		table.setFillsViewportHeight(true);
		JScrollPane scrollPane = new JScrollPane(table);
		// Both scroll bars are narrowed to 15 pixels.
		scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Relit la situation ; le modèle des couches ne prend les unités de ses en-têtes qu'à sa
	 * construction, il est donc refait ici.
	 */
	public void update() {
		methodComboBox.updateValueFromSource();
		interfaceComboBox.updateValueFromSource();
		// A fresh model is needed so that its headers pick up the current unit system.
		WallBaseSoilLayerTableModel model = new WallBaseSoilLayerTableModel(situationProvider);
		table.setModel(model);
		// The formatted renderer is bound to a specific model, so it is replaced together with the
		// model.
		table.setDefaultRenderer(Double.class, new XTable.ColumnedFormattedRenderer(model));
	}
}
