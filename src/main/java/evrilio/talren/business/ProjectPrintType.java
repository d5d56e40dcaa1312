package evrilio.talren.business;

/**
 * Parties imprimables d'un projet.
 */
public enum ProjectPrintType
{
    DATA,
    RESULTS
}
