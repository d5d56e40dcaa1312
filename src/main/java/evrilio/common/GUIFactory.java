package evrilio.common;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Formats et fabrique des composants graphiques communs.
 */
public final class GUIFactory {

    /** Format à 0 décimale. */
    public static final Formatter DECIMAL_FORMATTER_0 = new Formatter("0");

    /** Format à 2 décimales. */
    public static final Formatter DECIMAL_FORMATTER_00 = new Formatter("0.00");

    /** Format à 3 décimales. */
    public static final Formatter DECIMAL_FORMATTER_000 = new Formatter("0.000");

    /** Format scientifique à 2 décimales. */
    public static final Formatter SCIENTIFIC_FORMATTER_0E00 = new Formatter("0.00E00");

    /** Incrément du défilement à la molette des panneaux défilants rapides, en pixels. */
    private static final int FAST_SCROLL_UNIT_INCREMENT = 16;

    /**
     * Écouteur de molette pour listes déroulantes : chaque cran passe à l'élément suivant ou précédent.
     */
    public static final MouseWheelListener COMBO_BOX_MOUSE_WHEEL_LISTENER = event -> {
        if (event.getSource() instanceof JComboBox && ((JComboBox<?>) event.getSource()).isEnabled()) {
            JComboBox<?> comboBox = (JComboBox<?>) event.getSource();
            int index = comboBox.getSelectedIndex() + event.getWheelRotation();
            if (index >= 0 && index < comboBox.getItemCount()) {
                comboBox.setSelectedIndex(index);
            }
        }
    };

    private GUIFactory() {
    }

    /**
     * @return un bouton avec ce texte (ou null), cette icône (ou null) et cette bulle d'aide.
     */
    public static JButton createButton(String text, Icon icon, String tooltip) {
        JButton button = new JButton(text, icon);
        button.setToolTipText(tooltip);
        return button;
    }

    /**
     * @return une étiquette dont le texte et la bulle d'aide sont les libellés des clés données.
     */
    public static JLabel createLabel(String labelKey, String tooltipKey) {
        return createLabel2(Resource.getLabel(labelKey), (tooltipKey == null) ? null : Resource.getLabel(tooltipKey));
    }

    /**
     * @return une étiquette avec ce texte et cette bulle d'aide.
     */
    public static JLabel createLabel2(String text, String tooltip) {
        JLabel label = new JLabel(text);
        label.setToolTipText(tooltip);
        return label;
    }

    /**
     * Bouton radio non sélectionné ; voir
     * {@link #createRadioButton(Component, ButtonGroup, String, String, ActionListener, boolean)}.
     */
    public static JRadioButton createRadioButton(Component owner, ButtonGroup group, String labelKey, String tooltipKey, ActionListener listener) {
        return createRadioButton(owner, group, labelKey, tooltipKey, listener, false);
    }

    /**
     * @param owner le composant qui accueille le bouton, dont il prend la police et le fond.
     * @param group le groupe du bouton (ou null).
     * @param labelKey la clé du libellé.
     * @param tooltipKey la clé de la bulle d'aide (ou null).
     * @param listener l'écouteur d'action du bouton (ou null).
     * @param selected vrai si le bouton est sélectionné.
     * @return le bouton radio.
     */
    public static JRadioButton createRadioButton(Component owner, ButtonGroup group, String labelKey, String tooltipKey, ActionListener listener,
            boolean selected) {
        JRadioButton radioButton = new JRadioButton(Resource.getLabel(labelKey), selected);
        if (tooltipKey != null) {
            radioButton.setToolTipText(Resource.getLabel(tooltipKey));
        }
        if (owner != null) {
            radioButton.setFont(owner.getFont());
            radioButton.setBackground(owner.getBackground());
        }
        if (group != null) {
            group.add(radioButton);
        }
        if (listener != null) {
            radioButton.addActionListener(listener);
        }
        return radioButton;
    }

    /**
     * @return un panneau défilant sur le composant, qui défile vite à la molette.
     * @param verticalPolicy la règle de la barre verticale (JScrollPane.VERTICAL_SCROLLBAR_*).
     * @param horizontalPolicy la règle de la barre horizontale (JScrollPane.HORIZONTAL_SCROLLBAR_*).
     */
    public static JScrollPane createWheelFastScrollPane(Component view, int verticalPolicy, int horizontalPolicy) {
        JScrollPane scrollPane = new JScrollPane(view, verticalPolicy, horizontalPolicy);
        scrollPane.getVerticalScrollBar().setUnitIncrement(FAST_SCROLL_UNIT_INCREMENT);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(FAST_SCROLL_UNIT_INCREMENT);
        return scrollPane;
    }

    /**
     * Onglets qui défilent sur une seule rangée quand ils sont trop nombreux.
     */
    public static class PJTabbedPane extends JTabbedPane {

        private static final long serialVersionUID = 1L;

        public PJTabbedPane() {
            super(TOP, SCROLL_TAB_LAYOUT);
        }
    }

    /**
     * Liste déroulante typée, dont on remplace les éléments d'un coup.
     *
     * @param <T> le type des éléments.
     */
    public static class PJComboBox<T> extends JComboBox<T> {

        private static final long serialVersionUID = 1L;

        public PJComboBox() {
            super();
        }

        public PJComboBox(T[] values) {
            super(values);
        }

        /**
         * Remplace les éléments de la liste ; le premier est sélectionné s'il y en a un.
         */
        public void setNewValues(T[] values) {
            setModel(new DefaultComboBoxModel<>(values));
        }

        /**
         * @return l'élément sélectionné (null si aucun).
         */
        @SuppressWarnings("unchecked")
        public T getSelectedItem2() {
            return (T) getSelectedItem();
        }

        /**
         * Sélectionne l'élément de cet index ; sur une liste vide, ne sélectionne rien.
         */
        @Override
        public void setSelectedIndex(int index) {
            if (getItemCount() == 0) {
                setSelectedItem(null);
            } else {
                super.setSelectedIndex(index);
            }
        }
    }
}
