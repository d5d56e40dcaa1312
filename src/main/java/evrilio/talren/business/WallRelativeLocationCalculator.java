/*
 * Decides where the load of an action lies relative to the selected wall of its situation:
 * upstream, downstream, on the wall, any mix of these, or a specific error result. compute rejects
 * a null situation and otherwise gets its answer from WallRelativeLocationCache. computeImpl
 * flattens the project for the situation's stage and turns its slope envelope into a JTS line.
 * Subtracting the slightly inflated wall shapes from that line splits it into an upstream piece
 * and a downstream piece, and the stretch left between them is the wall line. Each load point is
 * then tested against these lines with a 0.001 tolerance, and the results are gathered in three
 * flags shared by the investigate methods.
 */
package evrilio.talren.business;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import java.awt.Shape;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import evrilio.common.Common;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.talren.kernel.WallFlattenedProject;

public class WallRelativeLocationCalculator
{
	/**
	 * Supplies both the situation, which gives the wall, stage and project, and the signature of
	 * the load to locate.
	 */
	private final ReadOnlyWallAction action;

	private static final boolean VERBOSE = false;

	public WallRelativeLocationCalculator(ReadOnlyWallAction action)
	{
		this.action = action;
	}
	/**
	 * A null situation is answered here, before the cache is consulted, so the cache never sees an
	 * action without a situation.
	 */
	public WallRelativeLocation compute()
	{
		if (action.getSituation() == null)
			return WallRelativeLocation.ERROR_SITUATION_IS_NULL;

		return WallRelativeLocationCache.getComputedLocation(action);
	}
	/**
	 * Each failed step returns its own error constant at once, and the finally block still
	 * measures the time spent on every path, early returns included.
	 */
	protected WallRelativeLocation computeImpl()
	{
		long startTime = System.currentTimeMillis();
		try
		{
			ReadOnlySituation situation = action.getSituation();
			ReadOnlyWall selectedWall = situation.getSelectedWall();
			if (selectedWall == null)
			{
				return WallRelativeLocation.ERROR_SELECTED_WALL_IS_NULL;
			}

			WallFlattenedProject wallFlattenedProject = null;
			// Any exception from the constructor is dropped; the null reference left behind is
			// reported below as invalid wall geometry.
			try { wallFlattenedProject = new WallFlattenedProject(situation.getStage().getProject(), situation.getStage()); } catch(Exception e) { }
			if (wallFlattenedProject == null)
			{
				return WallRelativeLocation.ERROR_INVALID_WALL_GEOMETRY;
			}
			else
			{
				// The stage's index in the source project selects the matching stage of the
				// flattened project, and the envelope is computed on that stage.
				ReadOnlyStage stage = wallFlattenedProject.getStage(situation.getStage().getProject().getStages().indexOf2(situation.getStage()));

				// Polygons are matched to the selected wall by reference (==), not by equals.
				Sequence<ReadOnlyPolygon> wallPolygons = new SmartList(
						wallFlattenedProject.getWallMap().entrySet().stream().filter(entry -> entry.getValue() == selectedWall)
						.map(Map.Entry::getKey).toArray(ReadOnlyPolygon[]::new));
				if (wallPolygons.isEmpty())
				{
					return WallRelativeLocation.ERROR_WALL_NOT_FOUND_IN_POLYGONS;
				}
				else
				{
					Envelope<Point, Segment> slopeEnvelope = new EnvelopeGenerator(wallFlattenedProject).getSlopeEnvelope(stage);
					if (slopeEnvelope == null)
					{
						return WallRelativeLocation.ERROR_ENVELOPE_IS_INCORRECT;
					}
					else
					{
						// Envelope vertices become one open JTS line, in the order the envelope
						// lists them.
						LineString envelopeLineString = new LineString(new CoordinateArraySequence(slopeEnvelope.getEnvelopeVertices().stream()
								.map(point -> new Coordinate(point.getX(), point.getY())).toArray(Coordinate[]::new)),
								ProjectUtils.GEOMETRY_FACTORY);
						AtomicReference<Geometry> geometryReference = new AtomicReference<Geometry>(envelopeLineString);
						// Each wall shape is inflated by 0.00095 and subtracted from the running
						// geometry in turn; the AtomicReference lets the lambda replace it.
						selectedWall.getShapes().stream()
						.map(PolygonUtils::getJTSPolygonFrom)
						.map(polygon -> PolygonUtils.getSlightlyInflatedJTSGeometryFrom(polygon, 0.00095))
						.forEach(geometry -> geometryReference.set(geometryReference.get().difference(geometry)));

						// The cut must leave exactly two line pieces. A wall that meets the
						// envelope only at one end leaves one piece, and a wall cutting it twice
						// leaves three; both give an error.
						if (geometryReference.get().getNumGeometries() != 2
								|| !(geometryReference.get().getGeometryN(0) instanceof LineString)
								|| !(geometryReference.get().getGeometryN(1) instanceof LineString))
						{
							return WallRelativeLocation.ERROR_ENVELOPE_CAN_NOT_BE_CUT_BY_THE_WALL;
						}
						else
						{
							// The first piece is taken as upstream and the second as downstream,
							// so the naming follows the envelope's vertex order.
							LineString upstreamLineString = (LineString) geometryReference.get().getGeometryN(0);
							LineString downstreamLineString = (LineString) geometryReference.get().getGeometryN(1);
							// Removing both pieces from the uncut envelope leaves the stretch
							// covered by the wall; if that stretch is not a single line, no wall
							// line can be chosen.
							Geometry wallGeometry = envelopeLineString.difference(upstreamLineString).difference(downstreamLineString);
							if (!(wallGeometry instanceof LineString))
							{
								return WallRelativeLocation.ERROR_WALL_ENVELOPE_CAN_NOT_BE_DETERMINED;
							}
							else
							{
								LineString wallLineString = (LineString) wallGeometry;
								// Starts from an empty collection so that the union of every
								// inflated shape forms the wall zone used in the containment test.
								Geometry wallZone = new GeometryCollection(null, ProjectUtils.GEOMETRY_FACTORY);
								for(Shape shape : action.getSituation().getSelectedWall().getShapes())
								{
									// A shape whose union throws is reported as invalid wall
									// geometry, the zone not covering the whole wall.
									try { wallZone = wallZone.union(PolygonUtils.getSlightlyInflatedJTSGeometryFrom(PolygonUtils.getJTSPolygonFrom(shape), 0.00095)); }
									catch(Exception e) { return WallRelativeLocation.ERROR_INVALID_WALL_GEOMETRY; }
								}


								// Effectively final copy of the zone, needed by the lambda in the
								// group branch below.
								Geometry finalWallZone = wallZone;
								// Flags are only ever set to true, so several load points can
								// together mark several zones.
								AtomicBoolean upstream = new AtomicBoolean();
								AtomicBoolean downstream = new AtomicBoolean();
								AtomicBoolean onWall = new AtomicBoolean();

								LoadSignature load = action.getLoad();
								// The load is first looked up by signature among the compiled
								// loads; if none matches, the signature is tried as a load group
								// signature.
								CompiledLoad compiledLoad = situation.getStage().getProject().getCompiledLoads().stream().filter(aLoad -> aLoad.getSignature().equals(load)).findAny().orElse(null);
								if (compiledLoad instanceof CompiledDistributedLoad)
								{
									investigateDistributedLoad((CompiledDistributedLoad) compiledLoad, upstreamLineString, downstreamLineString, wallLineString, wallZone, upstream, downstream, onWall);
								}
								else if (compiledLoad instanceof CompiledLinearLoad)
								{
									investigateLinearLoad((CompiledLinearLoad) compiledLoad, upstreamLineString, downstreamLineString, wallLineString, wallZone, upstream, downstream, onWall);
								}
								else if (compiledLoad instanceof CompiledMoment)
								{
									investigateMoment((CompiledMoment) compiledLoad, upstreamLineString, downstreamLineString, wallLineString, wallZone, upstream, downstream, onWall);
								}
								else if (compiledLoad == null)
								{
									// The group is searched for among the groups of the compiled
									// loads, and every load of that group is then investigated,
									// its flags adding up.
									ReadOnlyLoadGroup group = situation.getStage().getProject().getCompiledLoads().stream().filter(aLoad -> aLoad.getGroup() != null).map(CompiledLoad::getGroup).filter(aGroup -> aGroup.getSignature().equals(load)).findAny().orElse(null);
									if (group != null)
									{
										situation.getStage().getProject().getCompiledLoads().stream().filter(aLoad -> aLoad.getGroup() == group).forEach(aLoad -> {
											if (aLoad instanceof CompiledDistributedLoad)
											{
												investigateDistributedLoad((CompiledDistributedLoad) aLoad, upstreamLineString, downstreamLineString, wallLineString, finalWallZone, upstream, downstream, onWall);
											}
											else if (aLoad instanceof CompiledLinearLoad)
											{
												investigateLinearLoad((CompiledLinearLoad) aLoad, upstreamLineString, downstreamLineString, wallLineString, finalWallZone, upstream, downstream, onWall);
											}
											else if (aLoad instanceof CompiledMoment)
											{
												investigateMoment((CompiledMoment) aLoad, upstreamLineString, downstreamLineString, wallLineString, finalWallZone, upstream, downstream, onWall);
											}
										});
									}
								}

								// If no load or group matches, all three flags stay false.
								return WallRelativeLocation.build(upstream.get(), downstream.get(), onWall.get());
							}
						}
					}
				}
			}
		}
		finally
		{
			long timeNeeded = System.currentTimeMillis() - startTime;
			// Only calculations taking 10 ms or more are logged.
			if (timeNeeded >= 10)
				Common.getLogger().info("Wall relative location computed in " + timeNeeded + " ms");
		}
	}
	/**
	 * Tests both ends of the load and its midpoint; for ends (0,0) and (4,2) the third point is
	 * (2,1).
	 */
	private void investigateDistributedLoad(CompiledDistributedLoad distributedLoad, LineString upstreamLineString, LineString downstreamLineString, LineString wallLineString, Geometry wallZone, AtomicBoolean upstream, AtomicBoolean downstream, AtomicBoolean onWall)
	{
		investigateCoordinate(new Coordinate(distributedLoad.getPoint1X(), distributedLoad.getPoint1Y()), upstreamLineString, downstreamLineString, wallLineString, wallZone, upstream, downstream, onWall);
		investigateCoordinate(new Coordinate(distributedLoad.getPoint2X(), distributedLoad.getPoint2Y()), upstreamLineString, downstreamLineString, wallLineString, wallZone, upstream, downstream, onWall);
		investigateCoordinate(new Coordinate((distributedLoad.getPoint1X() + distributedLoad.getPoint2X()) / 2.0, (distributedLoad.getPoint1Y() + distributedLoad.getPoint2Y()) / 2.0), upstreamLineString, downstreamLineString, wallLineString, wallZone, upstream, downstream, onWall);
	}
	private void investigateLinearLoad(CompiledLinearLoad linearLoad, LineString upstreamLineString, LineString downstreamLineString, LineString wallLineString, Geometry wallZone, AtomicBoolean upstream, AtomicBoolean downstream, AtomicBoolean onWall)
	{
		investigateCoordinate(new Coordinate(linearLoad.getPointX(), linearLoad.getPointY()), upstreamLineString, downstreamLineString, wallLineString, wallZone, upstream, downstream, onWall);
	}
	private void investigateMoment(CompiledMoment moment, LineString upstreamLineString, LineString downstreamLineString, LineString wallLineString, Geometry wallZone, AtomicBoolean upstream, AtomicBoolean downstream, AtomicBoolean onWall)
	{
		investigateCoordinate(new Coordinate(moment.getPointX(), moment.getPointY()), upstreamLineString, downstreamLineString, wallLineString, wallZone, upstream, downstream, onWall);
	}
	/**
	 * A point within 0.001 of a piece sets that piece's flag. It counts as on the wall if it is
	 * within 0.001 of the wall line or inside the wall zone, but only when it lies more than 0.001
	 * from both ends of the wall line. So a point exactly at a junction can set upstream or
	 * downstream but never onWall.
	 */
	private void investigateCoordinate(Coordinate coordinate, LineString upstreamLineString, LineString downstreamLineString, LineString wallLineString, Geometry wallZone, AtomicBoolean upstream, AtomicBoolean downstream, AtomicBoolean onWall)
	{
		com.vividsolutions.jts.geom.Point point = new com.vividsolutions.jts.geom.Point(new CoordinateArraySequence(new Coordinate[] { coordinate }), ProjectUtils.GEOMETRY_FACTORY);
		if (upstreamLineString.distance(point) <= 0.001)
		{
			upstream.set(true);
		}
		if (downstreamLineString.distance(point) <= 0.001)
		{
			downstream.set(true);
		}
		if ((wallLineString.distance(point) <= 0.001 || wallZone.contains(point)) && point.distance(wallLineString.getStartPoint()) > 0.001 && point.distance(wallLineString.getEndPoint()) > 0.001)
		{
			onWall.set(true);
		}
	}
}
