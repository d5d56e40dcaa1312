package evrilio.talren.gui.wizard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import evrilio.common.Resource;
import evrilio.talren.gui.MainFrame;

/**
 * Assistant d'import de lignes de nombres : découpe le texte en lignes et en cellules (tabulation,
 * point-virgule ou blancs), refuse une cellule non numérique, fait confirmer l'import puis confie
 * les lignes au {@link ImportWorker}.
 *
 * @param <T> le type des objets créés par l'import
 */
public abstract class AbstractImportWizard<T> {

	protected final ImportWorker<T> worker;

	protected AbstractImportWizard(ImportWorker<T> worker) {
		this.worker = worker;
	}

	/**
	 * Lance l'import du texte.
	 *
	 * @param text le texte lu
	 * @param sourceName l'origine du texte, pour les messages
	 */
	protected void run(String text, String sourceName) {
		String title = Resource.getLabel("assistant_import");
		List<double[]> rows = new ArrayList<>();
		String[] columnNames = worker.getColumnNames();
		String[] lines = text.split("\\r?\\n|\\r");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.isEmpty()) {
				continue;
			}
			String[] cells = line.split("\\t|;|\\s+");
			if (cells.length != columnNames.length) {
				JOptionPane.showMessageDialog(MainFrame.getMainFrame(), Resource.getLabel("import_nombre_colonnes_incorrect", "%l", String.valueOf(i + 1),
						"%n", String.valueOf(columnNames.length), "%c", String.join(", ", columnNames)), title, JOptionPane.ERROR_MESSAGE);
				return;
			}
			double[] row = new double[cells.length];
			for (int j = 0; j < cells.length; j++) {
				try {
					row[j] = Double.parseDouble(cells[j].trim().replace(',', '.'));
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(MainFrame.getMainFrame(), Resource.getLabel("import_cellule_non_numerique", "%l", String.valueOf(i + 1),
							"%c", String.valueOf(j + 1), "%v", cells[j]), title, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			rows.add(row);
		}
		if (rows.isEmpty()) {
			JOptionPane.showMessageDialog(MainFrame.getMainFrame(), Resource.getLabel("import_aucune_ligne", "%s", sourceName), title,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(MainFrame.getMainFrame(), Resource.getLabel("import_confirmation", "%n", String.valueOf(rows.size()), "%s",
				sourceName), title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		try {
			List<T> imported = worker.doImport(rows);
			JOptionPane.showMessageDialog(MainFrame.getMainFrame(), Resource.getLabel("import_termine", "%n", String.valueOf(imported.size())), title,
					JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(MainFrame.getMainFrame(), e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		}
		MainFrame.getMainFrame().updateAll();
	}
}
