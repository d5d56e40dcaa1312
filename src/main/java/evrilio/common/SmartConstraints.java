package evrilio.common;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Contraintes de {@link java.awt.GridBagLayout} données par leur case et leur étendue.
 */
public class SmartConstraints extends GridBagConstraints {

    private static final long serialVersionUID = 1L;

    /**
     * @param gridx la colonne de la première case.
     * @param gridy la ligne de la première case.
     * @param gridwidth le nombre de colonnes couvertes (0 : jusqu'à la dernière colonne).
     * @param gridheight le nombre de lignes couvertes.
     */
    public SmartConstraints(int gridx, int gridy, int gridwidth, int gridheight) {
        super(gridx, gridy, gridwidth, gridheight, 0., 0., CENTER, NONE, new Insets(0, 0, 0, 0), 0, 0);
    }
}
