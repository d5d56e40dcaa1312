/*
 * Paint that colours a triangulated scalar field. Each constructor copies the triangle list while
 * holding its lock and obtains a GradientManager. createContext inverts the device transform and
 * returns a context whose getRaster first keeps the triangles near the requested tile. For each
 * pixel centre, it maps back to real coordinates with y negated, finds the containing triangle,
 * interpolates the value and writes the gradient colour. Pixels outside every triangle, or with a
 * NaN value, keep 0, which is fully transparent in the default ARGB model.
 */
package evrilio.common.mesh;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import evrilio.common.GradientManager;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.talren.business.Stage;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * Remplissage en dégradé d'un champ triangulé : chaque pixel prend la couleur (translucide) de la
 * valeur interpolée dans le triangle qui le contient ; hors des triangles, rien n'est peint. Le
 * Graphics2D dessine en coordonnées réelles aux ordonnées inversées.
 */
public class IsovaluePaint implements Paint {

    private final List2<IsovalueTriangle> triangles;
    private final GradientManager gradientManager;

    /**
     * Dégradé des isovaleurs du maillage de pressions interstitielles d'une phase.
     * 
     * @param stage
     *            phase
     */
    public IsovaluePaint(final Stage stage) {
        // The copy is taken while holding the source list's monitor, so it is consistent with code
        // that locks the same list; painting later reads only this copy.
        synchronized(stage.getIsovalueTrianglesAsOriginalList()) {
            this.triangles = new SmartList<>(stage.getIsovalueTrianglesAsOriginalList());
        }
        this.gradientManager = new GradientManager();
        double[] range = getIsovalueRange(stage);
        this.gradientManager.setRange(range[0], range[1]);
    }

    /**
     * Dégradé des isovaleurs du coefficient de sécurité des résultats d'une situation.
     * 
     * @param stabilityResultManager
     *            résultats
     */
    public IsovaluePaint(final StabilityResultManager stabilityResultManager) {
        synchronized(stabilityResultManager.getIsovalueTrianglesAsOriginalList()) {
            this.triangles = new SmartList<>(stabilityResultManager.getIsovalueTrianglesAsOriginalList());
        }
        // Shares the results' own manager instead of building one, so the colour range is whatever
        // that manager holds.
        this.gradientManager = stabilityResultManager.getGradientManager();
    }

    /**
     * Intervalle des isovaleurs d'une phase : les bornes saisies, ou à défaut (NaN) les valeurs
     * extrêmes des triangles.
     * 
     * @param stage
     *            phase
     * @return {min, max}
     */
    public static double[] getIsovalueRange(final Stage stage) {
        double[] range;
        synchronized(stage.getIsovalueTrianglesAsOriginalList()) {
            range = IsovalueTriangle.getValueRange(stage.getIsovalueTrianglesAsOriginalList());
        }
        // Each bound falls back separately: with min NaN, max 50 and vertex values from 3 to 20,
        // the range is {3, 50}.
        return new double[]{Double.isNaN(stage.getIsovalueMin()) ? range[0] : stage.getIsovalueMin(), Double.isNaN(stage.getIsovalueMax()) ? range[1] : stage.getIsovalueMax()};
    }

    /** {@inheritDoc} */
    @Override
    public int getTransparency() {
        return Transparency.TRANSLUCENT;
    }

    /** {@inheritDoc} */
    @Override
    public PaintContext createContext(final ColorModel cm, final Rectangle deviceBounds, final Rectangle2D userBounds, final AffineTransform xform, final RenderingHints hints) {
        AffineTransform inverse;
        try {
            inverse = xform.createInverse();
        } catch(NoninvertibleTransformException e) {
            // A non-invertible transform falls back to identity, so painting still proceeds,
            // treating device pixels as user coordinates.
            inverse = new AffineTransform();
        }
        final AffineTransform deviceToUser = inverse;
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
                // triangles qui touchent la tuile (en coordonnées réelles, y vers le haut)
                Rectangle2D tile = deviceToUser.createTransformedShape(new Rectangle(x, y, w, h)).getBounds2D();
                // Flips the user-space tile into real coordinates: user y from 10 to 30 becomes
                // real y from -30 to -10.
                Rectangle2D realTile = new Rectangle2D.Double(tile.getX(), -tile.getMaxY(), tile.getWidth(), tile.getHeight());
                List2<IsovalueTriangle> candidates = new SmartList<>();
                for(IsovalueTriangle triangle : triangles) {
                    // Keeps a triangle when its bounding box overlaps the tile or its first vertex
                    // lies inside the tile.
                    if(triangle.getBounds().intersects(realTile) || realTile.contains(triangle.getX1(), triangle.getY1())) {
                        candidates.add(triangle);
                    }
                }
                if(!candidates.isEmpty()) {
                    Point2D.Double point = new Point2D.Double();
                    // Neighbouring pixels usually fall in the same triangle, so the last match is
                    // tested before scanning all candidates.
                    IsovalueTriangle last = candidates.get(0);
                    for(int j = 0; j < h; j++) {
                        for(int i = 0; i < w; i++) {
                            // Samples the pixel centre, hence the 0.5 offsets.
                            point.setLocation(x + i + 0.5, y + j + 0.5);
                            deviceToUser.transform(point, point);
                            double realX = point.getX();
                            double realY = -point.getY();
                            IsovalueTriangle found = last.contains(realX, realY) ? last : find(candidates, realX, realY);
                            if(found != null) {
                                last = found;
                                double value = found.getValue(realX, realY);
                                if(!Double.isNaN(value)) {
                                    // Row-major index j * w + i matches the layout setDataElements
                                    // expects, and getRGB yields the packed ARGB int of the
                                    // default colour model.
                                    data[j * w + i] = gradientManager.getColorForValue(value, false).getRGB();
                                }
                            }
                        }
                    }
                }
                raster.setDataElements(0, 0, w, h, data);
                return raster;
            }
        };
    }

    /**
     * Triangle contenant le point réel, ou null.
     */
    private static IsovalueTriangle find(final Sequence<IsovalueTriangle> candidates, final double x, final double y) {
        // Linear scan in list order; on a shared edge the first triangle that contains the point
        // wins.
        for(IsovalueTriangle triangle : candidates) {
            if(triangle.contains(x, y)) {
                return triangle;
            }
        }
        return null;
    }
}
