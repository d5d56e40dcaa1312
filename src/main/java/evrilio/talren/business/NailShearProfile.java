package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.Sequence;

/**
 * Profil de cisaillement modifiable d'un clou.
 */
public interface NailShearProfile extends ReadOnlyNailShearProfile {

    @Override
    Stage getStage();

    void setShearValues(Sequence<Point2D> shearValues);

    /**
     * Efface les valeurs calculées (après une modification qui les invalide).
     */
    void clearShearValues();
}
