package evrilio.common.model;

/**
 * Modèle direct en lecture seule, sans tri.
 */
public abstract class ReadOnlyDirectTableModel extends PassiveDirectTableModel {

    private static final long serialVersionUID = 1L;

    private static final Sorter<?>[] NO_SORTER = new Sorter<?>[0];

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Sorter<?>[] getAvailableSorters() {
        return NO_SORTER;
    }
}
