package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import evrilio.common.Resource;
import evrilio.common.XTable;
import evrilio.talren.business.CompiledNail;
import evrilio.talren.business.NailHeadStressProcessType;
import evrilio.talren.business.Situation;
import evrilio.talren.gui.GraphicalPanel;

/**
 * Panneau des efforts en tête de clou d'une situation : la table des clous activés dans la phase,
 * avec leur type de traitement et leur effort axial.
 */
public class NailHeadStressPropertyPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final NailHeadStressForReinforcementsTableModel tableModel;

	/**
	 * @param situation la situation dont on règle les efforts en tête de clou
	 */
	public NailHeadStressPropertyPanel(Situation situation) {
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(Resource.getLabel("efforts_tete_clous")));
		tableModel = new NailHeadStressForReinforcementsTableModel(situation);
		XTable table = new XTable(tableModel);
		table.setDefaultEditor(NailHeadStressProcessType.class, new DefaultCellEditor(new JComboBox<>(NailHeadStressProcessType.values())));
		table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JTextField()) {
			private static final long serialVersionUID = 1L;

			// une saisie qui n'est pas un nombre est refusée (cadre rouge) et l'édition continue
			@Override
			public boolean stopCellEditing() {
				try {
					GraphicalPanel.smartParseDouble((String) getCellEditorValue());
				} catch (NumberFormatException e) {
					((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
					return false;
				}
				return super.stopCellEditing();
			}
		});
		table.setRowHeight(20);
		table.getTableHeader().setReorderingAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(50, 70));
		table.setFillsViewportHeight(true);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(15, 15));
		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(15, 15));
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Relit les clous et leurs valeurs.
	 */
	public void update() {
		tableModel.fireTableDataChanged();
	}

	/**
	 * @return les clous du projet activés dans la phase de la situation, dans l'ordre du projet
	 */
	public static CompiledNail[] constructNailArray(Situation situation) {
		return situation.getStage().getProject().getCompiledReinforcements(CompiledNail.class).stream()
				.filter(nail -> situation.getStage().isReinforcementEnabled(nail.getSignature()))
				.toArray(CompiledNail[]::new);
	}
}
