/*
 * Enumerates wall kinds and gives each its own 2D geometry for drawing a ReadOnlyWall: the
 * plotting x-range, outline shapes, automatic base line, upstream flank, and the active and
 * passive fictitious planes used to show soil–wall stresses. The geometry is measured from the
 * wall's reference point, with batters, slopes and soil angles in degrees converted by PI / 180.
 * The gravity, L, T and masonry types trace one closed polygon, while the two cellular types stack
 * one shape per block and fit their active plane through block corners. Fictitious planes come
 * back as open paths that stay empty until the soil info reaches the COMPLETED state. The shared
 * methods at the end build the active-plane zone as the JTS convex hull of the plane computed for
 * theta 0 and for a supplied theta.
 */
package evrilio.talren.business;

import static java.lang.Math.PI;

import com.vividsolutions.jts.algorithm.ConvexHull;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;
import java.util.HashMap;
import java.util.Map;
import java.util.function.DoubleSupplier;

import org.apache.commons.math3.geometry.euclidean.twod.Line;
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D;
import org.jfree.data.Range;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SecureArea;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Enumeration of the different types of walls, with their specific behavior.
 */
public enum WallType implements XMLExportableEnum<WallType> {

    /**
     * Gravity wall.
     */
    GRAVITY_WALL {

        // Display text is looked up as a localized resource label by key, so renaming the constant
        // leaves the shown label unchanged.
        @Override
        public String toString() {
            return Resource.getLabel("mur_poids");
        }

        // The plotted span is the base itself: it starts at the reference abscissa, the upstream
        // foot of the wall, and runs rightwards by the total base width; a reference x of 2 and a
        // base of 3 give the range [2, 5]. A negative base width would put the lower bound above
        // the upper one, which JFreeChart's Range rejects with an exception.
        @Override
        public Range getXRange(final ReadOnlyWall wall) {
            final Point2D referencePoint = wall.getReferencePoint();
            final double x = referencePoint.getX();
            return new Range(x, x + wall.getTotalBaseWidth());
        }

        // Traces the wall as one closed polygon from the reference point, the upstream foot: along
        // the base to the right, optionally dipping into the spade, up the downstream face, across
        // the optional cover, then back to the top of the upstream face, where closePath draws the
        // upstream face down to the start. With y pointing up, the outline runs counter-clockwise.
        @Override
        public Sequence<Shape> getShapes(ReadOnlyWall wall) {
            final Point2D referencePoint = wall.getReferencePoint();
            double x = referencePoint.getX();
            double y = referencePoint.getY();
            // A double-precision path keeps small batter insets and spade offsets from being
            // rounded to float.
            final Path2D path = new Path2D.Double();
            path.moveTo(x, y);
            // The spade is drawn only for a non-zero height; it is a trapezoid hanging below the
            // base, centred on the reference abscissa plus the spade offset, with the upper width
            // at base level and the lower width at its bottom. With offset 2, upper width 1, lower
            // width 0.6 and height 0.5 from (0, 0), the corners are (1.5, 0), (1.7, -0.5), (2.3,
            // -0.5) and (2.5, 0).
            if (wall.getSpadeHeight() != 0.) {

                // Spade
                x += wall.getSpadeHorizontalOffset() - wall.getUpperSpadeWidth() / 2.;
                path.lineTo(x, y);
                // Each spade corner is recomputed from the reference abscissa rather than from the
                // running x, so the lower corners depend only on the offset and the widths, not on
                // the previous step.
                x = referencePoint.getX() + wall.getSpadeHorizontalOffset() - wall.getLowerSpadeWidth() / 2.;
                y -= wall.getSpadeHeight();
                path.lineTo(x, y);
                x += wall.getLowerSpadeWidth();
                path.lineTo(x, y);
                x = referencePoint.getX() + wall.getSpadeHorizontalOffset() + wall.getUpperSpadeWidth() / 2.;
                y += wall.getSpadeHeight();
                path.lineTo(x, y);
                // After the spade the outline resumes along the base at its downstream end, the
                // reference abscissa plus the total base width.
                x = referencePoint.getX() + wall.getTotalBaseWidth();
                path.lineTo(x, y);

            } else {

                // Without a spade the base is a single straight edge from the reference foot to
                // the downstream end.
                x += wall.getTotalBaseWidth();
                path.lineTo(x, y);

            }
            // The downstream face leans by its batter in degrees: the horizontal inset is
            // tan(batter) times the veil height, subtracted so a positive batter moves the top
            // corner upstream. A 10° batter on a veil of 4 gives 4 × 0.1763 ≈ 0.705, so the top
            // downstream corner sits about 0.705 left of the base end.
            x -= Math.tan(wall.getDownstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
            y += wall.getVeilHeight();
            path.lineTo(x, y);
            // The cover is a block of cover height sitting on the veil top between its two top
            // corners; when its height is exactly zero those vertical edges are skipped, so no
            // zero-length segments enter the path.
            if (wall.getCoverHeight() != 0.) {

                // Cover if any
                y += wall.getCoverHeight();
                path.lineTo(x, y);
                // The upstream top corner is measured from the reference abscissa by tan(upstream
                // batter) × veil height, so a positive upstream batter shifts it downstream and
                // the upstream face slopes from the reference foot up to it.
                x = referencePoint.getX() + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
                path.lineTo(x, y);
                // Returning to veil-top height lets closePath run straight along the sloping
                // upstream face instead of starting from the cover top.
                y -= wall.getCoverHeight();
                path.lineTo(x, y);

            } else {

                // No cover
                x = referencePoint.getX() + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
                path.lineTo(x, y);

            }
            // Closing back to the reference point is what draws the upstream face; no explicit
            // segment joins the last corner to the start.
            path.closePath();
            // The single polygon is returned as a one-element sequence, the same return type the
            // cellular walls use for one shape per block.
            return new SmartList(1).add2(path);
        }

        // The automatic base is the straight base edge at reference height over the total base
        // width; the spade, though drawn below it by getShapes, does not lower this line.
        @Override
        public Line2D getAutomaticallyDeterminedBaseLine(ReadOnlyWall wall) {
            final Point2D referencePoint = wall.getReferencePoint();
            return new Line2D.Double(referencePoint.getX(), referencePoint.getY(),
                    referencePoint.getX() + wall.getTotalBaseWidth(), referencePoint.getY());
        }

        // An open polyline, never closed, from the reference foot up the upstream face to the veil
        // top and, when a cover exists, straight up its upstream side; it matches the upstream
        // edges traced by getShapes.
        @Override
        public Path2D getUpstreamFlank(ReadOnlyWall wall) {

            final Path2D path = new Path2D.Double();

            Point2D referencePoint = wall.getReferencePoint();
            double x = referencePoint.getX();
            double y = referencePoint.getY();

            path.moveTo(x, y);
            x += Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
            y += wall.getVeilHeight();
            path.lineTo(x, y);
            if (wall.getCoverHeight() != 0.) {
                y += wall.getCoverHeight();
                path.lineTo(x, y);
            }
            return path;

        }

        // Builds the open active-plane path on the upstream side by following the wall's own
        // upstream flank up to the soil top level point. The path stays empty unless soil info is
        // complete, and when the soil point is above the cover top it holds only its starting
        // segment.
        @Override
        public Path2D getActiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                            final ReadOnlySituation situation,
                                                            final WallSoilInfo soilInfo,
                                                            final DoubleSupplier thetaSupplier) {

            // Initialization
            final Path2D path = new Path2D.Double();

            // Computing fictitious plane if soil info is complete
            if (soilInfo.getState() == WallSoilInfoState.COMPLETED) {

                final Point2D referencePoint = wall.getReferencePoint();

                double x = referencePoint.getX();
                double y = referencePoint.getY();

                // Fictitious plane starts at bottom of upstream flank,
                // but as soon as user specifies base points, we must correct visualization:
                // fictitious plane should then be consistent with user-specified base points

                final ReadOnlyWallInfo wallInfo = situation.getWallInfoForWall(wall);
                // With a manual base whose first point has an entered ordinate different from the
                // reference height, the path starts at that ordinate and runs vertically to the
                // reference point, so the drawn plane meets the user-chosen base. The comparison
                // is exact, so any difference at all adds the segment; an automatic base or an
                // unentered ordinate starts directly at the reference point.
                if (wallInfo.getBaseDeterminationType() == WallBaseDeterminationType.MANUAL_BASE
                        && wallInfo.isBasePoint1YEntered()
                        && wallInfo.getBasePoint1Y() != y) {
                    path.moveTo(x, wallInfo.getBasePoint1Y());
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                }

                // The soil top level point's height picks the wall edges the plane follows: at or
                // below the veil top the plane goes straight to it, taken as lying on the upstream
                // face; up to the cover top it first passes the upstream veil top corner; above
                // that nothing is added. With the reference at height 0, a veil of 4 and a cover
                // of 0.5, a soil point at 3 takes the first branch and one at 4.3 the second.
                if (soilInfo.getSoilTopLevelPoint().getY() <= y + wall.getVeilHeight()) {

                    // Soil top level point on veil
                    path.lineTo(soilInfo.getSoilTopLevelPoint().getX(), soilInfo.getSoilTopLevelPoint().getY());

                } else if (soilInfo.getSoilTopLevelPoint().getY() <= y + wall.getVeilHeight() + wall.getCoverHeight()) {

                    // Up to top of veil
                    x += Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
                    y += wall.getVeilHeight();
                    path.lineTo(x, y);

                    // Then up to soil top level point on cover
                    path.lineTo(soilInfo.getSoilTopLevelPoint().getX(), soilInfo.getSoilTopLevelPoint().getY());

                }
            }
            return path;

        }

        // Builds the passive plane at the downstream end: a vertical segment from the base end up
        // to where the soil top line crosses that vertical. The soil top line passes through the
        // soil top level point at the soil top angle, in degrees from the positive x axis.
        // Incomplete soil info yields an empty path.
        @Override
        public Path2D getPassiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                             final ReadOnlySituation situation,
                                                             final WallSoilInfo soilInfo) {

            // Initialization
            final Path2D path = new Path2D.Double();

            // Computing fictitious plane if soil info is complete
            if (soilInfo.getState() == WallSoilInfoState.COMPLETED) {

                final Point2D referencePoint = wall.getReferencePoint();

                double x = referencePoint.getX();
                double y = referencePoint.getY();

                // The plane's foot is the downstream base end, the reference abscissa plus the
                // total base width, at reference height.
                x += wall.getTotalBaseWidth();

                // Fictitious plane starts at downstream end of base,
                // but as soon as user specifies base points, we must correct visualization:
                // fictitious plane should then be consistent with user-specified base points

                final ReadOnlyWallInfo wallInfo = situation.getWallInfoForWall(wall);
                // Same manual-base correction as on the active side, but with the second base
                // point, the one at the downstream end, and again an exact comparison.
                if (wallInfo.getBaseDeterminationType() == WallBaseDeterminationType.MANUAL_BASE
                        && wallInfo.isBasePoint2YEntered()
                        && wallInfo.getBasePoint2Y() != y) {
                    path.moveTo(x, wallInfo.getBasePoint2Y());
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                }

                // Vertical through the downstream base end; 1.e-10 is the Commons Math tolerance
                // used to decide whether points lie on the line.
                final Line verticalLine =
                        new Line(
                                new Vector2D(x, y),
                                new Vector2D(x, y + 1.),
                                1.e-10);
                // Soil top line through the soil top level point with direction (cos a, sin a) for
                // the soil top angle a. With the base end at x = 5, a soil point (8, 2) and a = 0
                // the crossing is (5, 2); with a = 10° it drops to 2 + tan(10°) × (5 − 8) ≈ 1.47.
                final Line infiniteWallHookLine =
                        new Line(
                                new Vector2D(
                                        soilInfo.getSoilTopLevelPoint().getX(),
                                        soilInfo.getSoilTopLevelPoint().getY()),
                                new Vector2D(
                                        soilInfo.getSoilTopLevelPoint().getX() + Math.cos(soilInfo.getSoilTopAngle() * PI / 180.),
                                        soilInfo.getSoilTopLevelPoint().getY() + Math.sin(soilInfo.getSoilTopAngle() * PI / 180.)),
                                1.e-10);
                // Commons Math returns null for parallel lines, which happens when the soil top
                // angle makes the soil line vertical; the path then keeps only its starting point
                // or manual-base segment.
                Vector2D intersectionPoint = verticalLine.intersection(infiniteWallHookLine);
                if (intersectionPoint != null) {
                    path.lineTo(intersectionPoint.getX(), intersectionPoint.getY());
                }
            }
            return path;

        }

    },

    /**
     * L wall.
     */
    L_WALL {

        @Override
        public String toString() {
            return Resource.getLabel("mur_l");
        }

        // Same span as the gravity wall: the footer runs from the reference abscissa across the
        // total base width, heel included, so the range ends at the downstream footer edge.
        @Override
        public Range getXRange(final ReadOnlyWall wall) {
            final Point2D referencePoint = wall.getReferencePoint();
            final double x = referencePoint.getX();
            return new Range(x, x + wall.getTotalBaseWidth());
        }

        // The reference point is the upstream top corner of the footer, so the outline first drops
        // by the footer height, runs along the footer bottom with the optional spade below it,
        // rises at the downstream edge, climbs the veil, crosses the optional cover and comes down
        // the upstream veil face to its foot at the heel width; closePath then draws the top of
        // the heel back to the reference.
        @Override
        public Sequence<Shape> getShapes(final ReadOnlyWall wall) {

            final Point2D referencePoint = wall.getReferencePoint();
            double x = referencePoint.getX();
            double y = referencePoint.getY();
            final Path2D path = new Path2D.Double();
            path.moveTo(x, y);
            y -= wall.getFooterHeight();
            path.lineTo(x, y);
            // The spade hangs under the footer bottom rather than under the reference level,
            // because y already includes the footer drop; its corners follow the same offset and
            // width formulas as for the gravity wall.
            if (wall.getSpadeHeight() != 0.) {

                // Spade
                x += wall.getSpadeHorizontalOffset() - wall.getUpperSpadeWidth() / 2.;
                path.lineTo(x, y);
                x = referencePoint.getX() + wall.getSpadeHorizontalOffset() - wall.getLowerSpadeWidth() / 2.;
                y -= wall.getSpadeHeight();
                path.lineTo(x, y);
                x += wall.getLowerSpadeWidth();
                path.lineTo(x, y);
                x = referencePoint.getX() + wall.getSpadeHorizontalOffset() + wall.getUpperSpadeWidth() / 2.;
                y += wall.getSpadeHeight();
                path.lineTo(x, y);
                x = referencePoint.getX() + wall.getTotalBaseWidth();
                path.lineTo(x, y);

            } else {

                // No spade
                x += wall.getTotalBaseWidth();
                path.lineTo(x, y);

            }
            // Back up to footer-top level at the downstream edge, where the veil begins; the
            // veil's downstream face starts right at the footer edge, with no step inwards.
            y += wall.getFooterHeight();
            path.lineTo(x, y);
            x -= Math.tan(wall.getDownstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
            y += wall.getVeilHeight();
            path.lineTo(x, y);
            if (wall.getCoverHeight() != 0.) {

                // Cover if any
                y += wall.getCoverHeight();
                path.lineTo(x, y);
                // The upstream veil top sits at the heel width plus tan(upstream batter) × veil
                // height from the reference; with a heel of 2, a batter of 5° and a veil of 4 it
                // is 2 + 0.35 = 2.35.
                x = referencePoint.getX() + wall.getHeelWidth() + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
                path.lineTo(x, y);
                y -= wall.getCoverHeight();
                path.lineTo(x, y);

            } else {

                // No cover
                x = referencePoint.getX() + wall.getHeelWidth() + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
                path.lineTo(x, y);

            }
            // The upstream veil foot is at the heel width along the footer top; the closing edge
            // from here to the reference is the heel's upper surface.
            x = referencePoint.getX() + wall.getHeelWidth();
            y = referencePoint.getY();
            path.lineTo(x, y);
            path.closePath();
            return new SmartList(1).add2(path);

        }

        // The automatic base lies along the footer bottom, one footer height below the reference,
        // across the total base width; the spade stays below it.
        @Override
        public Line2D getAutomaticallyDeterminedBaseLine(ReadOnlyWall wall) {
            final Point2D referencePoint = wall.getReferencePoint();
            return new Line2D.Double(referencePoint.getX(), referencePoint.getY() - wall.getFooterHeight(),
                    referencePoint.getX() + wall.getTotalBaseWidth(), referencePoint.getY() - wall.getFooterHeight());
        }

        // Unlike the gravity flank, this one starts at the veil foot, one heel width from the
        // reference, since the top of the heel is not part of the upstream face.
        @Override
        public Path2D getUpstreamFlank(ReadOnlyWall wall) {

            final Path2D path = new Path2D.Double();

            final Point2D referencePoint = wall.getReferencePoint();
            double x = referencePoint.getX();
            double y = referencePoint.getY();

            x += wall.getHeelWidth();
            path.moveTo(x, y);
            x += Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
            y += wall.getVeilHeight();
            path.lineTo(x, y);
            if (wall.getCoverHeight() != 0.) {
                y += wall.getCoverHeight();
                path.lineTo(x, y);
            }
            return path;

        }

        // Builds the active plane in three steps: a JTS stop line follows the upstream veil face
        // up to the soil top level point and then the soil surface upstream; a hook line leaves
        // the reference corner at theta degrees; their crossing is the plane's lower limit. The
        // path then runs from the footer bottom to the reference, on to that crossing and, when
        // the crossing is lower, up to the soil top level point. Several soil point positions
        // return an empty path early.
        @Override
        public Path2D getActiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                            final ReadOnlySituation situation,
                                                            final WallSoilInfo soilInfo,
                                                            final DoubleSupplier thetaSupplier) {

            // Initialization
            final Path2D path = new Path2D.Double();

            // Computing fictitious plane if soil info is complete
            if (soilInfo.getState() == WallSoilInfoState.COMPLETED) {

                // Points that will define stop line
                final List2<Coordinate> coordinates = new SmartList();

                final Point2D referencePoint = wall.getReferencePoint();

                double x, y;

                // Bottom of upstream veil
                x = referencePoint.getX();
                y = referencePoint.getY();
                // The stop line starts at the veil foot, one heel width along the footer top from
                // the reference.
                x += wall.getHeelWidth();
                coordinates.add(new Coordinate(x, y));

                // Upstream flank up to soil top level point
                if (soilInfo.getSoilTopLevelPoint().getY() < y + wall.getVeilHeight()) {
                    // The soil point's height against the veil top and the cover top decides how
                    // the stop line climbs the wall, with exact double comparisons in the equality
                    // branches and an empty path when the point is above the cover top. Strictly
                    // below the veil top, the soil point is joined directly from the veil foot.
                    coordinates.add(new Coordinate(soilInfo.getSoilTopLevelPoint().getX(), soilInfo.getSoilTopLevelPoint().getY()));
                } else if (soilInfo.getSoilTopLevelPoint().getY() == y + wall.getVeilHeight()) {
                    // At exactly veil-top height with no cover, a soil point clearly downstream of
                    // the upstream top corner, beyond the 1.e-3 tolerance of
                    // Tools.areApproximatelyEqual, lies on the top of the veil rather than against
                    // its face, so there is no plane. With the corner at 2.35, a soil point at x =
                    // 3 returns the empty path.
                    if (wall.getCoverHeight() == 0.) {
                        if (soilInfo.getSoilTopLevelPoint().getX() > x + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight()
                                && !Tools.areApproximatelyEqual(soilInfo.getSoilTopLevelPoint().getX(), x + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight(), 1.e-3)) {

                            // Wall does not intersect fictitious plane
                            return path;

                        }
                        coordinates.add(new Coordinate(soilInfo.getSoilTopLevelPoint().getX(), soilInfo.getSoilTopLevelPoint().getY()));
                    } else {
                        // With a cover, a soil point at veil-top height is accepted without the
                        // abscissa check.
                        coordinates.add(new Coordinate(soilInfo.getSoilTopLevelPoint().getX(), soilInfo.getSoilTopLevelPoint().getY()));
                    }
                } else if (soilInfo.getSoilTopLevelPoint().getY() < y + wall.getVeilHeight() + wall.getCoverHeight()) {
                    // Between the veil top and the cover top the stop line passes the upstream
                    // veil top corner first, then rises to the soil point along the cover's
                    // upstream side.
                    x += Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
                    y += wall.getVeilHeight();
                    coordinates.add(new Coordinate(x, y));
                    coordinates.add(new Coordinate(soilInfo.getSoilTopLevelPoint().getX(), soilInfo.getSoilTopLevelPoint().getY()));
                } else if (soilInfo.getSoilTopLevelPoint().getY() == y + wall.getVeilHeight() + wall.getCoverHeight()) {
                    // At exactly cover-top height the same abscissa test applies; the upstream
                    // veil top corner is also the cover's upstream edge, so a soil point clearly
                    // downstream of it lies on the cover top.
                    if (soilInfo.getSoilTopLevelPoint().getX() > x + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight()
                            && !Tools.areApproximatelyEqual(soilInfo.getSoilTopLevelPoint().getX(), x + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight(), 1.e-3)) {

                        // Wall does not intersect fictitious plane
                        return path;

                    }
                    x += Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
                    y += wall.getVeilHeight();
                    coordinates.add(new Coordinate(x, y));
                    coordinates.add(new Coordinate(soilInfo.getSoilTopLevelPoint().getX(), soilInfo.getSoilTopLevelPoint().getY()));
                } else {

                    // Wall does not intersect fictitious plane
                    return path;

                }

                // Last point (arbitrary), far enough away from soil top level point along soil top
                final double arbitraryLength = 2. * (wall.getVeilHeight() + wall.getCoverHeight());
                // The soil surface is extended upstream, towards negative x, by twice the wall
                // height above the footer, rising by tan(soil top angle) per unit. With a veil of
                // 4 and a cover of 0.5 the length is 9, and a 20° angle raises the end by 9 ×
                // 0.364 ≈ 3.28. The hook line uses the same length, so crossings beyond that reach
                // are not found.
                coordinates.add(new Coordinate(soilInfo.getSoilTopLevelPoint().getX() - arbitraryLength,
                        soilInfo.getSoilTopLevelPoint().getY() + Math.tan(soilInfo.getSoilTopAngle() * PI / 180.) * arbitraryLength));

                // The points become a JTS line string with the project's shared geometry factory;
                // toArray yields a separate array, so clearing the list afterwards leaves this
                // line intact.
                final LineString stopLineString = new LineString(
                        new CoordinateArraySequence(coordinates.stream().toArray(i -> new Coordinate[i])),
                        ProjectUtils.GEOMETRY_FACTORY);

                // Points that will define hook line
                coordinates.clear();

                // The hook line starts at the reference point, the upstream top corner of the
                // footer, not at the veil foot.
                x = referencePoint.getX();
                y = referencePoint.getY();
                coordinates.add(new Coordinate(x, y));

                // The supplier is read only here, after every early return, so it is not evaluated
                // when the soil point rules out a plane. Theta is measured from the positive x
                // axis: 90 points straight up, 0 runs horizontally downstream towards the veil;
                // with theta 60 and a length of 9 the end lies 4.5 right and about 7.79 up.
                final double theta = thetaSupplier.getAsDouble();
                x += Math.cos(theta * PI / 180.) * arbitraryLength;
                y += Math.sin(theta * PI / 180.) * arbitraryLength;
                coordinates.add(new Coordinate(x, y));

                final LineString hookLineString = new LineString(
                        new CoordinateArraySequence(coordinates.stream().toArray(i -> new Coordinate[i])),
                        ProjectUtils.GEOMETRY_FACTORY);

                // JTS returns a Point for a single crossing and a MultiPoint for several; only
                // these two are used, taking the first component of a MultiPoint in the order JTS
                // gives, and any other geometry type leaves the limit null and the path empty.
                final Geometry geometry = stopLineString.intersection(hookLineString);
                com.vividsolutions.jts.geom.Point fictitiousPlaneLowerLimit = null;
                if (geometry instanceof com.vividsolutions.jts.geom.Point) {
                    fictitiousPlaneLowerLimit = (com.vividsolutions.jts.geom.Point) geometry;
                } else if (geometry instanceof MultiPoint) {
                    fictitiousPlaneLowerLimit = (com.vividsolutions.jts.geom.Point) ((MultiPoint) geometry).getGeometryN(0);
                }
                // The drawn plane starts at the footer bottom below the reference, rises to the
                // reference corner and then follows the hook line to its crossing with the stop
                // line.
                if (fictitiousPlaneLowerLimit != null) {

                    // Fictitious plane starts at bottom of footer,
                    // but as soon as user specifies base points, we must correct visualization:
                    // fictitious plane should then be consistent with user-specified base points

                    x = referencePoint.getX();
                    y = referencePoint.getY();
                    y -= wall.getFooterHeight();

                    final ReadOnlyWallInfo wallInfo =
                            situation.getWallInfoForWall(wall);
                    // Same manual-base correction as for the gravity wall, measured against the
                    // footer bottom rather than the reference height.
                    if (wallInfo.getBaseDeterminationType() == WallBaseDeterminationType.MANUAL_BASE
                            && wallInfo.isBasePoint1YEntered()
                            && wallInfo.getBasePoint1Y() != y) {
                        path.moveTo(x, wallInfo.getBasePoint1Y());
                        path.lineTo(x, y);
                    } else {
                        path.moveTo(x, y);
                    }
                    // y returns to the reference height while x stays at the reference abscissa,
                    // so the next segment is the footer's upstream edge.
                    y += wall.getFooterHeight();
                    path.lineTo(x, y);

                    // After the crossing, the path continues along the stop line only when the
                    // crossing lies below the soil top level point; a crossing on the soil surface
                    // ends the plane there.
                    path.lineTo(fictitiousPlaneLowerLimit.getCoordinate().x, fictitiousPlaneLowerLimit.getCoordinate().y);

                    // If hook line meets stop line below soil top level point...
                    if (fictitiousPlaneLowerLimit.getCoordinate().y < soilInfo.getSoilTopLevelPoint().getY()) {

                        // If the soil point is above the veil top but the crossing is below it,
                        // the stop line bends at the upstream veil top corner, so that corner is
                        // added before the soil point. With the reference at 0, a veil of 4, a
                        // soil point at 4.3 and a crossing at 2, the path gains the corner at
                        // height 4.
                        if (soilInfo.getSoilTopLevelPoint().getY() > y + wall.getVeilHeight()
                                && fictitiousPlaneLowerLimit.getCoordinate().y < y + wall.getVeilHeight()) {

                            // x still holds the reference abscissa, so the heel width plus the
                            // batter inset gives the upstream veil top corner, the same point the
                            // stop line used.
                            x += wall.getHeelWidth();
                            x += Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
                            y += wall.getVeilHeight();
                            path.lineTo(x, y);

                        }

                        // ...continue up to soil top level point
                        path.lineTo(soilInfo.getSoilTopLevelPoint().getX(), soilInfo.getSoilTopLevelPoint().getY());

                    }
                }
            }
            return path;

        }

        // Same construction as the gravity wall's passive plane, but the foot is the downstream
        // bottom corner of the footer, one footer height below the reference, so the vertical also
        // spans the footer's downstream edge.
        @Override
        public Path2D getPassiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                             final ReadOnlySituation situation,
                                                             final WallSoilInfo soilInfo) {

            // Initialization
            final Path2D path = new Path2D.Double();

            // Computing fictitious plane if soil info is complete
            if (soilInfo.getState() == WallSoilInfoState.COMPLETED) {

                final Point2D referencePoint = wall.getReferencePoint();

                double x = referencePoint.getX();
                double y = referencePoint.getY();

                // Bottom of footer
                x += wall.getTotalBaseWidth();
                y -= wall.getFooterHeight();

                // Fictitious plane starts at downstream bottom of footer,
                // but as soon as user specifies base points, we must correct visualization:
                // fictitious plane should then be consistent with user-specified base points

                final ReadOnlyWallInfo wallInfo =
                        situation.getWallInfoForWall(wall);
                if (wallInfo.getBaseDeterminationType() == WallBaseDeterminationType.MANUAL_BASE
                        && wallInfo.isBasePoint2YEntered()
                        && wallInfo.getBasePoint2Y() != y) {
                    path.moveTo(x, wallInfo.getBasePoint2Y());
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                }

                final Line verticalLine =
                        new Line(
                                new Vector2D(x, y),
                                new Vector2D(x, y + 1.),
                                1.e-10);
                final Line infiniteWallHookLine =
                        new Line(
                                new Vector2D(
                                        soilInfo.getSoilTopLevelPoint().getX(),
                                        soilInfo.getSoilTopLevelPoint().getY()),
                                new Vector2D(
                                        soilInfo.getSoilTopLevelPoint().getX() + Math.cos(soilInfo.getSoilTopAngle() * PI / 180.),
                                        soilInfo.getSoilTopLevelPoint().getY() + Math.sin(soilInfo.getSoilTopAngle() * PI / 180.)),
                                1.e-10);
                Vector2D intersectionPoint = verticalLine.intersection(infiniteWallHookLine);
                if (intersectionPoint != null) {
                    path.lineTo(intersectionPoint.getX(), intersectionPoint.getY());
                }
            }
            return path;

        }

    },

    /**
     * T wall.
     */
    T_WALL {

        @Override
        public String toString() {
            return Resource.getLabel("mur_t");
        }

        @Override
        public Range getXRange(final ReadOnlyWall wall) {
            final Point2D referencePoint = wall.getReferencePoint();
            final double x = referencePoint.getX();
            return new Range(x, x + wall.getTotalBaseWidth());
        }

        // Same outline as the L wall except for the toe: after rising at the downstream footer
        // edge, the path steps back upstream by the skate width before climbing the veil, so the
        // footer projects downstream of the veil.
        @Override
        public Sequence<Shape> getShapes(final ReadOnlyWall wall) {

            final Point2D referencePoint = wall.getReferencePoint();
            double x = referencePoint.getX();
            double y = referencePoint.getY();
            final Path2D path = new Path2D.Double();
            path.moveTo(x, y);
            y -= wall.getFooterHeight();
            path.lineTo(x, y);
            if (wall.getSpadeHeight() != 0.) {

                // Spade
                x += wall.getSpadeHorizontalOffset() - wall.getUpperSpadeWidth() / 2.;
                path.lineTo(x, y);
                x = referencePoint.getX() + wall.getSpadeHorizontalOffset() - wall.getLowerSpadeWidth() / 2.;
                y -= wall.getSpadeHeight();
                path.lineTo(x, y);
                x += wall.getLowerSpadeWidth();
                path.lineTo(x, y);
                x = referencePoint.getX() + wall.getSpadeHorizontalOffset() + wall.getUpperSpadeWidth() / 2.;
                y += wall.getSpadeHeight();
                path.lineTo(x, y);
                x = referencePoint.getX() + wall.getTotalBaseWidth();
                path.lineTo(x, y);

            } else {

                // No spade
                x += wall.getTotalBaseWidth();
                path.lineTo(x, y);

            }
            y += wall.getFooterHeight();
            path.lineTo(x, y);
            // With a base of 5 and a skate of 1, the veil's downstream foot is at the reference
            // abscissa plus 4; a zero skate width reproduces the L-wall outline.
            x -= wall.getSkateWidth();
            path.lineTo(x, y);
            x -= Math.tan(wall.getDownstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
            y += wall.getVeilHeight();
            path.lineTo(x, y);
            if (wall.getCoverHeight() != 0.) {

                // Cover if any
                y += wall.getCoverHeight();
                path.lineTo(x, y);
                x = referencePoint.getX() + wall.getHeelWidth() + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
                path.lineTo(x, y);
                y -= wall.getCoverHeight();
                path.lineTo(x, y);

            } else {

                // No cover
                x = referencePoint.getX() + wall.getHeelWidth() + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
                path.lineTo(x, y);

            }
            x = referencePoint.getX() + wall.getHeelWidth();
            y = referencePoint.getY();
            path.lineTo(x, y);
            path.closePath();
            return new SmartList(1).add2(path);

        }

        // The base line, flank and both planes depend only on the footer, heel and veil, which the
        // T wall shares with the L wall, so L_WALL's implementations are reused and any change
        // there applies to both types.
        @Override
        public Line2D getAutomaticallyDeterminedBaseLine(ReadOnlyWall wall) {
            return L_WALL.getAutomaticallyDeterminedBaseLine(wall);
        }

        // The flank starts at the heel, as for the L wall; the skate lies downstream and does not
        // affect it.
        @Override
        public Path2D getUpstreamFlank(ReadOnlyWall wall) {
            return L_WALL.getUpstreamFlank(wall);
        }

        // The active plane is built on the upstream side from heel and veil alone, so the skate
        // width plays no part; the theta supplier is passed through unchanged.
        @Override
        public Path2D getActiveEarthPressureFictitiousPlane(ReadOnlyWall wall,
                                                            ReadOnlySituation situation,
                                                            WallSoilInfo soilInfo,
                                                            final DoubleSupplier thetaSupplier) {
            return L_WALL.getActiveEarthPressureFictitiousPlane(wall, situation, soilInfo, thetaSupplier);
        }

        // The passive foot is the downstream bottom footer corner, which lies at the total base
        // width for both types.
        @Override
        public Path2D getPassiveEarthPressureFictitiousPlane(ReadOnlyWall wall,
                                                             ReadOnlySituation situation,
                                                             WallSoilInfo soilInfo) {
            return L_WALL.getPassiveEarthPressureFictitiousPlane(wall, situation, soilInfo);
        }

    },

    /**
     * Concrete cellular wall.
     */
    CONCRETE_CELLULAR_WALL {

        @Override
        public String toString() {
            return Resource.getLabel("mur_cellulaire_beton");
        }

        // The span comes from the block shapes rather than a single width, since blocks may be
        // offset: the smallest left edge and the largest right edge of their bounding boxes. The
        // shapes are rebuilt on each call, and a wall with no blocks gives the range [0, 0].
        @Override
        public Range getXRange(final ReadOnlyWall wall) {

            final Sequence<Shape> shapes = getShapes(wall);
            final double minX =
                    shapes.stream()
                            .map(Shape::getBounds2D)
                            .mapToDouble(RectangularShape::getMinX)
                            .min()
                            .orElse(0);
            final double maxX =
                    shapes.stream()
                            .map(Shape::getBounds2D)
                            .mapToDouble(RectangularShape::getMaxX)
                            .max()
                            .orElse(0);

            return new Range(minX, maxX);

        }

        // Blocks are stacked upwards from the reference point, which is the downstream bottom
        // corner of block 0; each block is a rectangle extending upstream, towards negative x, by
        // its width. Each following block's downstream corner moves upstream by its own
        // previous-block offset and up by the height of the block below. From (10, 0), a block 0
        // of height 1 and a block 1 with offset 0.5 and width 2.5 give block 1 the x span 7 to 9.5
        // at heights 1 to 2.
        @Override
        public Sequence<Shape> getShapes(final ReadOnlyWall wall) {

            // Capacity sized to the block count, one shape per block.
            final List2<Shape> shapes =
                    new SmartList(wall.getBlockCount());

            final Point2D referencePoint = wall.getReferencePoint();

            double currentX = referencePoint.getX();
            double currentY = referencePoint.getY();
            double baseBlockOffset;
            for (int i = 0; i < wall.getBlockCount(); i++) {
                final ReadOnlyBlock block = wall.getBlock(i);
                if (i > 0) {
                    baseBlockOffset = block.getPreviousBlockOffset();
                    currentX -= baseBlockOffset;
                    currentY += wall.getBlock(i - 1).getHeight();
                }
                double x = currentX;
                double y = currentY;

                // Rectangle
                final Path2D path = new Path2D.Double();
                path.moveTo(x, y);
                y += block.getHeight();
                path.lineTo(x, y);
                x -= block.getWidth();
                path.lineTo(x, y);
                y -= block.getHeight();
                path.lineTo(x, y);
                path.closePath();
                shapes.add(path);
            }
            return shapes;

        }

        // The automatic base runs along the bottom of block 0, from its upstream corner to the
        // reference point; with no blocks both ends coincide at the reference point.
        @Override
        public Line2D getAutomaticallyDeterminedBaseLine(ReadOnlyWall wall) {
            final Point2D referencePoint = wall.getReferencePoint();
            final double baseWidth =
                    (wall.getBlockCount() >= 1) ?
                            wall.getBlock(0).getWidth()
                            : 0.;
            return new Line2D.Double(referencePoint.getX() - baseWidth, referencePoint.getY(),
                    referencePoint.getX(), referencePoint.getY());
        }

        // Stacked blocks have no single upstream face, so an empty path is returned, as the
        // abstract contract allows.
        @Override
        public Path2D getUpstreamFlank(ReadOnlyWall wall) {
            return new Path2D.Double();
        }

        // Approximates the upstream side of the stacked blocks with one straight line and draws it
        // from the reference height up to the soil top line. With two or more blocks the line
        // passes through two upstream bottom corners chosen below; with one block it is that
        // block's vertical upstream side; with none the path stays empty.
        @Override
        public Path2D getActiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                            final ReadOnlySituation situation,
                                                            final WallSoilInfo soilInfo,
                                                            final DoubleSupplier thetaSupplier) {

            // Initialization
            final Path2D path = new Path2D.Double();

            // Computing fictitious plane if soil info is complete
            if (soilInfo.getState() == WallSoilInfoState.COMPLETED) {

                final Point2D referencePoint = wall.getReferencePoint();

                double x = referencePoint.getX();
                double y = referencePoint.getY();

                Point2D linePoint1 = null, linePoint2 = null;

                if (wall.getBlockCount() >= 2) {

                    final Point2D[] points = new Point2D[wall.getBlockCount()];

                    // Upstream bottom corner of each block
                    double baseBlockOffset;
                    // Corner i is block i's upstream bottom corner: the running downstream
                    // abscissa, shifted by each offset, minus the block width, at the sum of the
                    // heights below it.
                    for (int i = 0; i < points.length; i++) {
                        final ReadOnlyBlock block = wall.getBlock(i);
                        if (i > 0) {
                            baseBlockOffset = block.getPreviousBlockOffset();
                            x -= baseBlockOffset;
                        }
                        points[i] = new Point2D.Double(x - block.getWidth(), y);
                        y += block.getHeight();
                    }

                    // Line through two corners leaving all corners on the same side, with the smallest cumulated distance
                    final Map<int[], Double> map = new HashMap<>();
                    // Every pair i < j is a candidate line, kept only if no corner gives a
                    // negative relativeCCW against it, so all corners lie on one side or on it;
                    // its score is the sum of their distances to the infinite line. The endpoints
                    // score 0, and a collinear corner beyond point j is accepted while one before
                    // point i rejects the pair.
                    for (int i = 0; i < points.length; i++) {
                        for (int j = i + 1; j < points.length; j++) {
                            double cumulatedDistance = 0.;
                            boolean isAcceptedLine = true;
                            for (int k = 0; k < points.length; k++) {
                                if (Line2D.relativeCCW(points[i].getX(), points[i].getY(),
                                        points[j].getX(), points[j].getY(),
                                        points[k].getX(), points[k].getY()) >= 0) {
                                    cumulatedDistance += Line2D.ptLineDist(points[i].getX(), points[i].getY(),
                                            points[j].getX(), points[j].getY(),
                                            points[k].getX(), points[k].getY());
                                } else {
                                    isAcceptedLine = false;
                                    break;
                                }
                            }
                            if (isAcceptedLine) {
                                // int[] keys hash by identity, so each pair is its own entry; the
                                // map is only streamed, never looked up by key.
                                map.put(new int[]{i, j}, cumulatedDistance);
                            }
                        }
                    }
                    // The pair with the smallest score wins. For corners (7, 0), (5, 1), (6, 2),
                    // pair 0–1 keeps corner 2 on the positive side at 3/√5 ≈ 1.34, pair 1–2 keeps
                    // corner 0 at 3/√2 ≈ 2.12, and pair 0–2 is rejected because corner 1 gives a
                    // negative result, so corners 0 and 1 define the line.
                    final int[] bestLinePointIndices =
                            map.entrySet().stream()
                                    .min(
                                            (entry1, entry2) ->
                                                    entry1.getValue()
                                                            .compareTo(entry2.getValue()))
                                    .map(Map.Entry::getKey)
                                    .orElse(null);
                    // If no pair qualifies, both line points stay null and the path stays empty.
                    if (bestLinePointIndices != null) {
                        linePoint1 = points[bestLinePointIndices[0]];
                        linePoint2 = points[bestLinePointIndices[1]];
                    }

                } else if (wall.getBlockCount() == 1) {

                    // A single block gives a vertical line through its upstream bottom and top
                    // corners.
                    linePoint1 = new Point2D.Double(x - wall.getBlock(0).getWidth(), y);
                    linePoint2 = new Point2D.Double(x - wall.getBlock(0).getWidth(), y + wall.getBlock(0).getHeight());

                }

                if (linePoint1 != null && linePoint2 != null) {

                    // The chosen line is first intersected with the horizontal through the
                    // reference point, giving the plane's foot at base level; a horizontal chosen
                    // line is parallel to it, yields null and leaves the path empty.
                    final Line line =
                            new Line(
                                    new Vector2D(linePoint1.getX(), linePoint1.getY()),
                                    new Vector2D(linePoint2.getX(), linePoint2.getY()),
                                    1.e-10);
                    Vector2D intersectionPoint = line.intersection(
                            new Line(
                                    new Vector2D(
                                            referencePoint.getX(),
                                            referencePoint.getY()),
                                    new Vector2D(
                                            referencePoint.getX() - 1.,
                                            referencePoint.getY()),
                                    1.e-10));
                    if (intersectionPoint != null) {
                        path.moveTo(intersectionPoint.getX(), intersectionPoint.getY());
                        // The end is where the line meets the soil top line through the soil top
                        // level point, here with direction (−cos a, sin a), so a positive soil top
                        // angle rises upstream, unlike the (cos a, sin a) of the passive planes.
                        // Without that crossing the path holds only its starting point.
                        intersectionPoint = line.intersection(
                                new Line(
                                        new Vector2D(
                                                soilInfo.getSoilTopLevelPoint().getX(),
                                                soilInfo.getSoilTopLevelPoint().getY()),
                                        new Vector2D(
                                                soilInfo.getSoilTopLevelPoint().getX() - Math.cos(soilInfo.getSoilTopAngle() * PI / 180.),
                                                soilInfo.getSoilTopLevelPoint().getY() + Math.sin(soilInfo.getSoilTopAngle() * PI / 180.)),
                                        1.e-10));
                        if (intersectionPoint != null) {
                            path.lineTo(intersectionPoint.getX(), intersectionPoint.getY());
                        }
                    }
                }
            }
            return path;

        }

        // Passive plane rising vertically from the reference point, the downstream bottom corner
        // of block 0, to the soil top line; unlike the gravity and L walls there is no manual-base
        // segment.
        @Override
        public Path2D getPassiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                             final ReadOnlySituation situation,
                                                             final WallSoilInfo soilInfo) {

            // Initialization
            final Path2D path = new Path2D.Double();

            // Computing fictitious plane if soil info is complete
            if (soilInfo.getState() == WallSoilInfoState.COMPLETED) {

                final Point2D referencePoint = wall.getReferencePoint();

                double x = referencePoint.getX();
                double y = referencePoint.getY();
                path.moveTo(x, y);

                final Line verticalLine =
                        new Line(
                                new Vector2D(x, y),
                                new Vector2D(x, y + 1.),
                                1.e-10);
                final Line infiniteWallHookLine =
                        new Line(
                                new Vector2D(
                                        soilInfo.getSoilTopLevelPoint().getX(),
                                        soilInfo.getSoilTopLevelPoint().getY()),
                                new Vector2D(
                                        soilInfo.getSoilTopLevelPoint().getX() + Math.cos(soilInfo.getSoilTopAngle() * PI / 180.),
                                        soilInfo.getSoilTopLevelPoint().getY() + Math.sin(soilInfo.getSoilTopAngle() * PI / 180.)),
                                1.e-10);
                Vector2D intersectionPoint = verticalLine.intersection(infiniteWallHookLine);
                if (intersectionPoint != null) {
                    path.lineTo(intersectionPoint.getX(), intersectionPoint.getY());
                }
            }
            return path;

        }

    },

    /**
     * Gabion cellular wall.
     */
    GABION_CELLULAR_WALL {

        @Override
        public String toString() {
            return Resource.getLabel("mur_cellulaire_gabions");
        }

        // Same bounding-box span as the concrete cellular wall, here taken over the tilted block
        // shapes, so rotated corners are included.
        @Override
        public Range getXRange(final ReadOnlyWall wall) {

            final Sequence<Shape> shapes = getShapes(wall);
            final double minX =
                    shapes.stream()
                            .map(Shape::getBounds2D)
                            .mapToDouble(RectangularShape::getMinX)
                            .min()
                            .orElse(0);
            final double maxX =
                    shapes.stream()
                            .map(Shape::getBounds2D)
                            .mapToDouble(RectangularShape::getMaxX)
                            .max()
                            .orElse(0);

            return new Range(minX, maxX);

        }

        // Blocks are stacked along an axis tilted by the base slope s, in degrees: a block's
        // height runs along (−sin s, cos s) and its width along (−cos s, −sin s). These directions
        // are perpendicular, so each block is a rectangle rotated by s. Each block's downstream
        // bottom corner is its predecessor's moved by that predecessor's height along the height
        // direction; the previous-block offset is not read here.
        @Override
        public Sequence<Shape> getShapes(final ReadOnlyWall wall) {

            final List2<Shape> shapes =
                    new SmartList(wall.getBlockCount());

            final Point2D referencePoint = wall.getReferencePoint();

            double currentX = referencePoint.getX();
            double currentY = referencePoint.getY();
            double baseBlockOffset;
            for (int i = 0; i < wall.getBlockCount(); i++) {
                final ReadOnlyBlock block = wall.getBlock(i);
                if (i > 0) {
                    // With s = 10° and a lower block of height 1, the next block starts about
                    // 0.174 upstream and 0.985 higher; with s = 0 this reduces to a vertical stack
                    // with no offset.
                    baseBlockOffset = Math.sin(wall.getBaseSlope() * PI / 180.) * wall.getBlock(i - 1).getHeight();
                    currentX -= baseBlockOffset;
                    currentY += Math.cos(wall.getBaseSlope() * PI / 180.) * wall.getBlock(i - 1).getHeight();
                }
                double x = currentX;
                double y = currentY;

                // Parallelogram
                final Path2D path = new Path2D.Double();
                path.moveTo(x, y);
                x -= Math.sin(wall.getBaseSlope() * PI / 180.) * block.getHeight();
                y += Math.cos(wall.getBaseSlope() * PI / 180.) * block.getHeight();
                path.lineTo(x, y);
                x -= Math.cos(wall.getBaseSlope() * PI / 180.) * block.getWidth();
                y -= Math.sin(wall.getBaseSlope() * PI / 180.) * block.getWidth();
                path.lineTo(x, y);
                x += Math.sin(wall.getBaseSlope() * PI / 180.) * block.getHeight();
                y -= Math.cos(wall.getBaseSlope() * PI / 180.) * block.getHeight();
                path.lineTo(x, y);
                path.closePath();
                shapes.add(path);
            }
            return shapes;

        }

        // The base follows the bottom edge of block 0 from its upstream corner, one block width
        // along (−cos s, −sin s) from the reference, to the reference point; a width of 3 at s =
        // 10° starts it about 2.954 left of and 0.521 below the reference.
        @Override
        public Line2D getAutomaticallyDeterminedBaseLine(ReadOnlyWall wall) {
            final Point2D referencePoint = wall.getReferencePoint();
            final double baseWidth =
                    (wall.getBlockCount() >= 1) ?
                            wall.getBlock(0).getWidth()
                            : 0.;
            return new Line2D.Double(referencePoint.getX() - baseWidth
                    * Math.cos(wall.getBaseSlope() * PI / 180.),
                    referencePoint.getY() - baseWidth * Math.sin(wall.getBaseSlope() * PI / 180.),
                    referencePoint.getX(), referencePoint.getY());
        }

        @Override
        public Path2D getUpstreamFlank(ReadOnlyWall wall) {
            return new Path2D.Double();
        }

        // Same line-fitting construction as the concrete cellular wall, but through each block's
        // upstream top corner, and the foot is taken on the tilted bottom line of block 0 rather
        // than on the horizontal through the reference.
        @Override
        public Path2D getActiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                            final ReadOnlySituation situation,
                                                            final WallSoilInfo soilInfo,
                                                            final DoubleSupplier thetaSupplier) {

            // Initialization
            final Path2D path = new Path2D.Double();

            // Computing fictitious plane if soil info is complete
            if (soilInfo.getState() == WallSoilInfoState.COMPLETED) {

                final Point2D referencePoint = wall.getReferencePoint();

                double x = referencePoint.getX(), y = referencePoint.getY();

                Point2D linePoint1 = null, linePoint2 = null;

                if (wall.getBlockCount() >= 2) {

                    final Point2D[] points = new Point2D[wall.getBlockCount()];

                    // Upstream top corner of each block
                    double baseBlockOffset;
                    // The running corner advances by the previous block's height along the tilted
                    // axis before block i's corner is computed.
                    for (int i = 0; i < points.length; i++) {
                        if (i > 0) {
                            baseBlockOffset = Math.sin(wall.getBaseSlope() * PI / 180.) * wall.getBlock(i - 1).getHeight();
                            x -= baseBlockOffset;
                            y += Math.cos(wall.getBaseSlope() * PI / 180.) * wall.getBlock(i - 1).getHeight();
                        }
                        final ReadOnlyBlock block = wall.getBlock(i);
                        // Upstream top corner: the block's downstream bottom corner plus its width
                        // along (−cos s, −sin s) and its height along (−sin s, cos s).
                        points[i] = new Point2D.Double(
                                x - Math.cos(wall.getBaseSlope() * PI / 180.) * block.getWidth()
                                        - Math.sin(wall.getBaseSlope() * PI / 180.) * block.getHeight(),
                                y - Math.sin(wall.getBaseSlope() * PI / 180.) * block.getWidth()
                                        + Math.cos(wall.getBaseSlope() * PI / 180.) * block.getHeight());
                    }

                    // Line through two corners leaving all corners on the same side, with the smallest cumulated distance
                    final Map<int[], Double> map = new HashMap<>();
                    // Pair scoring and selection match the concrete cellular wall, applied to the
                    // top corners instead of the bottom ones.
                    for (int i = 0; i < points.length; i++) {
                        for (int j = i + 1; j < points.length; j++) {
                            double cumulatedDistance = 0.;
                            boolean isAcceptedLine = true;
                            for (int k = 0; k < points.length; k++) {
                                if (Line2D.relativeCCW(points[i].getX(), points[i].getY(),
                                        points[j].getX(), points[j].getY(),
                                        points[k].getX(), points[k].getY()) >= 0) {
                                    cumulatedDistance += Line2D.ptLineDist(points[i].getX(), points[i].getY(),
                                            points[j].getX(), points[j].getY(),
                                            points[k].getX(), points[k].getY());
                                } else {
                                    isAcceptedLine = false;
                                    break;
                                }
                            }
                            if (isAcceptedLine) {
                                map.put(new int[]{i, j}, cumulatedDistance);
                            }
                        }
                    }
                    final int[] bestLinePointIndices =
                            map.entrySet().stream()
                                    .min(
                                            (entry1, entry2) ->
                                                    entry1.getValue()
                                                            .compareTo(entry2.getValue()))
                                    .map(Map.Entry::getKey)
                                    .orElse(null);
                    if (bestLinePointIndices != null) {
                        linePoint1 = points[bestLinePointIndices[0]];
                        linePoint2 = points[bestLinePointIndices[1]];
                    }

                } else if (wall.getBlockCount() == 1) {

                    // A single block gives the line along its upstream side, from its upstream
                    // bottom corner to its upstream top corner.
                    linePoint1 = new Point2D.Double(
                            x - Math.cos(wall.getBaseSlope() * PI / 180.) * (wall.getBlock(0).getWidth()),
                            y - Math.sin(wall.getBaseSlope() * PI / 180.) * (wall.getBlock(0).getWidth()));
                    linePoint2 = new Point2D.Double(
                            x - Math.cos(wall.getBaseSlope() * PI / 180.) * (wall.getBlock(0).getWidth())
                                    - Math.sin(wall.getBaseSlope() * PI / 180.) * (wall.getBlock(0).getHeight()),
                            y - Math.sin(wall.getBaseSlope() * PI / 180.) * (wall.getBlock(0).getWidth())
                                    + Math.cos(wall.getBaseSlope() * PI / 180.) * (wall.getBlock(0).getHeight()));

                }

                if (linePoint1 != null && linePoint2 != null) {

                    final Line line =
                            new Line(
                                    new Vector2D(linePoint1.getX(), linePoint1.getY()),
                                    new Vector2D(linePoint2.getX(), linePoint2.getY()),
                                    1.e-10);
                    // The foot is the crossing with the line along block 0's bottom edge, through
                    // the reference point and its upstream bottom corner; block 0 exists here
                    // because both line points are set only when there is at least one block.
                    Vector2D intersectionPoint = line.intersection(
                            new Line(
                                    new Vector2D(
                                            referencePoint.getX(),
                                            referencePoint.getY()),
                                    new Vector2D(
                                            referencePoint.getX() - Math.cos(wall.getBaseSlope() * PI / 180.) * (wall.getBlock(0).getWidth()),
                                            referencePoint.getY() - Math.sin(wall.getBaseSlope() * PI / 180.) * (wall.getBlock(0).getWidth())),
                                    1.e-10));
                    if (intersectionPoint != null) {
                        path.moveTo(intersectionPoint.getX(), intersectionPoint.getY());
                        // The end uses the same upstream-rising soil top line as the concrete
                        // cellular wall.
                        intersectionPoint = line.intersection(
                                new Line(
                                        new Vector2D(
                                                soilInfo.getSoilTopLevelPoint().getX(),
                                                soilInfo.getSoilTopLevelPoint().getY()),
                                        new Vector2D(
                                                soilInfo.getSoilTopLevelPoint().getX() - Math.cos(soilInfo.getSoilTopAngle() * PI / 180.),
                                                soilInfo.getSoilTopLevelPoint().getY() + Math.sin(soilInfo.getSoilTopAngle() * PI / 180.)),
                                        1.e-10));
                        if (intersectionPoint != null) {
                            path.lineTo(intersectionPoint.getX(), intersectionPoint.getY());
                        }
                    }

                }
            }
            return path;

        }

        // Reuses the concrete cellular passive plane: a vertical from the reference point to the
        // soil top line, so the base slope does not tilt it.
        @Override
        public Path2D getPassiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                             final ReadOnlySituation situation,
                                                             final WallSoilInfo soilInfo) {
            return CONCRETE_CELLULAR_WALL.getPassiveEarthPressureFictitiousPlane(wall, situation, soilInfo);
        }

    },

    /**
     * Masonry wall.
     */
    MASONRY_WALL {

        @Override
        public String toString() {
            return Resource.getLabel("mur_maconnerie");
        }

        // The range is the base span from the reference abscissa, as for the gravity wall.
        @Override
        public Range getXRange(final ReadOnlyWall wall) {
            final Point2D referencePoint = wall.getReferencePoint();
            final double x = referencePoint.getX();
            return new Range(x, x + wall.getTotalBaseWidth());
        }

        // A single trapezoid: the base, the downstream face inset by its batter, the top at veil
        // height and the upstream face back to the reference; spade and cover values are not read.
        @Override
        public Sequence<Shape> getShapes(final ReadOnlyWall wall) {

            final Point2D referencePoint = wall.getReferencePoint();
            double x = referencePoint.getX();
            double y = referencePoint.getY();
            final Path2D path = new Path2D.Double();
            path.moveTo(x, y);
            x += wall.getTotalBaseWidth();
            path.lineTo(x, y);
            x -= Math.tan(wall.getDownstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
            y += wall.getVeilHeight();
            path.lineTo(x, y);
            x = referencePoint.getX() + Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
            path.lineTo(x, y);
            path.closePath();
            return new SmartList(1).add2(path);

        }

        @Override
        public Line2D getAutomaticallyDeterminedBaseLine(ReadOnlyWall wall) {
            final Point2D referencePoint = wall.getReferencePoint();
            return new Line2D.Double(referencePoint.getX(), referencePoint.getY(),
                    referencePoint.getX() + wall.getTotalBaseWidth(), referencePoint.getY());
        }

        // Only the sloping upstream face, from the reference foot to the veil top, with no cover
        // segment.
        @Override
        public Path2D getUpstreamFlank(ReadOnlyWall wall) {

            // Initialization
            Path2D path = new Path2D.Double();
            Point2D referencePoint = wall.getReferencePoint();
            double x = referencePoint.getX();
            double y = referencePoint.getY();

            // Drawing upstream flank
            path.moveTo(x, y);
            x += Math.tan(wall.getUpstreamVeilBatter() * PI / 180.) * wall.getVeilHeight();
            y += wall.getVeilHeight();
            path.lineTo(x, y);
            return path;

        }

        // Adds a segment from the reference foot to the soil top level point only when that point
        // is at or below the veil top; otherwise the path holds just its starting point. No
        // manual-base correction is applied for this type.
        @Override
        public Path2D getActiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                            final ReadOnlySituation situation,
                                                            final WallSoilInfo soilInfo,
                                                            final DoubleSupplier thetaSupplier) {

            // Initialization
            final Path2D path = new Path2D.Double();

            // Computing fictitious plane if soil info is complete
            if (soilInfo.getState() == WallSoilInfoState.COMPLETED) {

                final Point2D referencePoint = wall.getReferencePoint();
                double x = referencePoint.getX(), y = referencePoint.getY();

                path.moveTo(x, y);

                if (soilInfo.getSoilTopLevelPoint().getY() <= referencePoint.getY() + wall.getVeilHeight()) {

                    // Fragment of fictitious plane intersecting only veil
                    path.lineTo(soilInfo.getSoilTopLevelPoint().getX(), soilInfo.getSoilTopLevelPoint().getY());

                }

                // If fictitious plane is above masonry wall veil, then fictitious plane is a single point, which cannot be displayed
            }
            return path;

        }

        // Vertical from the downstream base end to the soil top line, as for the gravity wall but
        // without the manual-base segment.
        @Override
        public Path2D getPassiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                             final ReadOnlySituation situation,
                                                             final WallSoilInfo soilInfo) {

            // Initialization
            final Path2D path = new Path2D.Double();

            // Computing fictitious plane if soil info is complete
            if (soilInfo.getState() == WallSoilInfoState.COMPLETED) {

                final Point2D referencePoint = wall.getReferencePoint();

                double x = referencePoint.getX();
                double y = referencePoint.getY();

                x += wall.getTotalBaseWidth();
                path.moveTo(x, y);

                final Line verticalLine =
                        new Line(
                                new Vector2D(x, y),
                                new Vector2D(x, y + 1.),
                                1.e-10);
                final Line infiniteWallHookLine =
                        new Line(
                                new Vector2D(
                                        soilInfo.getSoilTopLevelPoint().getX(),
                                        soilInfo.getSoilTopLevelPoint().getY()),
                                new Vector2D(
                                        soilInfo.getSoilTopLevelPoint().getX() + Math.cos(soilInfo.getSoilTopAngle() * PI / 180.),
                                        soilInfo.getSoilTopLevelPoint().getY() + Math.sin(soilInfo.getSoilTopAngle() * PI / 180.)),
                                1.e-10);
                Vector2D intersectionPoint = verticalLine.intersection(infiniteWallHookLine);
                if (intersectionPoint != null) {
                    path.lineTo(intersectionPoint.getX(), intersectionPoint.getY());
                }
            }
            return path;

        }

    };

    /**
     * For debugging purposes.
     */
    private static final boolean VERBOSE = false;

    /**
     * Gets the abscissa range for wall, for plotting.
     *
     * @param wall Wall for which the abscissa range must be computed.
     * @return Abscissa range for wall.
     */
    public abstract Range getXRange(final ReadOnlyWall wall);

    /**
     * Gets the shapes composing wall.
     *
     * @param wall Wall for which the shapes must be computed.
     * @return Shapes composing wall.
     */
    public abstract Sequence<Shape> getShapes(final ReadOnlyWall wall);

    /**
     * Gets the line automatically defined as the base for wall.
     *
     * @param wall Wall for which the automatically defined base line must be computed.
     * @return Automatically defined base line for wall.
     */
    public abstract Line2D getAutomaticallyDeterminedBaseLine(final ReadOnlyWall wall);

    /**
     * Gets the upstream flank for wall.
     * If wall does not have an obvious flank (as in case of cellular walls),
     * an empty path will be returned.
     *
     * @param wall Wall for which the upstream flank must be computed.
     * @return Path representing the upstream flank for wall.
     */
    public abstract Path2D getUpstreamFlank(final ReadOnlyWall wall);

    /**
     * Computes and return the shape of the active plane per Coulomb, for visualization of stress diagram on soil - wall interactions.
     * Returns an empty shape if soil info is incomplete.
     *
     * @param wall       Wall for which the fictitious plane must be computed.
     * @param situation  Situation in which the wall is.
     * @param soilInfo   Information about the soil behind wall.
     * @return Shape of the active plane per Coulomb.
     */
    public Path2D getActiveEarthPressureFictitiousPlane(final ReadOnlyWall wall, final ReadOnlySituation situation, final WallSoilInfo soilInfo) {
        // Default theta: the situation's active plane angle when its fictitious plane type is
        // INCLINED, otherwise 90, a vertical hook line. Only the L-wall implementation, shared by
        // the T wall, reads the supplier, so for the other types this choice has no effect.
        return getActiveEarthPressureFictitiousPlane(
                wall,
                situation,
                soilInfo,
                () ->
                        situation.getWallActiveEarthPressureFictitiousPlaneType() == FictitiousPlaneType.INCLINED ?
                                situation.getWallActiveEarthPressurePlaneAngle()
                                : 90.);
    }

    /**
     * Computes and return the shape of the active plane per Coulomb, for visualization of stress diagram on soil - wall interactions.
     * Returns an empty shape if soil info is incomplete.
     *
     * @param wall          Wall for which the fictitious plane must be computed.
     * @param situation     Situation in which the wall is.
     * @param soilInfo      Information about the soil behind wall.
     * @param thetaSupplier Supplier of the theta angle to use, in degrees.
     * @return Shape of the active plane per Coulomb.
     */
    public abstract Path2D getActiveEarthPressureFictitiousPlane(final ReadOnlyWall wall,
                                                                 final ReadOnlySituation situation,
                                                                 final WallSoilInfo soilInfo,
                                                                 final DoubleSupplier thetaSupplier);

    /**
     * Computes and return the shape of the passive plane per Coulomb, for visualization of stress diagram on soil - wall interactions.
     * Returns an empty shape if soil info is incomplete.
     *
     * @param wall      Wall for which the fictitious plane must be computed.
     * @param situation Situation in which the wall is.
     * @param soilInfo  Information about the soil behind wall.
     * @return Shape of the passive plane per Coulomb.
     */
    public abstract Path2D getPassiveEarthPressureFictitiousPlane(final ReadOnlyWall wall, final ReadOnlySituation situation, final WallSoilInfo soilInfo);

    /**
     * Computes and returns shape between the vertical and the horizontal active fictitious planes per Coulomb,
     * containing the results area of the stress diagram on soil - wall interactions.
     * Depending on situation and forces acting on wall, may return an empty shape or null.
     *
     * @param wall          Wall for which the zone must be computed.
     * @param situation     Situation in which the wall is.
     * @param soilInfo      Information about the soil behind wall.
     * @return Shape between the vertical and the horizontal active fictitious planes per Coulomb.
     */
    public Shape getActiveEarthPressureAutomaticFictitiousPlaneZoneBetweenVerticalAndHorizontal(final ReadOnlyWall wall,
                                                                                                final ReadOnlySituation situation,
                                                                                                final WallSoilInfo soilInfo) {
        // Zone between the vertical plane (theta 90) and the horizontal one built inside the
        // called method (theta 0), whatever plane type the situation selects.
        return getActiveEarthPressureAutomaticFictitiousPlaneZoneBetweenAngleAndHorizontal(
                wall,
                situation,
                soilInfo,
                () -> 90.);
    }

    /**
     * Computes and returns shape between the inclined and the horizontal active fictitious planes per Coulomb,
     * containing the results area of the stress diagram on soil - wall interactions.
     * Returns null if both planes are equal, and an empty shape if the zone has fewer than three points.
     *
     * @param wall          Wall for which the zone must be computed.
     * @param situation     Situation in which the wall is.
     * @param soilInfo      Information about the soil behind wall.
     * @param thetaSupplier Supplier of the theta angle to use, in degrees
     * @return Shape between the inclined and the horizontal active fictitious planes per Coulomb.
     */
    public Shape getActiveEarthPressureAutomaticFictitiousPlaneZoneBetweenAngleAndHorizontal(final ReadOnlyWall wall,
                                                                                             final ReadOnlySituation situation,
                                                                                             final WallSoilInfo soilInfo,
                                                                                             final DoubleSupplier thetaSupplier) {

        // Horizontal plane: theta 0 sends the hook line from the reference corner straight
        // downstream towards the veil.
        final Path2D fictitiousPlaneH = getActiveEarthPressureFictitiousPlane(
                wall,
                situation,
                soilInfo,
                () -> 0.);
        // Second plane with the supplied theta; for types whose active plane does not read theta,
        // both calls receive identical inputs.
        final Path2D fictitiousPlaneV = getActiveEarthPressureFictitiousPlane(
                wall,
                situation,
                soilInfo,
                thetaSupplier);

        // Null, rather than an empty shape, signals that the two planes match point for point, for
        // example when the supplied theta is itself 0.
        if (areEqual(fictitiousPlaneH, fictitiousPlaneV)) {
            return null;
        }

        // Points of both open paths are pooled; duplicates, such as the footer corners both L-wall
        // planes start from, do not change the convex hull.
        final List2<Coordinate> coordinates = new SmartList();

        final Sequence<Coordinate> pointsH =
                SegmentUtils.getJTSCoordinatesFrom(fictitiousPlaneH);
        coordinates.addAll(pointsH);

        final Sequence<Coordinate> pointsV =
                SegmentUtils.getJTSCoordinatesFrom(fictitiousPlaneV);
        coordinates.addAll(pointsV);

        // The zone is the convex hull of all pooled points, computed by JTS with the project's
        // geometry factory; it is a point or a line string when the points are collinear, and a
        // polygon otherwise.
        final Geometry jtsShape =
                new ConvexHull(
                        coordinates.stream().toArray(i -> new Coordinate[i]),
                        ProjectUtils.GEOMETRY_FACTORY)
                        .getConvexHull();

        // Fewer than three points means a point or a two-point line with no area, so an empty area
        // is returned; a polygon has at least four because JTS repeats its first coordinate at the
        // end of the ring.
        if (jtsShape.getNumPoints() < 3) {
            return new SecureArea();
        }

        final Coordinate[] jtsVertices =
                jtsShape.getCoordinates();

        final Path2D vertices = new Path2D.Double();
        // Vertices are copied in hull order; the last JTS coordinate repeats the first, so the
        // final lineTo already returns to the start and closePath only marks the path closed.
        vertices.moveTo(jtsVertices[0].x, jtsVertices[0].y);
        for (int i = 1; i < jtsShape.getNumPoints(); i++) {
            vertices.lineTo(jtsVertices[i].x, jtsVertices[i].y);
        }
        vertices.closePath();

        // Both the empty and the filled result are SecureArea instances, so callers tell the
        // coincident-plane case apart only by the null return.
        return new SecureArea(vertices);

    }

    /**
     * Returns true if two paths have equal points, false otherwise.
     *
     * @param path1 Path to compare.
     * @param path2 Path to compare.
     * @return True if two paths have equal points, false otherwise.
     */
    private static boolean areEqual(final Path2D path1, final Path2D path2) {

        // Both paths are converted to JTS coordinates and compared position by position, exactly
        // on x and y via equals2D; the same points in a different order, or a different count,
        // make the paths unequal.
        final Sequence<Coordinate> coordinates1 =
                SegmentUtils.getJTSCoordinatesFrom(path1);
        final Sequence<Coordinate> coordinates2 =
                SegmentUtils.getJTSCoordinatesFrom(path2);

        if (coordinates1.size() != coordinates2.size()) {
            return false;
        }
        for (int i = 0; i < coordinates1.size(); i++) {
            if (!coordinates1.get(i).equals2D(coordinates2.get(i))) {
                return false;
            }
        }
        return true;

    }

    /**
     * Indicates whether this type corresponds to a cellular wall, i.e. a wall composed of blocks.
     *
     * @return True if this type corresponds to a cellular wall, false otherwise.
     */
    public boolean isCellular() {
        // The block-based types: only these two build their shapes from wall blocks, one per
        // block, and return an empty upstream flank.
        return this == CONCRETE_CELLULAR_WALL
                || this == GABION_CELLULAR_WALL;
    }

    /**
     * Indicates whether this type can have a spade.
     *
     * @return True if this type can have a spade, false otherwise.
     */
    public boolean canHaveSpade() {
        // The three types whose getShapes draws a spade when its height is non-zero; the cellular
        // and masonry outlines do not read the spade values.
        return this == GRAVITY_WALL
                || this == L_WALL
                || this == T_WALL;
    }

    /**
     * Indicates whether we can personalize the fictitious plane angle.
     *
     * @return True if we can personalize the fictitious plane angle, false otherwise.
     */
    public boolean canPersonalizeFictitiousPlaneAngle() {
        // The L and T walls are the only types whose active plane reads the theta supplier, so a
        // personalized angle changes the drawing only for them.
        return this == L_WALL || this == T_WALL;
    }

}
