package evrilio.talren.business;

/**
 * Vue en lecture seule d'un jeu de coefficients de sécurité partiels.
 */
public interface ReadOnlySafetyFactorSet {

    String getName();

    SafetyFactorSetType getSafetyFactorSetType();

    /**
     * Coefficient de sécurité minimal requis Γmin.
     */
    double getGammaMin();
}
