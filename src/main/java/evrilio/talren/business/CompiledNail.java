package evrilio.talren.business;

import java.awt.geom.Point2D;

/**
 * Un clou compilé : une barre de la tête {@link #getPoint()} à la queue {@link #getTailPoint()}.
 */
public interface CompiledNail extends CompiledReinforcement {

    /**
     * Retourne l'extrémité du clou dans le sol.
     *
     * @return le point de queue
     */
    Point2D getTailPoint();

    /**
     * Retourne la règle de calcul du clou.
     *
     * @return la règle de calcul
     */
    NailCalculationRule getCalculationRule();

    /**
     * Retourne le mode de calcul de la traction du clou.
     *
     * @return le mode de calcul
     */
    CalculationMode getTensileCalculationMode();
}
