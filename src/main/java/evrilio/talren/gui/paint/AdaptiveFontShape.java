package evrilio.talren.gui.paint;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Contour d'un texte de taille fixe en pixels, placé en un point d'ancrage dans le repère réel
 * (ordonnées inversées) : il se remplit directement dans le Graphics2D mis à l'échelle du zoom.
 */
public class AdaptiveFontShape implements Shape {

    /** Contour calculé, dans le repère du Graphics2D. */
    private final Shape shape;

    /**
     * @param text
     *            texte
     * @param x
     *            abscisse du point d'ancrage
     * @param y
     *            ordonnée (inversée) du point d'ancrage
     * @param size
     *            taille de la police en pixels
     * @param anchorLocation
     *            position du point d'ancrage par rapport au texte
     * @param g2d
     *            contexte graphique (police courante)
     * @param paintInfo
     *            informations de dessin
     */
    public AdaptiveFontShape(final String text, final double x, final double y, final double size, final AnchorLocation anchorLocation, final Graphics2D g2d, final PaintInfo paintInfo) {
        Font font = g2d.getFont().deriveFont((float) size);
        FontRenderContext fontRenderContext = new FontRenderContext(null, true, true);
        Shape outline = font.createGlyphVector(fontRenderContext, text == null ? "" : text).getOutline();
        double width = font.getStringBounds(text == null ? "" : text, fontRenderContext).getWidth();
        double zoomFactor = paintInfo.getZoomFactor();
        AffineTransform transform = AffineTransform.getTranslateInstance(x, y);
        transform.scale(1.0 / zoomFactor, 1.0 / zoomFactor);
        if(anchorLocation == AnchorLocation.BOTTOM_RIGHT_CENTERED) {
            transform.translate(-width, 0.0);
        }
        this.shape = transform.createTransformedShape(outline);
    }

    /** {@inheritDoc} */
    @Override
    public Rectangle getBounds() {
        return shape.getBounds();
    }

    /** {@inheritDoc} */
    @Override
    public Rectangle2D getBounds2D() {
        return shape.getBounds2D();
    }

    /** {@inheritDoc} */
    @Override
    public boolean contains(final double x, final double y) {
        return shape.contains(x, y);
    }

    /** {@inheritDoc} */
    @Override
    public boolean contains(final Point2D p) {
        return shape.contains(p);
    }

    /** {@inheritDoc} */
    @Override
    public boolean intersects(final double x, final double y, final double w, final double h) {
        return shape.intersects(x, y, w, h);
    }

    /** {@inheritDoc} */
    @Override
    public boolean intersects(final Rectangle2D r) {
        return shape.intersects(r);
    }

    /** {@inheritDoc} */
    @Override
    public boolean contains(final double x, final double y, final double w, final double h) {
        return shape.contains(x, y, w, h);
    }

    /** {@inheritDoc} */
    @Override
    public boolean contains(final Rectangle2D r) {
        return shape.contains(r);
    }

    /** {@inheritDoc} */
    @Override
    public PathIterator getPathIterator(final AffineTransform at) {
        return shape.getPathIterator(at);
    }

    /** {@inheritDoc} */
    @Override
    public PathIterator getPathIterator(final AffineTransform at, final double flatness) {
        return shape.getPathIterator(at, flatness);
    }
}
