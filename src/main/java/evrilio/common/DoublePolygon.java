/*
 * Closed polygon with real-valued vertices, built by appending points and usable wherever a Shape
 * is expected. Points extend an open Path2D, and each hit test and path iterator works on a fresh
 * closed copy, so later addPoint calls still extend the same outline. Bounds are read from the
 * open path, since closing it adds no vertex.
 */
package evrilio.common;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Polygone fermé à sommets réels, construit point par point.
 */
public class DoublePolygon implements Shape {

    /** Contour fermé des points ajoutés. */
    private final Path2D.Double path = new Path2D.Double();

    /** Nombre de points ajoutés. */
    private int pointCount;

    /**
     * Ajoute un sommet à la fin du polygone.
     * 
     * @param x
     *            abscisse
     * @param y
     *            ordonnée
     */
    public void addPoint(final double x, final double y) {
        // The first vertex must start the subpath, because Path2D rejects lineTo before any
        // moveTo.
        if(pointCount == 0) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        pointCount++;
    }

    /**
     * Contour fermé.
     */
    private Shape getClosedPath() {
        // Closing a copy leaves the stored path open; closing it in place would make the next
        // added point start from the first vertex.
        Path2D.Double closed = new Path2D.Double(path);
        if(pointCount > 0) {
            closed.closePath();
        }
        return closed;
    }

    /** {@inheritDoc} */
    @Override
    public Rectangle getBounds() {
        // Closing adds no vertex, so the open path has the same bounds: points (0,0), (2,0), (2,1)
        // give x 0, y 0, width 2, height 1.
        return path.getBounds();
    }

    /** {@inheritDoc} */
    @Override
    public Rectangle2D getBounds2D() {
        return path.getBounds2D();
    }

    /** {@inheritDoc} */
    @Override
    public boolean contains(final double x, final double y) {
        return getClosedPath().contains(x, y);
    }

    /** {@inheritDoc} */
    @Override
    public boolean contains(final Point2D p) {
        return getClosedPath().contains(p);
    }

    /** {@inheritDoc} */
    @Override
    public boolean intersects(final double x, final double y, final double w, final double h) {
        return getClosedPath().intersects(x, y, w, h);
    }

    /** {@inheritDoc} */
    @Override
    public boolean intersects(final Rectangle2D r) {
        return getClosedPath().intersects(r);
    }

    /** {@inheritDoc} */
    @Override
    public boolean contains(final double x, final double y, final double w, final double h) {
        return getClosedPath().contains(x, y, w, h);
    }

    /** {@inheritDoc} */
    @Override
    public boolean contains(final Rectangle2D r) {
        return getClosedPath().contains(r);
    }

    /** {@inheritDoc} */
    @Override
    public PathIterator getPathIterator(final AffineTransform at) {
        // The iterator ends with the closing segment back to the first vertex.
        return getClosedPath().getPathIterator(at);
    }

    /** {@inheritDoc} */
    @Override
    public PathIterator getPathIterator(final AffineTransform at, final double flatness) {
        return getClosedPath().getPathIterator(at, flatness);
    }
}
