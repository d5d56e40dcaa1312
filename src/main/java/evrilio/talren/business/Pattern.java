package evrilio.talren.business;

import java.awt.Color;
import java.awt.Paint;

/**
 * Un motif de remplissage (d'un mur) : il donne la peinture à utiliser pour une couleur.
 */
public interface Pattern {

    /**
     * Retourne la peinture de ce motif dans la couleur donnée.
     *
     * @param color
     *            la couleur
     * @return la peinture
     */
    Paint getPaint(Color color);
}
