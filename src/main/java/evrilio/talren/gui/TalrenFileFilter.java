package evrilio.talren.gui;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

import evrilio.common.Resource;

/**
 * Filtre de fichiers par extension, pour les boîtes de choix de fichier.
 */
public class TalrenFileFilter extends FileFilter
{
	/**
	 * Fichiers texte (*.txt).
	 */
	public static final TalrenFileFilter TXT_FILE_FILTER = new TalrenFileFilter("fichiers_txt", "txt");

	/**
	 * Projets (*.t6p).
	 */
	public static final TalrenFileFilter TALREN_V6_FILE_FILTER = new TalrenFileFilter("fichiers_projet", "t6p");

	private final String descriptionKey;
	private final String extension;

	private TalrenFileFilter(String descriptionKey, String extension)
	{
		this.descriptionKey = descriptionKey;
		this.extension = extension;
	}

	/**
	 * Ajoute l'extension au fichier s'il ne l'a pas déjà.
	 */
	public File completeFile(File file)
	{
		return accept(file) ? file : new File(file.getPath() + "." + extension);
	}

	/**
	 * Les répertoires sont acceptés pour permettre la navigation.
	 */
	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase(Locale.ROOT).endsWith("." + extension);
	}

	@Override
	public String getDescription()
	{
		return Resource.getLabel(descriptionKey) + " (*." + extension + ")";
	}
}
