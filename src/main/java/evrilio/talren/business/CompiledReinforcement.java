package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.GraphicalBounds;
import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Un renforcement compilé : un renforcement élémentaire tel que le calcul le voit.
 */
public interface CompiledReinforcement {

    /**
     * Retourne la signature du renforcement.
     *
     * @return la signature
     */
    ReinforcementSignature getSignature();

    String getName();

    /**
     * Retourne le nom sous lequel le renforcement est activé dans une phase.
     *
     * @return le nom
     */
    String getActivableName();

    /**
     * Retourne le nom dessiné près du renforcement.
     *
     * @return le nom
     */
    String getPaintName();

    GraphicalBounds getGraphicalBounds(PaintInfo paintInfo);

    /**
     * Retourne le point d'application (la tête) du renforcement.
     *
     * @return le point
     */
    Point2D getPoint();

    double getPointX();

    double getPointY();
}
