package evrilio.talren.business;

/**
 * Issue de la recherche automatique de l'accélération déstabilisante (XA), lue dans le flux du
 * noyau par son rang.
 */
public enum XASearchStatus {
    XA_FOUND,
    XA_NOT_FOUND,
    DIVERGENT_CALCULATION;
}
