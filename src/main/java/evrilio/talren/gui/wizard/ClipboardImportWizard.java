package evrilio.talren.gui.wizard;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JOptionPane;

import evrilio.common.Resource;
import evrilio.talren.gui.MainFrame;

/**
 * Assistant d'import des lignes de nombres du presse-papiers ; il s'ouvre dès sa construction.
 *
 * @param <T> le type des objets créés par l'import
 */
public class ClipboardImportWizard<T> extends AbstractImportWizard<T> {

	public ClipboardImportWizard(ImportWorker<T> worker) {
		super(worker);
		String text;
		try {
			text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(MainFrame.getMainFrame(), Resource.getLabel("presse_papiers_sans_texte"),
					Resource.getLabel("assistant_import"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		run(text, Resource.getLabel("presse_papiers"));
	}
}
