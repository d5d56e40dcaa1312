package evrilio.talren.business.variability;

/**
 * Paramètre aléatoire d'une analyse de variabilité : une moyenne et un coefficient de variation.
 */
public interface VariableParameter {

    /** @return la moyenne initiale du paramètre */
    double getInitialMean();

    /** @return le coefficient de variation (écart type divisé par la moyenne) */
    double getVariationCoefficient();
}
