package evrilio.talren.gui.wizard;

import java.util.List;

/**
 * Ce que fait un assistant d'import des lignes de nombres qu'il a lues.
 *
 * @param <T> le type des objets créés par l'import
 */
public interface ImportWorker<T> {

	/**
	 * @return les noms des colonnes attendues, dans l'ordre
	 */
	String[] getColumnNames();

	/**
	 * Crée les objets à partir des lignes lues (chaque ligne a une valeur par colonne attendue).
	 *
	 * @return les objets créés
	 * @throws Exception si les lignes ne décrivent pas des objets valides (message lisible)
	 */
	List<T> doImport(List<double[]> rows) throws Exception;
}
