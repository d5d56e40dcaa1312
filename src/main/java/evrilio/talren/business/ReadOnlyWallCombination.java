package evrilio.talren.business;

/**
 * Une combinaison d'actions sur un mur : ses coefficients γ pour le poids du mur (Wm), des
 * terres amont (Ws) et aval (Wsa), la poussée (Pa), la butée (Pb), les pressions d'eau amont (Pw),
 * aval (Pwa) et sous la base (Pwbase), et un terme pour chaque action extérieure.
 */
public interface ReadOnlyWallCombination {

    /**
     * Retourne l'identifiant de la combinaison, unique dans sa situation.
     *
     * @return l'identifiant
     */
    int getIdentifier();

    String getName();

    LimitState getLimitState();

    CombinationType getCombinationType();

    CombinationCharacter getCombinationCharacter();

    double getGammaWm();

    double getGammaWs();

    double getGammaWsa();

    double getGammaP();

    double getGammaB();

    double getGammaPw();

    double getGammaPwa();

    double getGammaPwbase();

    /**
     * Retourne le terme de l'action dans la combinaison ; une action absente de la combinaison a
     * un terme de γ nul.
     *
     * @param action
     *            l'action
     * @return le terme, jamais null
     */
    ReadOnlyWallCombinationActionTerm getWallCombinationActionTermForWallAction(WallAction action);
}
