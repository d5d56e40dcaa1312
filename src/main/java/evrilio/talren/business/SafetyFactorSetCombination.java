package evrilio.talren.business;

/**
 * La combinaison unique qu'implique le jeu de coefficients de sécurité d'une situation : les
 * actions ne sont pas pondérées (γ = 1, ψ = 1, hors norme), la sécurité étant portée par le jeu de
 * coefficients. Son type suit la nature de la situation.
 */
public class SafetyFactorSetCombination implements ReadOnlyWallCombination {

    /** L'identifiant de la combinaison, seule de sa situation. */
    public static final int IDENTIFIER = 1;

    /** Le terme de chaque action extérieure : non pondérée. */
    private static final ReadOnlyWallCombinationActionTerm UNWEIGHTED_TERM =
            new StandardWallCombinationActionTerm(1., 1., null);

    private final Situation situation;

    /**
     * Initialise la combinaison de la situation.
     *
     * @param situation
     *            la situation
     */
    public SafetyFactorSetCombination(Situation situation) {
        this.situation = situation;
    }

    @Override
    public int getIdentifier() {
        return IDENTIFIER;
    }

    @Override
    public String getName() {
        return situation.getSafetyFactorSet() == null ? "" : situation.getSafetyFactorSet().getName();
    }

    @Override
    public LimitState getLimitState() {
        return LimitState.ULTIMATE_LIMIT_STATE;
    }

    @Override
    public CombinationType getCombinationType() {
        if (situation.getSituationNature() == SituationNature.ACCIDENTAL)
            return CombinationType.ACCIDENTAL;
        if (situation.getSituationNature() == SituationNature.SEISMIC)
            return CombinationType.SEISMIC;
        return CombinationType.DURABLE_AND_TRANSIENT;
    }

    @Override
    public CombinationCharacter getCombinationCharacter() {
        return CombinationCharacter.NONE;
    }

    @Override
    public double getGammaWm() {
        return 1.;
    }

    @Override
    public double getGammaWs() {
        return 1.;
    }

    @Override
    public double getGammaWsa() {
        return 1.;
    }

    @Override
    public double getGammaP() {
        return 1.;
    }

    @Override
    public double getGammaB() {
        return 1.;
    }

    @Override
    public double getGammaPw() {
        return 1.;
    }

    @Override
    public double getGammaPwa() {
        return 1.;
    }

    @Override
    public double getGammaPwbase() {
        return 1.;
    }

    @Override
    public ReadOnlyWallCombinationActionTerm getWallCombinationActionTermForWallAction(WallAction action) {
        return UNWEIGHTED_TERM;
    }

    @Override
    public String toString() {
        return getName();
    }
}
