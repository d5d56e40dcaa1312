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
     * Prévient les vues du changement d'une colonne sur des lignes.
     *
     * @param change {première ligne, dernière ligne, colonne}.
     */
    public void fireTableModelChanged(int[] change) {
        fireTableChanged(new TableModelEvent(this, change[0], change[1], change[2]));
    }
}
