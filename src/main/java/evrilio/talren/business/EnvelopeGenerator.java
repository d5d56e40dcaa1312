/*
 * Finds the top (slope) or bottom (substratum) envelope of a project as a chain of segments
 * running from the points at Xmin to the points at Xmax. When a specified project is given, all
 * geometry comes from it and the real project is only passed along to the cache as a reference;
 * otherwise the real project supplies everything. The public envelope getters ask EnvelopeCache
 * for the result, while getEnvelope builds it itself with a weighted graph and a many-to-many
 * shortest path search. getBestPathFromXMinPoints offers a separate recursive depth-first search
 * along boundary segments, ranked by a comparator supplied by the caller.
 */
package evrilio.talren.business;

import java.util.Collections;
import java.util.Comparator;
import java.util.function.Supplier;

import org.jgrapht.GraphPath;
import org.jgrapht.alg.shortestpath.CHManyToManyShortestPaths;
import org.jgrapht.graph.SimpleWeightedGraph;
import org.jgrapht.graph.builder.GraphBuilder;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;

public class EnvelopeGenerator
{
    private final ReadOnlyProject realProject;
    private final PolygonizableProject specifiedProject;
    private final static boolean VERBOSE = false;

    public EnvelopeGenerator(ReadOnlyProject realProject)
    {
        this.realProject = realProject;
        // With no specified project, every geometric query below falls back to the real project.
        this.specifiedProject = null;
    }

    public EnvelopeGenerator(ReadOnlyProject realProject, PolygonizableProject specifiedProject)
    {
        this.realProject = realProject;
        this.specifiedProject = specifiedProject;
    }

    public EnvelopeGenerator(Project project)
    {
        // The cast selects the one-argument ReadOnlyProject constructor, so no specified project
        // is set.
        this((ReadOnlyProject)project);
    }

    public Envelope<Point, Segment> getSlopeEnvelope()
    {
        return this.getSlopeEnvelope(null);
    }

    public Envelope<Point, Segment> getSlopeEnvelope(ReadOnlyStage stage)
    {
        long startTime = System.currentTimeMillis();
        Envelope<Point, Segment> envelope;

        // The specified project supplies the geometry and the real project is passed as an extra
        // argument.
        if (this.specifiedProject == null)
        {
            // Appel standard
            envelope = EnvelopeCache.getGeneratedEnvelope(this.realProject, false, stage);
        }
        else
        {
            // Appel avec un projet spécifié, le projet réel servant de référence
            envelope = EnvelopeCache.getGeneratedEnvelope(this.specifiedProject, false, stage, this.realProject);
        }

        if (EnvelopeGenerator.VERBOSE)
        {
            long endTime = System.currentTimeMillis();
            System.out.println("Généré getSlopeEnvelope en "+(endTime-startTime)+" ms");
        }

        return envelope;
    }

    public Envelope<Point, Segment> getSubstratumEnvelope()
    {
        long startTime = System.currentTimeMillis();
        Envelope<Point, Segment> envelope;

        if (this.specifiedProject == null)
        {
            // Appel standard
            envelope = EnvelopeCache.getGeneratedEnvelope(this.realProject, true, null);
        }
        else
        {
            // Appel avec un projet spécifié, le projet réel servant de référence
            envelope = EnvelopeCache.getGeneratedEnvelope(this.specifiedProject, true, null, this.realProject);
        }

        if (EnvelopeGenerator.VERBOSE)
        {
            long endTime = System.currentTimeMillis();
            System.out.println("Généré getSubstratumEnvelope en "+(endTime-startTime)+" ms");
        }

        return envelope;
    }

    protected Envelope<Point, Segment> getEnvelope(boolean substratum, ReadOnlyStage stage)
    {
        // A project whose Xmin is greater than its Xmax, or equal to it within the global
        // precision, has no width to span, so no envelope is built.
        if (((this.specifiedProject == null) ? this.realProject.getXMin() : this.specifiedProject.getXMin()) > ((this.specifiedProject == null) ? this.realProject.getXMax() : this.specifiedProject.getXMax()) ||
            Tools.areApproximatelyEqual(((this.specifiedProject == null) ? this.realProject.getXMin() : this.specifiedProject.getXMin()), ((this.specifiedProject == null) ? this.realProject.getXMax() : this.specifiedProject.getXMax()), ProjectUtils.GLOBAL_GEOMETRY_PRECISION))
        {
            return null;
        }
        List2<Point> xMinPoints = this.getXMinPointsImpl();

        if (xMinPoints.isEmpty())
        {
            return null;
        }

        List2<Point> xMaxPoints = this.getXMaxPointsImpl();

        if (xMaxPoints.isEmpty())
        {
            return null;
        }

        // The substratum case uses the ordinate comparator as is and the slope case reverses it,
        // so the two searches try their end points in opposite vertical order.
        Comparator<Vertex> ordinateComparator = (substratum) ? Vertex.VERTEX_ORDINATE_COMPARATOR : Collections.reverseOrder(Vertex.VERTEX_ORDINATE_COMPARATOR);

        Collections.sort(xMinPoints, ordinateComparator);
        Collections.sort(xMaxPoints, ordinateComparator);

        // The edge supplier is null because every edge below is added with its own Segment object.
        GraphBuilder<Point, Segment, ? extends SimpleWeightedGraph<Point, Segment>> builder = SimpleWeightedGraph.<Point, Segment>createBuilder((Supplier<Segment>)null);

        for (Point point : ((this.specifiedProject == null) ? this.realProject.getPoints() : this.specifiedProject.getPoints()))
        {
            builder.addVertex(point);
        }

        double referenceY;

        // The reference line lies one unit below the lowest point for the substratum and one unit
        // above the highest point otherwise; for points with y from 2 to 10 it is 1 or 11, and
        // each edge weight is the segment's differential area measured against it.
        if (substratum)
        {
            referenceY = ((this.specifiedProject == null) ? this.realProject.getPoints() : this.specifiedProject.getPoints()).stream().mapToDouble(Vertex::getY).min().orElse(0)-1;
        }
        else
        {
            referenceY = ((this.specifiedProject == null) ? this.realProject.getPoints() : this.specifiedProject.getPoints()).stream().mapToDouble(Vertex::getY).max().orElse(0)+1;
        }

        // Segments are matched against polygons with the opposite of the substratum flag.
        boolean acceptSubstratum = !substratum;

        for (Segment segment : ((this.specifiedProject == null) ? this.realProject.getSegments() : this.specifiedProject.getSegments()))
        {
            if (stage == null)
            {
                builder.addEdge(segment.getPoint1(), segment.getPoint2(), segment, segment.getDifferentialArea(referenceY, !substratum));
            }
            else
            {
                Sequence<ReadOnlyPolygon> polygons = segment.getLinkedEnabledPolygons(stage, () -> ((this.specifiedProject == null) ? this.realProject.getPolygons() : this.specifiedProject.getPolygons()), acceptSubstratum);
                int polygonCount = polygons.size();

                // With a stage, only segments that border one or two enabled polygons become
                // edges, so the path cannot run through segments with no enabled polygon or more
                // than two.
                if ((polygonCount == 1) || (polygonCount == 2))
                {
                    builder.addEdge(segment.getPoint1(), segment.getPoint2(), segment, segment.getDifferentialArea(referenceY, !substratum));
                }
            }
        }

        SimpleWeightedGraph<Point, Segment> graph = builder.build();
        // The pathfinder preprocesses the whole graph once, and then each pair of end points is
        // queried against it.
        CHManyToManyShortestPaths<Point, Segment> pathFinder = new CHManyToManyShortestPaths<>(graph);
        Sequence<Segment> bestPath = null;

        // Pairs are tried in the sorted order of both lists, and the first pair with a path wins;
        // later Xmin points are never tried once one connects, even if another pair would be
        // cheaper.
        searchXMinPointsLoop :
        for (Point xMinPoint : xMinPoints)
        {
            for (Point xMaxPoint : xMaxPoints)
            {
                GraphPath<Point, Segment> path = pathFinder.getPath(xMinPoint, xMaxPoint);

                if (path != null)
                {
                    bestPath = new SmartList<>(path.getEdgeList());
                    break searchXMinPointsLoop;
                }
            }
        }

        if (bestPath != null)
        {
            // The envelope is attached to whichever project supplied the geometry.
            if (this.specifiedProject == null)
            {
                return new DefaultEnvelope<Point, Segment>(this.realProject, bestPath);
            }
            else
            {
                return new DefaultEnvelope<Point, Segment>(this.specifiedProject, bestPath);
            }
        }

        return null;
    }

    public Sequence<Point> getXMinPoints()
    {
        return this.getXMinPointsImpl();
    }

    /**
     * Collects the points lying on Xmin within the global precision that have at least one linked
     * segment, so isolated points never become path ends.
     */
    private List2<Point> getXMinPointsImpl()
    {
        List2<Point> xMinPoints = new SmartList<>();

        for (Point point : ((this.specifiedProject == null) ? this.realProject.getPoints() : this.specifiedProject.getPoints()))
        {
            if (Tools.areApproximatelyEqual(point.getX(), ((this.specifiedProject == null) ? this.realProject.getXMin() : this.specifiedProject.getXMin()), ProjectUtils.GLOBAL_GEOMETRY_PRECISION) &&
                !point.getLinkedSegments(() -> ((this.specifiedProject == null) ? this.realProject.getSegments() : this.specifiedProject.getSegments())).isEmpty())
            {
                xMinPoints.add(point);
            }
        }

        return xMinPoints;
    }

    public Sequence<Point> getXMaxPoints()
    {
        return this.getXMaxPointsImpl();
    }

    /**
     * Same rule as for Xmin, applied to Xmax.
     */
    private List2<Point> getXMaxPointsImpl()
    {
        List2<Point> xMaxPoints = new SmartList<>();

        for (Point point : ((this.specifiedProject == null) ? this.realProject.getPoints() : this.specifiedProject.getPoints()))
        {
            if (Tools.areApproximatelyEqual(point.getX(), ((this.specifiedProject == null) ? this.realProject.getXMax() : this.specifiedProject.getXMax()), ProjectUtils.GLOBAL_GEOMETRY_PRECISION) &&
                !point.getLinkedSegments(() -> ((this.specifiedProject == null) ? this.realProject.getSegments() : this.specifiedProject.getSegments())).isEmpty())
            {
                xMaxPoints.add(point);
            }
        }

        return xMaxPoints;
    }

    public Sequence<Segment> getBestPathFromXMinPoints(Sequence<Point> xMinPoints, Comparator<Vertex> ordinateComparator, Comparator<Sequence<Segment>> pathComparator, ReadOnlyStage stage, boolean acceptSubstratum)
    {
        // The points are sorted on a copy so the caller's sequence keeps its order.
        List2<Point> copy = new SmartList<>(xMinPoints);
        Collections.sort(copy, ordinateComparator);

        List2<List2<Segment>> foundPaths = new SmartList<>();
        // This empty path is shared by every start point but never modified, because each
        // recursive step works on its own copy.
        List2<Segment> currentPath = new SmartList<>();

        for (Point xMinPoint : copy)
        {
            List2<Segment> path = this.getBestPathFromPoint(xMinPoint, currentPath, pathComparator, stage, acceptSubstratum);

            if (path != null)
            {
                foundPaths.add(path);
            }
        }

        if (foundPaths.isEmpty())
        {
            return null;
        }

        // Retire des chemins les segments de tête situés entièrement sur Xmin
        for (List2<Segment> foundPath : foundPaths)
        {
            // The loop walks an array copy because it removes segments from the list it reads; it
            // stops at the first segment with an end off Xmin, so only the leading segments lying
            // on Xmin go, e.g. A-B-C with A and B on Xmin loses only A-B.
            for (Segment segment : foundPath.toArray(new Segment[foundPath.size()]))
            {
                if (!Tools.areApproximatelyEqual(segment.getPoint1().getX(), ((this.specifiedProject == null) ? this.realProject.getXMin() : this.specifiedProject.getXMin()), ProjectUtils.GLOBAL_GEOMETRY_PRECISION) ||
                    !Tools.areApproximatelyEqual(segment.getPoint2().getX(), ((this.specifiedProject == null) ? this.realProject.getXMin() : this.specifiedProject.getXMin()), ProjectUtils.GLOBAL_GEOMETRY_PRECISION))
                {
                    break;
                }
                else
                {
                    foundPath.remove(segment);
                }
            }
        }

        // The best trimmed path by the caller's comparator is returned as a clone, so the caller
        // does not share the list built here.
        return Collections.<List2<Segment>>min(foundPaths, pathComparator).cloneSequence();
    }

    /**
     * Returns the best segment chain from this point to Xmax, an empty list when the point already
     * lies on Xmax, or null when every branch dead-ends; it explores every simple path through the
     * eligible segments.
     */
    private List2<Segment> getBestPathFromPoint(Point point, Sequence<Segment> currentPath, Comparator<Sequence<Segment>> pathComparator, ReadOnlyStage stage, boolean acceptSubstratum)
    {
        boolean VERBOSE = EnvelopeGenerator.VERBOSE && false;

        if (VERBOSE)
        {
            System.out.println("    getBestPathFromPoint "+point+" "+stage+" "+currentPath);
        }

        if (Tools.areApproximatelyEqual(point.getX(), ((this.specifiedProject == null) ? this.realProject.getXMax() : this.specifiedProject.getXMax()), ProjectUtils.GLOBAL_GEOMETRY_PRECISION))
        {
            if (VERBOSE)
            {
                System.out.println("    A sur Xmax");
            }
            // A new mutable list is returned so the caller can prepend its own segment.
            return new SmartList<>();
        }

        List2<Segment> potentiallyFuturePathSegments = new SmartList<>();
        Segment lastPathSegment = (currentPath.isEmpty()) ? null : currentPath.getLast();

        // Candidates exclude the segment just walked; without a stage a segment qualifies when it
        // has fewer than two linked polygons, with a stage only when it has exactly one linked
        // enabled polygon.
        for (Segment segment : point.getLinkedSegments(() -> ((this.specifiedProject == null) ? this.realProject.getSegments() : this.specifiedProject.getSegments())))
        {
            if (stage == null)
            {
                if ((segment != lastPathSegment) && (segment.getLinkedPolygons(() -> ((this.specifiedProject == null) ? this.realProject.getPolygons() : this.specifiedProject.getPolygons()), acceptSubstratum).size() < 2))
                {
                    potentiallyFuturePathSegments.add(segment);
                }
            }

            if (stage != null)
            {
                if ((segment != lastPathSegment) && segment.getLinkedEnabledPolygons(stage, () -> ((this.specifiedProject == null) ? this.realProject.getPolygons() : this.specifiedProject.getPolygons()), acceptSubstratum).size() == 1)
                {
                    potentiallyFuturePathSegments.add(segment);
                }
            }
        }

        if (potentiallyFuturePathSegments.isEmpty())
        {
            if (VERBOSE)
            {
                System.out.println("    B pas de segment suivant");
            }
            return null;
        }

        List2<List2<Segment>> foundPaths = new SmartList<>();

        nextSegment :
        for (Segment potentiallyFuturePathSegment : potentiallyFuturePathSegments)
        {
            // Ne pas repasser deux fois sur un même segment
            if (currentPath.contains(potentiallyFuturePathSegment))
            {
                continue;
            }

            // Ne jamais passer deux fois par un même point
            Point anotherPoint = potentiallyFuturePathSegment.getOtherPoint(point);

            // A segment whose far point already touches the current path is skipped, which keeps
            // the walk from looping back to any visited point, the start point included.
            for (Segment pastSegment : currentPath)
            {
                if ((pastSegment.getPoint1() == anotherPoint) || (pastSegment.getPoint2() == anotherPoint))
                {
                    continue nextSegment;
                }
            }

            // Each branch gets its own copy of the path so sibling branches do not see each
            // other's segments.
            List2<Segment> futureCurrentPath = new SmartList<>();
            futureCurrentPath.addAll(currentPath);
            futureCurrentPath.add(potentiallyFuturePathSegment);

            List2<Segment> path = this.getBestPathFromPoint(potentiallyFuturePathSegment.getOtherPoint(point), futureCurrentPath, pathComparator, stage, acceptSubstratum);

            if (path != null)
            {
                // The segment is put in front so the returned path runs from this point onward.
                path.add(0, potentiallyFuturePathSegment);
                foundPaths.add(path);
            }
        }

        if (foundPaths.isEmpty())
        {
            if (VERBOSE)
            {
                System.out.println("    C pas de chemin suivant");
            }
            return null;
        }
        else
        {
            if (VERBOSE)
            {
                System.out.println("    D chemin OK");
            }
            // The branch that ranks lowest by the comparator is chosen at every level.
            return Collections.<List2<Segment>>min(foundPaths, pathComparator);
        }
    }
}
