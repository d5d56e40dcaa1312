package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import evrilio.talren.business.ReadOnlyWall;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.gui.paint.AdaptiveStroke;

/**
 * Peintre d'un mur : ses formes remplies de sa couleur (et de son motif), contour noir, rouge
 * quand il est sélectionné.
 */
public class WallPainter extends AbstractPainter<ReadOnlyWall> {

    /** Couleur des diagrammes et actions de poussée. */
    public static final Color ACTIVE_EARTH_PRESSURE_COLOR = new Color(230, 110, 0);

    /** Couleur des diagrammes et actions de butée. */
    public static final Color PASSIVE_EARTH_PRESSURE_COLOR = new Color(0, 140, 70);

    /**
     * Constructeur.
     * 
     * @param wall
     *            mur à dessiner
     */
    public WallPainter(final ReadOnlyWall wall) {
        super(wall);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        boolean selected = paintInfo.getSelectedPaintable() == paintable;
        Color color = paintable.getColor() != null ? paintable.getColor() : Color.LIGHT_GRAY;
        for(Shape realShape : paintable.getShapes()) {
            Shape shape = AffineTransform.getScaleInstance(1.0, -1.0).createTransformedShape(realShape);
            g2d.setPaint(paintable.getPattern() != null ? paintable.getPattern().getPaint(color) : color);
            g2d.fill(shape);
            g2d.setColor(selected ? Color.RED : Color.BLACK);
            g2d.setStroke(new AdaptiveStroke(selected ? 2.0f : 1.0f, paintInfo));
            g2d.draw(shape);
        }
    }
}
