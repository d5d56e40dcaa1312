package evrilio.common.task;

/**
 * Tableau que partagent les tâches d'une même exécution.
 */
public class Whiteboard {
}
