package evrilio.talren.gui;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Boîte de choix d'un fichier, ouverte dès la construction.
 */
public class FileChooser
{
	private final File selectedFile;

	/**
	 * Ouvre la boîte et attend le choix de l'utilisateur.
	 *
	 * @param directory répertoire affiché au départ, ou null
	 * @param filters filtres proposés
	 * @param selectedFilter filtre choisi au départ
	 */
	public FileChooser(Frame parent, String title, FileChooserType type, File directory, TalrenFileFilter[] filters,
			TalrenFileFilter selectedFilter)
	{
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setDialogTitle(title);
		chooser.setAcceptAllFileFilterUsed(false);
		for(TalrenFileFilter filter : filters)
			chooser.addChoosableFileFilter(filter);
		if(selectedFilter != null)
			chooser.setFileFilter(selectedFilter);
		int answer = (type == FileChooserType.SAVE_DIALOG) ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		File file = (answer == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
		// En enregistrement, le fichier reçoit l'extension du filtre choisi
		if(file != null && type == FileChooserType.SAVE_DIALOG && chooser.getFileFilter() instanceof TalrenFileFilter)
			file = ((TalrenFileFilter) chooser.getFileFilter()).completeFile(file);
		this.selectedFile = file;
	}

	/**
	 * Fichier choisi, ou null si l'utilisateur a annulé.
	 */
	public File getSelectedFile()
	{
		return selectedFile;
	}
}
