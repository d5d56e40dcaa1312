package evrilio.common;

import java.awt.Component;

/**
 * Fil d'exécution qui transporte des objets jusqu'à son traitement {@link #run2()} ; une erreur du
 * traitement est journalisée et signalée au-dessus du composant donné.
 */
public abstract class ThreadWithUserObjects extends Thread {

    private final Component parent;

    private final Object[] userObjects;

    /**
     * @param parent le composant au-dessus duquel une erreur est signalée.
     * @param name le nom du fil.
     * @param userObjects les objets transportés.
     */
    protected ThreadWithUserObjects(Component parent, String name, Object[] userObjects) {
        super(name);
        this.parent = parent;
        this.userObjects = (userObjects == null) ? new Object[0] : userObjects.clone();
    }

    /**
     * @return l'objet transporté à cet index.
     */
    public Object getUserObject(int index) {
        return userObjects[index];
    }

    /**
     * Traitement du fil.
     */
    public abstract void run2();

    @Override
    public final void run() {
        try {
            run2();
        } catch (RuntimeException e) {
            Common.getLogger().error(e, parent);
        }
    }
}
