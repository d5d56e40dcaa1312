package evrilio.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Remplissage par hachures diagonales, d'écartement fixe en pixels (indépendant du zoom).
 */
public class Hatching implements Paint {

    /** Écartement minimal des hachures, en pixels. */
    private static final int MIN_SPACING = 8;

    private final Color backgroundColor;
    private final Color lineColor;
    private final boolean ascending;
    private final int spacing;

    /**
     * @param paintZoneDimensions
     *            dimensions en pixels de la zone dessinée (l'écartement des hachures en dépend un
     *            peu pour les grandes zones, comme à l'impression)
     * @param backgroundColor
     *            couleur entre les hachures
     * @param lineColor
     *            couleur des hachures
     * @param ascending
     *            vrai pour des hachures montantes (/), faux pour des hachures descendantes (\)
     */
    public Hatching(final Dimension paintZoneDimensions, final Color backgroundColor, final Color lineColor, final boolean ascending) {
        this.backgroundColor = backgroundColor;
        this.lineColor = lineColor;
        this.ascending = ascending;
        int largestSide = paintZoneDimensions == null ? 0 : Math.max(paintZoneDimensions.width, paintZoneDimensions.height);
        this.spacing = Math.max(MIN_SPACING, largestSide / 150);
    }

    /** {@inheritDoc} */
    @Override
    public int getTransparency() {
        return (backgroundColor.getAlpha() == 255 && lineColor.getAlpha() == 255) ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
    }

    /** {@inheritDoc} */
    @Override
    public PaintContext createContext(final ColorModel cm, final Rectangle deviceBounds, final Rectangle2D userBounds, final AffineTransform xform, final RenderingHints hints) {
        return new PaintContext() {
            private final ColorModel colorModel = ColorModel.getRGBdefault();

            @Override
            public void dispose() {
                // rien à libérer
            }

            @Override
            public ColorModel getColorModel() {
                return colorModel;
            }

            @Override
            public Raster getRaster(final int x, final int y, final int w, final int h) {
                WritableRaster raster = colorModel.createCompatibleWritableRaster(w, h);
                int[] data = new int[w * h];
                int background = backgroundColor.getRGB();
                int line = lineColor.getRGB();
                for(int j = 0; j < h; j++) {
                    for(int i = 0; i < w; i++) {
                        int diagonal = ascending ? (x + i) + (y + j) : (x + i) - (y + j);
                        data[j * w + i] = Math.floorMod(diagonal, spacing) == 0 ? line : background;
                    }
                }
                raster.setDataElements(0, 0, w, h, data);
                return raster;
            }
        };
    }
}
