package evrilio.talren.business;

/**
 * Issue du calcul de l'effort en tête d'un clou (XT), lue dans le flux du noyau par son rang.
 */
public enum XTProcessStatus {
    CONVERGENT_CALCULATION,
    DIVERGENT_CALCULATION,
    NOT_CALCULATED;

    /**
     * Indique si le flux du noyau donne ensuite la valeur de l'effort en tête.
     *
     * @return vrai quand le calcul a été mené, qu'il ait convergé ou non
     */
    public boolean isFollowedByNailHeadStressValue() {
        return this != NOT_CALCULATED;
    }
}
