package evrilio.talren.business;

/**
 * Le terme d'une action extérieure dans une combinaison : γ · ψ · action.
 */
public interface ReadOnlyWallCombinationActionTerm {

    double getGamma();

    double getPsi();

    /**
     * Retourne le type du coefficient ψ.
     *
     * @return le type, ou null pour un ψ hors norme
     */
    PsiType getPsiType();
}
