package evrilio.talren.business;

/**
 * Profil de cisaillement modifiable d'un clou.
 */
public interface NailShearProfile extends ReadOnlyNailShearProfile {

    @Override
    Stage getStage();

    /**
     * Efface les valeurs calculées (après une modification qui les invalide).
     */
    void clearShearValues();
}
