package evrilio.talren.business;

/**
 * Issue de la recherche automatique de XF, lue dans le flux du noyau par son rang.
 */
public enum XFSearchStatus {
    XF_FOUND,
    XF_NOT_FOUND,
    DIVERGENT_CALCULATION;

    /**
     * Indique si le flux du noyau donne ensuite la valeur de XF.
     *
     * @return vrai quand XF a été trouvé
     */
    public boolean isFollowedByXFValue() {
        return this == XF_FOUND;
    }
}
