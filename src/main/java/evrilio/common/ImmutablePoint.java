package evrilio.common;

import java.awt.geom.Point2D;

/**
 * Point du plan dont les coordonnées ne changent plus après sa création.
 */
public class ImmutablePoint extends Point2D {

    private final double x;

    private final double y;

    public ImmutablePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    /**
     * Interdit : le point est immuable.
     */
    @Override
    public void setLocation(double x, double y) {
        throw new UnsupportedOperationException("ImmutablePoint");
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
