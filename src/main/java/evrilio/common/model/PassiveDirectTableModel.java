package evrilio.common.model;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Modèle direct qui ne garde aucune donnée : chaque appel relit les objets métier, et les vues sont
 * prévenues des changements par {@link #fireTableModelChanged(int[])}.
 */
public abstract class PassiveDirectTableModel extends AbstractTableModel implements DirectTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Prévient les vues d'un changement.
     *
     * @param change {première ligne, dernière ligne, colonne} ; sans colonne (longueur 2) toutes les
     *            colonnes de ces lignes ; vide ou null : toute la table.
     */
    public void fireTableModelChanged(int[] change) {
        if (change == null || change.length < 2) {
            fireTableDataChanged();
        } else if (change.length == 2) {
            fireTableRowsUpdated(change[0], change[1]);
        } else {
            fireTableChanged(new TableModelEvent(this, change[0], change[1], change[2]));
        }
    }
}
