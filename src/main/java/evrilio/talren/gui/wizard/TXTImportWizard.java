package evrilio.talren.gui.wizard;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import evrilio.common.Resource;
import evrilio.talren.file.Config;
import evrilio.talren.gui.MainFrame;

/**
 * Assistant d'import des lignes de nombres d'un fichier texte ; il s'ouvre dès sa construction.
 *
 * @param <T> le type des objets créés par l'import
 */
public class TXTImportWizard<T> extends AbstractImportWizard<T> {

	public TXTImportWizard(ImportWorker<T> worker, File file) {
		super(worker);
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(MainFrame.getMainFrame(), Resource.getLabel("fichier_illisible", "%f", file.getAbsolutePath()),
					Resource.getLabel("assistant_import"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (file.getParentFile() != null) {
			Config.getConfig().setLastDirectoryUsed(file.getParentFile().getAbsolutePath());
		}
		run(text, file.getName());
	}
}
