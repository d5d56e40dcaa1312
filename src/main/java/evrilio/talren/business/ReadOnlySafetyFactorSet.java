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

    /**
     * Coefficient partiel sur le poids volumique des sols.
     */
    double getGammaVolumicWeight();

    /**
     * Coefficient partiel sur la cohésion.
     */
    double getGammaCohesion();

    /**
     * Coefficient partiel sur tan(φ).
     */
    double getGammaTanFrictionAngle();

    /**
     * Coefficient partiel sur les charges permanentes défavorables.
     */
    double getGammaPermanentLoad();

    /**
     * Coefficient partiel sur les charges variables défavorables.
     */
    double getGammaVariableLoad();
}
