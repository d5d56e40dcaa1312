package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Détermination du coefficient de modèle ΓRd utilisé en calcul à la rupture sous les Eurocodes.
 */
public enum GammaRdDeterminationType implements XMLExportableEnum<GammaRdDeterminationType> {
    DEFAULT_VALUE {
        @Override
        public String toString() {
            return Resource.getLabel("gamma_rd_valeur_par_defaut");
        }

        @Override
        public double getEffectiveGammaRd(ReadOnlySituation situation) {
            return DEFAULT_GAMMA_RD;
        }
    },
    MANUAL_ENTRY {
        @Override
        public String toString() {
            return Resource.getLabel("gamma_rd_saisie_manuelle");
        }

        @Override
        public double getEffectiveGammaRd(ReadOnlySituation situation) {
            return situation.getGammaRd();
        }
    };

    /** Valeur de ΓRd quand l'utilisateur ne la saisit pas. */
    public static final double DEFAULT_GAMMA_RD = 1.0;

    /**
     * Donne la valeur de ΓRd à appliquer dans la situation.
     *
     * @param situation la situation
     * @return ΓRd
     */
    public abstract double getEffectiveGammaRd(ReadOnlySituation situation);
}
