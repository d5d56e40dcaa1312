package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;

import evrilio.talren.business.ReadOnlyComment;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.gui.paint.AdaptiveFontShape;
import evrilio.talren.gui.paint.AnchorLocation;

/**
 * Peintre d'un commentaire : son texte, ligne par ligne, à partir de son point (coin en bas à
 * gauche de la première ligne).
 */
public class CommentPainter extends AbstractPainter<ReadOnlyComment> {

    /** Taille du texte en pixels. */
    private static final double FONT_SIZE = 12.0;

    /** Interligne en pixels. */
    private static final double LINE_HEIGHT = 15.0;

    /**
     * Constructeur.
     * 
     * @param comment
     *            commentaire à dessiner
     */
    public CommentPainter(final ReadOnlyComment comment) {
        super(comment);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        if(paintable.getText() == null) {
            return;
        }
        g2d.setColor(Color.DARK_GRAY);
        String[] lines = paintable.getText().split("\\r?\\n");
        for(int i = 0; i < lines.length; i++) {
            g2d.fill(new AdaptiveFontShape(lines[i], paintable.getX(), -paintable.getY() + i * LINE_HEIGHT / paintInfo.getZoomFactor(), FONT_SIZE, AnchorLocation.BOTTOM_LEFT_CENTERED, g2d, paintInfo));
        }
    }
}
