package evrilio.common.model;

/**
 * Modèle direct en lecture seule, sans tri.
 */
public abstract class ReadOnlyDirectTableModel extends PassiveDirectTableModel {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
}
