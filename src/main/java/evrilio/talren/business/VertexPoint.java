/*
 * Immutable vertex that holds only its two coordinates, fixed at construction.
 */
package evrilio.talren.business;

/**
 * Sommet réduit à ses coordonnées.
 */
public class VertexPoint implements Vertex {

    private final double x;
    private final double y;

    public VertexPoint(final double x, final double y) {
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
     * Uses Java's default double formatting, so x=1.5 and y=-2 print as (1.5, -2.0).
     */
    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
