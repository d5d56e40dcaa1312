package evrilio.talren.gui.wizard;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import evrilio.common.Formatter;
import evrilio.common.Resource;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.talren.file.Config;
import evrilio.talren.gui.FileChooser;
import evrilio.talren.gui.FileChooserType;
import evrilio.talren.gui.TalrenFileFilter;

/**
 * Export d'une table : dans le presse-papiers (texte séparé par des tabulations) ou dans un fichier
 * CSV lisible par un tableur. Les en-têtes viennent d'abord, puis les lignes ; les nombres sont
 * écrits avec le format de leur colonne.
 */
public final class SummaryWizard {

	/** Extension des fichiers CSV. */
	private static final String CSV_EXTENSION = ".csv";

	private SummaryWizard() {
	}

	/**
	 * Copie la table dans le presse-papiers du système.
	 *
	 * @param model la table
	 * @param parent la fenêtre appelante
	 * @param rows les lignes à copier (null : toutes)
	 */
	public static void exportToClipboard(PassiveDirectTableModel model, Component parent, int[] rows) {
		StringBuilder text = new StringBuilder();
		for (List<String> line : getLines(model, rows)) {
			text.append(String.join("\t", line)).append(System.lineSeparator());
		}
		StringSelection selection = new StringSelection(text.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/**
	 * Demande un fichier et y écrit la table au format CSV (séparateur point-virgule).
	 *
	 * @param model la table
	 * @param parent la fenêtre appelante
	 * @param rows les lignes à écrire (null : toutes)
	 * @throws IOException si le fichier ne peut pas être écrit
	 */
	public static void exportToExcel(PassiveDirectTableModel model, Component parent, int[] rows) throws IOException {
		String lastDirectoryUsedName = Config.getConfig().getLastDirectoryUsed();
		File file = new FileChooser(JOptionPane.getFrameForComponent(parent), Resource.getLabel("exporter_excel"), FileChooserType.SAVE_DIALOG,
				(lastDirectoryUsedName == null) ? null : new File(lastDirectoryUsedName), new TalrenFileFilter[0], null).getSelectedFile();
		if (file == null) {
			return;
		}
		if (!file.getName().toLowerCase().endsWith(CSV_EXTENSION)) {
			file = new File(file.getParentFile(), file.getName() + CSV_EXTENSION);
		}
		try (PrintWriter writer = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
			// marque d'ordre des octets : le tableur reconnaît ainsi l'UTF-8
			writer.print('\uFEFF');
			for (List<String> line : getLines(model, rows)) {
				List<String> cells = new ArrayList<>();
				for (String cell : line) {
					cells.add(toCsvCell(cell));
				}
				writer.print(String.join(";", cells));
				writer.print("\r\n");
			}
		}
		if (file.getParentFile() != null) {
			Config.getConfig().setLastDirectoryUsed(file.getParentFile().getAbsolutePath());
		}
	}

	/**
	 * @return les en-têtes puis les lignes de la table, en texte
	 */
	private static List<List<String>> getLines(PassiveDirectTableModel model, int[] rows) {
		List<List<String>> lines = new ArrayList<>();
		List<String> headers = new ArrayList<>();
		for (int column = 0; column < model.getColumnCount(); column++) {
			headers.add(toText(model.getColumnName(column)));
		}
		lines.add(headers);
		int rowCount = (rows == null) ? model.getRowCount() : rows.length;
		for (int i = 0; i < rowCount; i++) {
			int row = (rows == null) ? i : rows[i];
			List<String> line = new ArrayList<>();
			for (int column = 0; column < model.getColumnCount(); column++) {
				line.add(format(model, model.getValueAt(row, column), column));
			}
			lines.add(line);
		}
		return lines;
	}

	private static String format(PassiveDirectTableModel model, Object value, int column) {
		if (value instanceof Number) {
			double number = ((Number) value).doubleValue();
			if (Double.isNaN(number)) {
				return "-";
			}
			Formatter formatter = model.getFormatterFor(model.getColumnName(column));
			if (formatter != null && !Double.isInfinite(number)) {
				return formatter.format(number);
			}
		}
		return toText(value);
	}

	/**
	 * @return le texte d'une valeur, sans balises HTML ni retours à la ligne
	 */
	private static String toText(Object value) {
		if (value == null) {
			return "";
		}
		return String.valueOf(value).replaceAll("<[^>]*>", "").replaceAll("[\\t\\r\\n]+", " ").trim();
	}

	private static String toCsvCell(String cell) {
		if (cell.contains(";") || cell.contains("\"")) {
			return "\"" + cell.replace("\"", "\"\"") + "\"";
		}
		return cell;
	}
}
