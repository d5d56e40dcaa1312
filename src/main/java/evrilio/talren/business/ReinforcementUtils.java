package evrilio.talren.business;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Classe utilitaire des renforcements.
 */
public final class ReinforcementUtils {

    /**
     * Constructeur privé de la classe utilitaire.
     */
    private ReinforcementUtils() {
    }

    /**
     * Retourne l'encombrement dessiné d'un renforcement compilé : sa tête et, pour un clou, la
     * barre jusqu'à sa queue. Un renforcement désactivé dans la phase courante n'occupe rien.
     *
     * @param reinforcement
     *            le renforcement
     * @param paintInfo
     *            les informations d'affichage
     * @return l'encombrement
     */
    public static GraphicalBounds getGraphicalBounds(CompiledReinforcement reinforcement, PaintInfo paintInfo) {
        final ReadOnlyStage stage = ProjectUtils.getProject().getCurrentStage();
        if (stage != null && !stage.isReinforcementEnabled(reinforcement.getSignature()))
            return new DefaultGraphicalBounds(true);
        final GraphicalBounds bounds = new DefaultGraphicalBounds(true).setAsUnionWithPoint(reinforcement.getPoint());
        if (reinforcement instanceof CompiledNail nail)
            bounds.setAsUnionWithLine(nail.getPoint(), nail.getTailPoint());
        return bounds;
    }
}
