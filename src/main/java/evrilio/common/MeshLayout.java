/*
 * Lays out a container as a grid of equal cells, each component covering the rectangle of cells
 * named by the MeshZone it was added with. Zones are recorded in addLayoutComponent and dropped in
 * removeLayoutComponent. The size queries derive one cell size large enough for every visible
 * zoned component and multiply it by the grid. layoutContainer divides the actual inner area
 * evenly and places each zoned component. Nothing is cached, so every query walks the container's
 * components again.
 */
package evrilio.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Disposition en maillage de cases égales : chaque composant occupe une zone rectangulaire de cases
 * ({@link MeshZone}).
 */
public class MeshLayout implements LayoutManager2 {

    private final int columnCount;

    private final int rowCount;

    private final Map<Component, MeshZone> zones = new IdentityHashMap<>();

    /**
     * @param columnCount le nombre de colonnes du maillage.
     * @param rowCount le nombre de lignes du maillage.
     */
    public MeshLayout(int columnCount, int rowCount) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
    }

    @Override
    public void addLayoutComponent(Component component, Object constraints) {
        // A null constraint also fails this test, so adding a component without a MeshZone throws.
        if (!(constraints instanceof MeshZone)) {
            throw new IllegalArgumentException("MeshLayout needs a MeshZone constraint");
        }
        zones.put(component, (MeshZone) constraints);
    }

    @Override
    public void addLayoutComponent(String name, Component component) {
        // Name-only adds carry no zone and are refused.
        throw new IllegalArgumentException("MeshLayout needs a MeshZone constraint");
    }

    @Override
    public void removeLayoutComponent(Component component) {
        zones.remove(component);
    }

    /**
     * @return la taille d'une case qui donne à chaque composant au moins sa taille (minimale ou préférée).
     */
    private Dimension cellSize(Container parent, boolean preferred) {
        int width = 0;
        int height = 0;
        for (Component component : parent.getComponents()) {
            MeshZone zone = zones.get(component);
            // Components without a zone, and hidden ones, do not size the cells; layoutContainer
            // still places the hidden ones.
            if (zone == null || !component.isVisible()) {
                continue;
            }
            Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
            // Ceiling division spreads the size over the zone's cells: width 100 over 3 columns
            // gives (100 + 2) / 3 = 34 per cell, and 3 × 34 = 102 covers it. Math.max avoids
            // dividing by a zero span.
            width = Math.max(width, (size.width + zone.width - 1) / Math.max(1, zone.width));
            height = Math.max(height, (size.height + zone.height - 1) / Math.max(1, zone.height));
        }
        return new Dimension(width, height);
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        // Holding the tree lock keeps the component list stable while it is walked.
        synchronized (parent.getTreeLock()) {
            Dimension cell = cellSize(parent, preferred);
            Insets insets = parent.getInsets();
            // A cell of 34 by 20 in 4 columns and 2 rows with no insets gives 136 by 40.
            return new Dimension(insets.left + insets.right + cell.width * columnCount, insets.top + insets.bottom + cell.height * rowCount);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            // Cells keep fractional sizes; only the zone edges are rounded.
            double cellWidth = (parent.getWidth() - insets.left - insets.right) / (double) columnCount;
            double cellHeight = (parent.getHeight() - insets.top - insets.bottom) / (double) rowCount;
            for (Component component : parent.getComponents()) {
                MeshZone zone = zones.get(component);
                if (zone == null) {
                    continue;
                }
                // Rounding each edge rather than each width keeps neighbouring zones touching: for
                // 100 pixels over 3 columns, the zone at x 1 with width 1 runs from round(33.33) =
                // 33 to round(66.67) = 67, a width of 34.
                int x = insets.left + (int) Math.round(zone.x * cellWidth);
                int y = insets.top + (int) Math.round(zone.y * cellHeight);
                int x2 = insets.left + (int) Math.round((zone.x + zone.width) * cellWidth);
                int y2 = insets.top + (int) Math.round((zone.y + zone.height) * cellHeight);
                component.setBounds(x, y, x2 - x, y2 - y);
            }
        }
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target) {
        // les tailles sont recalculées à chaque appel : rien n'est gardé en cache
    }

    /**
     * Zone d'un composant dans le maillage.
     */
    public static class MeshZone {

        /** Colonne de la première case. */
        public final int x;

        /** Ligne de la première case. */
        public final int y;

        /** Nombre de colonnes couvertes. */
        public final int width;

        /** Nombre de lignes couvertes. */
        public final int height;

        /**
         * The values are stored as given; overlapping zones, or zones past the grid, are placed
         * wherever their cells fall.
         */
        public MeshZone(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
