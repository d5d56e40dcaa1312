/*
 * Finds the soil next to a wall on the side chosen by the earth pressure type. build flattens the
 * project for the stage, collects the wall's polygons, gets the slope envelope, and finds the
 * wall's first or last edge on that envelope. It then picks the adjacent non-wall polygon that
 * owns the envelope edge just before or after it. That polygon's soil layer gives the friction
 * angle, its envelope edge gives the top angle, and an envelope vertex gives the top level point.
 * Each failing step instead leaves zero or null values with a state naming where it stopped.
 */
package evrilio.talren.business;

import java.awt.geom.Point2D;
import java.util.Map;
import java.util.OptionalInt;
import java.util.stream.IntStream;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.talren.kernel.WallFlattenedProject;

public class WallSoilInfoBuilder
{
	private final ReadOnlyWall wall;
	private final ReadOnlyProject project;
	private final ReadOnlyStage stage;
	/**
	 * ACTIVE_EARTH_PRESSURE looks before the wall along the envelope; any other value looks after
	 * it.
	 */
	private final EarthPressureType earthPressureType;

	public WallSoilInfoBuilder(ReadOnlyWall wall, ReadOnlyProject project, ReadOnlyStage stage, EarthPressureType earthPressureType)
	{
		this.wall = wall;
		this.project = project;
		this.stage = stage;
		this.earthPressureType = earthPressureType;
	}
	public WallSoilInfo build()
	{
		WallSoilInfoImpl impl = new WallSoilInfoImpl();

		WallFlattenedProject wallFlattenedProject = null;
		// A constructor exception is dropped, and the null result is reported as
		// INVALID_WALL_GEOMETRY.
		try { wallFlattenedProject = new WallFlattenedProject(project, stage); } catch(Exception e) { }
		if (wallFlattenedProject == null)
		{
			impl.soilFrictionAngle = 0;
			impl.soilTopLevelPoint = null;
			impl.soilTopAngle = 0;
			impl.homogeneousSoil = false;
			impl.state = WallSoilInfoState.INVALID_WALL_GEOMETRY;
		}
		else
		{
			ReadOnlyStage wallFlattenedStage = wallFlattenedProject.getStage(project.getStages().indexOf2(stage));

			Sequence<ReadOnlyPolygon> wallPolygons = new SmartList(
					wallFlattenedProject.getWallMap().entrySet().stream().filter(entry -> entry.getValue() == wall)
					.map(Map.Entry::getKey).toArray(ReadOnlyPolygon[]::new));

			if (wallPolygons.isEmpty())
			{
				impl.soilFrictionAngle = 0;
				impl.soilTopLevelPoint = null;
				impl.soilTopAngle = 0;
				impl.homogeneousSoil = false;
				impl.state = WallSoilInfoState.WALL_POLYGON_NOT_FOUND;
			}
			else
			{
				Envelope<Point, Segment> slopeEnvelope = new EnvelopeGenerator(wallFlattenedProject).getSlopeEnvelope(wallFlattenedStage);
				if (slopeEnvelope == null)
				{
					impl.soilFrictionAngle = 0;
					impl.soilTopLevelPoint = null;
					impl.soilTopAngle = 0;
					impl.homogeneousSoil = false;
					impl.state = WallSoilInfoState.INVALID_ENVELOPE;
				}
				else
				{
					// Segments shared by several wall polygons are kept only once.
					List2<Segment> polygonSegments = new SmartList();
					for(ReadOnlyPolygon wallPolygon : wallPolygons)
					{
						for(Segment polygonSegment : wallPolygon.getSegments())
						{
							if (!polygonSegments.contains2(polygonSegment))
								polygonSegments.add(polygonSegment);
						}
					}

					Sequence<Segment> envelopeSegments = slopeEnvelope.getEnvelopeEdges();
					// Wall segments not on the envelope map to -1 and are dropped. If the wall's
					// segments sit at envelope indices 4, 5 and 6, active pressure picks 4 and
					// passive pressure picks 6.
					IntStream indexStream = polygonSegments.stream().mapToInt(envelopeSegments::indexOf2).filter(index -> index > -1);
					OptionalInt index;
					if (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE)
						index = indexStream.min();
					else
						index = indexStream.max();
					// -1 here means no wall segment lies on the envelope.
					int startingWallEnvelopeSegmentIndex = index.orElse(-1);
					if (startingWallEnvelopeSegmentIndex > -1)
					{
						// Adjacent polygons are those enabled in the stage, not part of the wall,
						// and sharing a segment object with a wall polygon.
						Sequence<ReadOnlyPolygon> adjacentPolygons = new SmartList(
								wallFlattenedProject.getPolygons().stream()
								.filter(polygon -> wallFlattenedStage.isPolygonEnabled(polygon))
								.filter(polygon -> !wallPolygons.contains2(polygon))
								.filter(polygon -> wallPolygons.stream().anyMatch(wallPolygon -> areAdjacent(polygon, wallPolygon)))
								.toArray(ReadOnlyPolygon[]::new));

						// first adjacent polygon owning the envelope edge just before (active) or after (passive) the wall
						ReadOnlyPolygon nearPolygon = null;
						Segment nearPolygonSegment = null;
						for(ReadOnlyPolygon adjacentPolygon : adjacentPolygons)
						{
							for(Segment segment : adjacentPolygon.getSegments())
							{
								// With start index 4 under active pressure the edge sought is
								// index 3; with 6 under passive pressure it is 7. The first
								// polygon found in list order wins.
								if (envelopeSegments.contains2(segment) && envelopeSegments.indexOf2(segment) == startingWallEnvelopeSegmentIndex + (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE ? -1 : 1))
								{
									nearPolygon = adjacentPolygon;
									nearPolygonSegment = segment;
									break;
								}
							}
							if (nearPolygon != null)
								break;
						}

						if (nearPolygon != null)
						{
							ReadOnlySoilLayer affectedSoilLayer = wallFlattenedStage.getAffectedSoilLayerForPolygon(nearPolygon);
							if (affectedSoilLayer != null)
							{
								impl.soilFrictionAngle = affectedSoilLayer.getFrictionAngle();
								if (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE)
								{
									// Active pressure takes the outputting vertex of the edge
									// before the wall; passive pressure takes the inputting vertex
									// of the edge after it.
									impl.soilTopLevelPoint = slopeEnvelope.getOutputtingVertexForEdgeAt(startingWallEnvelopeSegmentIndex - 1).getLocation();
								}
								else
								{
									impl.soilTopLevelPoint = slopeEnvelope.getInputtingVertexForEdgeAt(startingWallEnvelopeSegmentIndex + 1).getLocation();
								}
								// A horizontal edge gives 0. Otherwise the angle comes from
								// atan(dx/dy), and the result does not depend on which point is
								// first: an edge through (0,0) and (1,1) gives 135 under either
								// pressure type, an edge through (0,1) and (1,0) gives 45, and a
								// vertical edge gives 90.
								if (nearPolygonSegment.getPoint1().getY() == nearPolygonSegment.getPoint2().getY())
								{
									impl.soilTopAngle = 0;
								}
								else if (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE)
								{
									if (nearPolygonSegment.getPoint1().getX() <= nearPolygonSegment.getPoint2().getX())
										impl.soilTopAngle = 90 + Math.atan((nearPolygonSegment.getPoint2().getX() - nearPolygonSegment.getPoint1().getX()) / (nearPolygonSegment.getPoint2().getY() - nearPolygonSegment.getPoint1().getY())) * 180.0 / Math.PI;
									else
										impl.soilTopAngle = 90 + Math.atan((nearPolygonSegment.getPoint1().getX() - nearPolygonSegment.getPoint2().getX()) / (nearPolygonSegment.getPoint1().getY() - nearPolygonSegment.getPoint2().getY())) * 180.0 / Math.PI;
								}
								else
								{
									if (nearPolygonSegment.getPoint1().getX() <= nearPolygonSegment.getPoint2().getX())
										impl.soilTopAngle = 90 - Math.atan((nearPolygonSegment.getPoint1().getX() - nearPolygonSegment.getPoint2().getX()) / (nearPolygonSegment.getPoint2().getY() - nearPolygonSegment.getPoint1().getY())) * 180.0 / Math.PI;
									else
										impl.soilTopAngle = 90 - Math.atan((nearPolygonSegment.getPoint2().getX() - nearPolygonSegment.getPoint1().getX()) / (nearPolygonSegment.getPoint1().getY() - nearPolygonSegment.getPoint2().getY())) * 180.0 / Math.PI;
								}

								// Compares, by reference, the layer of each adjacent polygon with
								// the first non-null layer met, not just the near polygon's layer;
								// any later null layer also counts as a difference.
								ReadOnlySoilLayer soilLayer = null;
								boolean homogeneous = true;
								for(ReadOnlyPolygon adjacentPolygon : adjacentPolygons)
								{
									if (soilLayer == null)
									{
										soilLayer = wallFlattenedStage.getAffectedSoilLayerForPolygon(adjacentPolygon);
									}
									else if (wallFlattenedStage.getAffectedSoilLayerForPolygon(adjacentPolygon) != soilLayer)
									{
										homogeneous = false;
										break;
									}
								}
								impl.homogeneousSoil = homogeneous;
								impl.state = WallSoilInfoState.COMPLETED;
							}
							else
							{
								impl.soilFrictionAngle = 0;
								impl.soilTopLevelPoint = null;
								impl.soilTopAngle = 0;
								impl.homogeneousSoil = false;
								impl.state = WallSoilInfoState.SOIL_LAYER_NOT_AFFECTED;
							}
						}
						else
						{
							impl.soilFrictionAngle = 0;
							impl.soilTopLevelPoint = null;
							impl.soilTopAngle = 0;
							impl.homogeneousSoil = false;
							impl.state = WallSoilInfoState.UPSTREAM_POLYGON_NOT_FOUND;
						}
					}
					else
					{
						impl.soilFrictionAngle = 0;
						impl.soilTopLevelPoint = null;
						impl.soilTopAngle = 0;
						impl.homogeneousSoil = false;
						impl.state = WallSoilInfoState.MIN_WALL_ENVELOPE_INDEX_UNDETERMINED;
					}
				}
			}
		}
		return impl;
	}

	/**
	 * Polygons are adjacent when they hold the same segment object; equal but distinct segments do
	 * not count.
	 */
	private static boolean areAdjacent(ReadOnlyPolygon polygon1, ReadOnlyPolygon polygon2)
	{
		for(Segment segment1 : polygon1.getSegments())
			for(Segment segment2 : polygon2.getSegments())
				if (segment1 == segment2)
					return true;
		return false;
	}

	/**
	 * build fills these fields directly, and each of its branches sets all five.
	 */
	private class WallSoilInfoImpl implements WallSoilInfo
	{
		private double soilFrictionAngle;
		private Point2D soilTopLevelPoint;
		private double soilTopAngle;
		private boolean homogeneousSoil;
		private WallSoilInfoState state;

		@Override public double getSoilFrictionAngle() {return soilFrictionAngle;}
		@Override public Point2D getSoilTopLevelPoint() {return soilTopLevelPoint;}
		@Override public double getSoilTopAngle() {return soilTopAngle;}
		@Override public boolean isHomogeneousSoil() {return homogeneousSoil;}
		@Override public WallSoilInfoState getState() {return state;}
	}
}
