/*
 * Describes the zone between two groundwater points, kept both as a coordinate array and as a
 * Path2D outline. Point containment is tested on the outline, while the number of coordinates
 * decides whether the zone counts as parallel or as meeting at an intersection.
 */
package evrilio.talren.business;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.geom.Path2D;

public class GroundwaterZone
{
    private final Coordinate[] coordinates;
    private final Path2D path;
    private final ReadOnlyGroundwaterPoint firstGroundwaterPoint;
    private final ReadOnlyGroundwaterPoint secondGroundwaterPoint;

    public GroundwaterZone(Coordinate[] coordinates, Path2D path, ReadOnlyGroundwaterPoint firstGroundwaterPoint, ReadOnlyGroundwaterPoint secondGroundwaterPoint)
    {
        this.coordinates = coordinates;
        this.path = path;
        this.firstGroundwaterPoint = firstGroundwaterPoint;
        this.secondGroundwaterPoint = secondGroundwaterPoint;
    }

    public boolean contains(double x, double y)
    {
        return this.path.contains(x, y);
    }

    public boolean isParallel()
    {
        // Exactly four coordinates means parallel; any other count is treated as having an
        // intersection.
        return (this.coordinates.length == 4);
    }

    public Coordinate getIntersectionCoordinate()
    {
        if (this.isParallel())
        {
            return null;
        }
        else
        {
            // For a non-parallel zone the second coordinate is taken as the intersection.
            return this.coordinates[1];
        }
    }

    public double getAngle()
    {
        if (this.isParallel())
        {
            // Only a parallel zone has an angle, taken from the first groundwater point; otherwise
            // NaN is returned, so callers must check isParallel or test for NaN.
            return this.firstGroundwaterPoint.getAngle();
        }
        else
        {
            return Double.NaN;
        }
    }
}
