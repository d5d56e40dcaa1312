package evrilio.talren.gui.paint;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Texte dessiné à taille fixe en pixels en un point d'ancrage d'un Graphics2D mis à l'échelle.
 * Usage : {@link #prepareGraphics2D(Graphics2D, double)} (place l'origine au point d'ancrage et
 * annule l'échelle), {@link #fill(Graphics2D)}, puis {@link #restoreGraphics2D(Graphics2D)}.
 */
public class NewAdaptiveFontShape {

    /** Contexte de rendu indépendant de la transformation courante. */
    private static final FontRenderContext FONT_RENDER_CONTEXT = new FontRenderContext(null, true, true);

    private final String text;
    private final double x;
    private final double y;
    private final NewAnchorLocation anchorLocation;
    private final Font font;

    /** Transformation sauvegardée par prepareGraphics2D. */
    private AffineTransform savedTransform;

    /**
     * @param text
     *            texte
     * @param x
     *            abscisse du point d'ancrage, dans le repère du Graphics2D
     * @param y
     *            ordonnée du point d'ancrage, dans le repère du Graphics2D
     * @param anchorLocation
     *            position du point d'ancrage par rapport au texte
     * @param font
     *            police (taille en pixels)
     */
    public NewAdaptiveFontShape(final String text, final double x, final double y, final NewAnchorLocation anchorLocation, final Font font) {
        this.text = text == null ? "" : text;
        this.x = x;
        this.y = y;
        this.anchorLocation = anchorLocation;
        this.font = font;
    }

    /**
     * Contour du texte placé par rapport au point d'ancrage (origine), en pixels.
     */
    private Shape getOutline() {
        if(text.isEmpty()) {
            return new Rectangle2D.Double();
        }
        Shape outline = font.createGlyphVector(FONT_RENDER_CONTEXT, text).getOutline();
        if(anchorLocation == NewAnchorLocation.BOTTOM_AND_HORIZONTALLY_CENTERED) {
            Rectangle2D bounds = font.getStringBounds(text, FONT_RENDER_CONTEXT);
            outline = AffineTransform.getTranslateInstance(-bounds.getWidth() / 2.0, 0.0).createTransformedShape(outline);
        }
        return outline;
    }

    /**
     * Rectangle occupé par le texte, en pixels (non mis à l'échelle), relatif au point d'ancrage.
     * 
     * @param g2d
     *            contexte graphique
     * @return rectangle du texte
     */
    public Rectangle2D getBounds(final Graphics2D g2d) {
        Rectangle2D bounds = font.getStringBounds(text, FONT_RENDER_CONTEXT);
        double offsetX = anchorLocation == NewAnchorLocation.BOTTOM_AND_HORIZONTALLY_CENTERED ? -bounds.getWidth() / 2.0 : 0.0;
        return new Rectangle2D.Double(bounds.getX() + offsetX, bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Place l'origine du Graphics2D au point d'ancrage et divise l'échelle par le facteur donné.
     * 
     * @param g2d
     *            contexte graphique
     * @param factor
     *            facteur d'échelle courant du Graphics2D (le zoom)
     */
    public void prepareGraphics2D(final Graphics2D g2d, final double factor) {
        savedTransform = g2d.getTransform();
        g2d.translate(x, y);
        g2d.scale(1.0 / factor, 1.0 / factor);
    }

    /**
     * Remplit le texte (après {@link #prepareGraphics2D(Graphics2D, double)}).
     * 
     * @param g2d
     *            contexte graphique
     */
    public void fill(final Graphics2D g2d) {
        g2d.fill(getOutline());
    }

    /**
     * Rend au Graphics2D la transformation qu'il avait avant
     * {@link #prepareGraphics2D(Graphics2D, double)}.
     * 
     * @param g2d
     *            contexte graphique
     */
    public void restoreGraphics2D(final Graphics2D g2d) {
        if(savedTransform != null) {
            g2d.setTransform(savedTransform);
            savedTransform = null;
        }
    }
}
