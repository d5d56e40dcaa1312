package evrilio.talren.business;

/**
 * Le terme d'une action extérieure dans une combinaison : γ, ψ et le type de ψ.
 */
public class StandardWallCombinationActionTerm implements ReadOnlyWallCombinationActionTerm {

    /** Le terme d'une action absente d'une combinaison. */
    public static final ReadOnlyWallCombinationActionTerm NULL_TERM = new StandardWallCombinationActionTerm(0., 0., null);

    private final double gamma;

    private final double psi;

    private final PsiType psiType;

    /**
     * Initialise le terme.
     *
     * @param gamma
     *            le coefficient γ
     * @param psi
     *            le coefficient ψ
     * @param psiType
     *            le type de ψ, ou null pour un ψ hors norme
     */
    public StandardWallCombinationActionTerm(double gamma, double psi, PsiType psiType) {
        this.gamma = gamma;
        this.psi = psi;
        this.psiType = psiType;
    }

    @Override
    public double getGamma() {
        return gamma;
    }

    @Override
    public double getPsi() {
        return psi;
    }

    @Override
    public PsiType getPsiType() {
        return psiType;
    }
}
