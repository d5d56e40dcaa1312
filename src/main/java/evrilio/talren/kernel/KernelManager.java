package evrilio.talren.kernel;

import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.Project;
import evrilio.talren.business.Situation;
import evrilio.talren.business.StabilityCalculationType;

/**
 * Choix du noyau de calcul utilisé pour une situation.
 */
public final class KernelManager {

  private KernelManager() {
  }

  /**
   * Le nouveau noyau est utilisé quand le projet le demande, et toujours pour ce que seul lui sait
   * calculer : les murs et l'analyse de poussée (flux de résultats à partir du protocole 13).
   *
   * @return vrai si la situation est calculée par le nouveau noyau.
   */
  public static boolean shouldUseNewKernel(Project project, Situation situation) {
    return project.getUseNewKernel()
        || project.getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION
        || situation.getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE;
  }
}
