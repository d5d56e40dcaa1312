package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Une charge répartie compilée : un segment du point 1 au point 2, de valeur q1 au point 1 et q2
 * au point 2, inclinée de l'angle donné (en degrés, 90 pour une charge verticale).
 */
public interface CompiledDistributedLoad extends CompiledLoad {

    double getPoint1X();

    double getPoint1Y();

    double getPoint2X();

    double getPoint2Y();

    Point2D getPoint1();

    Point2D getPoint2();

    double getQ1();

    double getQ2();

    /**
     * Retourne la plus grande valeur absolue de la charge.
     *
     * @return max(|q1|, |q2|)
     */
    double getAbsoluteQ();

    /**
     * Retourne l'angle de la charge, en degrés.
     *
     * @return l'angle
     */
    double getAngle();

    /**
     * Retourne l'extrémité de la flèche dessinée au point 1.
     *
     * @param paintInfo
     *            les informations d'affichage
     * @return le point de queue gauche
     */
    Point2D getLeftTailPoint(PaintInfo paintInfo);

    /**
     * Retourne l'extrémité de la flèche dessinée au point 2.
     *
     * @param paintInfo
     *            les informations d'affichage
     * @return le point de queue droit
     */
    Point2D getRightTailPoint(PaintInfo paintInfo);
}
