package evrilio.talren.business;

/**
 * La signature d'un renforcement compilé : ce qui l'identifie dans une phase (renforcement actif
 * ou non) et dans les résultats d'une situation. Deux signatures désignent le même renforcement
 * quand elles sont égales.
 */
public interface ReinforcementSignature {

    /**
     * Retourne le nom du renforcement désigné.
     *
     * @return le nom
     */
    String getName();
}
