package evrilio.talren.business;

import evrilio.talren.business.result.StabilityResultManager;
import evrilio.talren.business.result.WallLoadTorsor;

/**
 * Classe utilitaire des charges linéiques.
 */
public final class LinearLoadUtils {

    /**
     * Constructeur privé de la classe utilitaire.
     */
    private LinearLoadUtils() {
    }

    /**
     * Retourne la plus grande valeur absolue de charge linéique du projet courant.
     *
     * @return la plus grande valeur absolue
     */
    public static double getMaximumAbsoluteLinearQ() {
        return getMaximumAbsoluteLinearQ(ProjectUtils.getProject());
    }

    /**
     * Retourne la plus grande valeur absolue de charge linéique du projet : celle des charges
     * linéiques compilées et, pour une situation de mur dont les résultats sont chargés, celles des
     * composantes des actions sur le mur. Une valeur nulle devient 1, pour que l'on puisse diviser
     * par ce maximum.
     *
     * @param project
     *            le projet
     * @return la plus grande valeur absolue
     */
    public static double getMaximumAbsoluteLinearQ(final ReadOnlyProject project) {
        double max = 0;
        for (final CompiledLinearLoad linearLoad : project.getCompiledLoads(CompiledLinearLoad.class))
            max = Math.max(max, Math.abs(linearLoad.getQ()));
        final ReadOnlyStage stage = project.getCurrentStage();
        final ReadOnlySituation situation = stage == null ? null : stage.getCurrentSituation();
        if (project.getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION && situation != null
                && situation.getStabilityResultManager().areResultsLoaded()) {
            final StabilityResultManager manager = situation.getStabilityResultManager();
            for (final double value : new double[] { manager.getWmHk(), manager.getWmVk(), manager.getWsHk(),
                    manager.getWsVk(), manager.getWsaHk(), manager.getWsaVk(), manager.getPwHk(), manager.getPwVk(),
                    manager.getPwaHk(), manager.getPwaVk(), manager.getPaHk(), manager.getPaVk(), manager.getPbHk(),
                    manager.getPbVk(), manager.getPwbaseHk(), manager.getPwbaseVk() })
                // NaN values (not calculated) are left out.
                if (!Double.isNaN(value))
                    max = Math.max(max, Math.abs(value));
            for (final WallLoadTorsor torsor : manager.getNearLoadTorsors())
                max = Math.max(max, Math.max(Math.abs(torsor.getHk()), Math.abs(torsor.getVk())));
            for (final WallLoadTorsor torsor : manager.getFarLoadTorsors())
                max = Math.max(max, Math.max(Math.abs(torsor.getHk()), Math.abs(torsor.getVk())));
        }
        if (max == 0)
            max = 1;
        return max;
    }
}
