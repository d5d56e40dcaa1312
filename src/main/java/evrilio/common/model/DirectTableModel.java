package evrilio.common.model;

import java.util.Comparator;

import javax.swing.table.TableModel;

import evrilio.common.Formatter;

/**
 * Modèle de table qui lit ses valeurs directement dans les objets métier, et qui décrit en plus
 * les bulles d'aide de ses colonnes, le format de leurs nombres et les tris qu'il propose.
 */
public interface DirectTableModel extends TableModel {

    /**
     * @return la bulle d'aide de chaque colonne, dans l'ordre des colonnes.
     */
    String[] getTooltips();

    /**
     * @return le format des nombres de la colonne de ce nom (null : texte brut).
     */
    Formatter getFormatterFor(String columnName);

    /**
     * @return la description de la ligne (bulle d'aide de la ligne ; vide s'il n'y en a pas).
     */
    default String getStringForRow(int rowIndex) {
        return "";
    }

    /**
     * @return les tris que propose le modèle (aucun par défaut).
     */
    default Sorter<?>[] getAvailableSorters() {
        return new Sorter<?>[0];
    }

    /**
     * Tri des lignes d'un modèle, désigné par un nom.
     *
     * @param <T> le type des objets triés.
     */
    interface Sorter<T> extends Comparator<T> {

        /**
         * @return le nom du tri, tel qu'il est proposé à l'utilisateur.
         */
        String getName();
    }
}
