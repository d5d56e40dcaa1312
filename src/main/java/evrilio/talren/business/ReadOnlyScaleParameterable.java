package evrilio.talren.business;

import evrilio.common.Sequence;

/**
 * Objet dont on paramètre l'échelle d'impression.
 */
public interface ReadOnlyScaleParameterable {

    ScaleChoiceType getScaleChoiceType();

    /**
     * Échelles normalisées retenues quand le choix est {@link ScaleChoiceType#KUTCH}.
     */
    Sequence<KutchScale> getSelectedKutchScales();

    /**
     * Échelle saisie (dénominateur) quand le choix est {@link ScaleChoiceType#MANUAL}.
     */
    double getManualScale();
}
