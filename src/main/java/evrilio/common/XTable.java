package evrilio.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;

/**
 * Table sur un {@link DirectTableModel} : bulles d'aide des colonnes et des lignes tirées du modèle,
 * édition que l'on peut couper, défilement horizontal au besoin.
 */
public class XTable extends JTable {

    private static final long serialVersionUID = 1L;

    private boolean editable = true;

    private boolean horizontalScrollEnabled = false;

    public XTable(DirectTableModel model) {
        super(model);
    }

    /**
     * @return le modèle de la table.
     */
    public DirectTableModel getDirectTableModel() {
        return (DirectTableModel) getModel();
    }

    /**
     * @param editable faux pour interdire toute édition, quel que soit le modèle.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editable && super.isCellEditable(row, column);
    }

    /**
     * @param enabled vrai pour garder la largeur naturelle des colonnes et défiler horizontalement
     *            quand la vue est trop étroite.
     */
    public void setHorizontalScrollEnabled(boolean enabled) {
        this.horizontalScrollEnabled = enabled;
        setAutoResizeMode(enabled ? AUTO_RESIZE_OFF : AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        if (horizontalScrollEnabled) {
            // colonnes étirées tant que la vue est plus large que la table
            return getParent() != null && getPreferredSize().width < getParent().getWidth();
        }
        return super.getScrollableTracksViewportWidth();
    }

    /**
     * Un modèle dynamique dont le nombre de colonnes a changé fait recréer les colonnes.
     */
    @Override
    public void tableChanged(TableModelEvent event) {
        if (getModel() instanceof DynamicDirectTableModel && event != null && event.getFirstRow() != TableModelEvent.HEADER_ROW
                && columnModel != null && columnModel.getColumnCount() != getModel().getColumnCount()) {
            super.tableChanged(new TableModelEvent(getModel(), TableModelEvent.HEADER_ROW));
        } else {
            super.tableChanged(event);
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int row = rowAtPoint(event.getPoint());
        if (row >= 0 && getModel() instanceof DirectTableModel) {
            String text = getDirectTableModel().getStringForRow(convertRowIndexToModel(row));
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return super.getToolTipText(event);
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {

            private static final long serialVersionUID = 1L;

            @Override
            public String getToolTipText(MouseEvent event) {
                int column = columnAtPoint(event.getPoint());
                if (column >= 0 && getModel() instanceof DirectTableModel) {
                    String[] tooltips = getDirectTableModel().getTooltips();
                    int modelColumn = convertColumnIndexToModel(column);
                    if (tooltips != null && modelColumn < tooltips.length) {
                        return tooltips[modelColumn];
                    }
                }
                return super.getToolTipText(event);
            }
        };
    }

    /**
     * Rendu des nombres avec le format que le modèle donne pour leur colonne.
     */
    public static class ColumnedFormattedRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        private final DirectTableModel model;

        private final Color[] rowBackgrounds;

        private final boolean nanAsDash;

        private final boolean infiniteAsSymbol;

        public ColumnedFormattedRenderer(DirectTableModel model) {
            this(model, null, false, false);
        }

        /**
         * @param model le modèle qui donne le format de chaque colonne.
         * @param rowBackgrounds les fonds des lignes, répétés dans l'ordre (null : fond de la table).
         * @param nanAsDash vrai pour écrire "-" à la place d'une valeur NaN.
         * @param infiniteAsSymbol vrai pour écrire "∞" ou "-∞" à la place d'une valeur infinie.
         */
        public ColumnedFormattedRenderer(DirectTableModel model, Color[] rowBackgrounds, boolean nanAsDash, boolean infiniteAsSymbol) {
            this.model = model;
            this.rowBackgrounds = rowBackgrounds;
            this.nanAsDash = nanAsDash;
            this.infiniteAsSymbol = infiniteAsSymbol;
            setHorizontalAlignment(SwingConstants.RIGHT);
        }

        /**
         * @param alignment l'alignement horizontal du texte (SwingConstants.LEFT, CENTER, RIGHT).
         */
        public void setAlignement(int alignment) {
            setHorizontalAlignment(alignment);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, format(value, table.convertColumnIndexToModel(column)), isSelected,
                    hasFocus, row, column);
            if (!isSelected) {
                setBackground((rowBackgrounds == null || rowBackgrounds.length == 0) ? table.getBackground()
                        : rowBackgrounds[row % rowBackgrounds.length]);
            }
            return component;
        }

        /**
         * @return le texte de la valeur, écrite avec le format de sa colonne.
         */
        private Object format(Object value, int modelColumn) {
            if (!(value instanceof Number)) {
                return value;
            }
            double number = ((Number) value).doubleValue();
            if (nanAsDash && Double.isNaN(number)) {
                return "-";
            }
            if (infiniteAsSymbol && Double.isInfinite(number)) {
                return (number > 0.) ? "\u221E" : "-\u221E";
            }
            Formatter formatter = (modelColumn < 0) ? null : model.getFormatterFor(model.getColumnName(modelColumn));
            return (formatter == null) ? value : formatter.format(number);
        }
    }
}
