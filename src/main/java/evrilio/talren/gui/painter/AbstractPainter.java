package evrilio.talren.gui.painter;

import java.awt.Graphics2D;

import evrilio.talren.business.paintinfo.PaintInfo;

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

    /** {@inheritDoc} */
    @Override
    public abstract void paint(Graphics2D g2d, PaintInfo paintInfo);
}
