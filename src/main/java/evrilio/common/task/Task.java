package evrilio.common.task;

/**
 * Tâche longue, exécutée hors du fil graphique par une boîte de progression.
 */
public abstract class Task {

    private final String name;

    protected Task(String name) {
        this.name = name;
    }

    /**
     * @return le libellé montré pendant l'exécution.
     */
    public String getName() {
        return name;
    }

    /**
     * Exécute la tâche.
     *
     * @param whiteboard le tableau partagé par les tâches d'une même exécution.
     * @throws Exception si la tâche échoue ; les tâches suivantes ne sont pas exécutées.
     */
    public abstract void execute(Whiteboard whiteboard) throws Exception;
}
