package evrilio.talren.gui.painter;

/**
 * Peintre d'un objet du modèle.
 * 
 * @param <T>
 *            type de l'objet dessiné
 */
public abstract class AbstractPainter<T> implements ExcentricPainter {

    /** Objet dessiné. */
    protected final T paintable;

    /**
     * Constructeur.
     * 
     * @param paintable
     *            objet à dessiner
     */
    protected AbstractPainter(final T paintable) {
        this.paintable = paintable;
    }
}
