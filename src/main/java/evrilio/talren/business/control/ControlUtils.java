/*
 * Builds a JTS polygon for the soil of a stage and tests points against it. The polygon's top edge
 * follows the slope envelope computed for the stage. Its bottom edge lies on the project's
 * substratum bottom, running from XMax back to XMin. Controls use the plain or slightly raised
 * polygon with contains to decide whether a point is in the soil.
 */
package evrilio.talren.business.control;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.talren.business.Envelope;
import evrilio.talren.business.EnvelopeGenerator;
import evrilio.talren.business.Point;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlyStage;
import evrilio.talren.business.Segment;
import evrilio.talren.business.Vertex;

/**
 * Utilities linked to controls.
 */
public class ControlUtils {

	private ControlUtils() {	// Prevents instantiation
	}
	
	public static Polygon getJTSSoilPolygon(ReadOnlyStage stage) {
		return getJTSSoilPolygon(stage, 0);
	}

	public static Polygon getSlightlyRaisedJTSSoilPolygon(ReadOnlyStage stage) {
		// Lifts every envelope vertex by 9.5e-05 so that a point lying exactly on the ground line
		// ends up strictly inside the polygon.
		return getJTSSoilPolygon(stage, 9.5e-05);
	}

	/**
	 * Returns null when the stage has no slope envelope, and callers must handle that. For
	 * example, envelope (0,10),(20,10) with XMin 0, XMax 20 and bottom -5 gives the ring
	 * (0,10),(20,10),(20,-5),(0,-5),(0,10).
	 */
	private static Polygon getJTSSoilPolygon(ReadOnlyStage stage, double raising) {
		Envelope<Point, Segment> slopeEnvelope = new EnvelopeGenerator(stage.getProject()).getSlopeEnvelope(stage);
		if (slopeEnvelope == null) {
			return null;
		}
		
		List2<Coordinate> coordinates = new SmartList<Coordinate>();
		Sequence<Point> envelopePoints = slopeEnvelope.getEnvelopeVertices();
		for (Point envelopePoint : envelopePoints) {
			coordinates.add(new Coordinate(envelopePoint.getX(), envelopePoint.getY() + raising));
		}
		double substratumBottomCotation = stage.getProject().getSubstratumBottomCotation();
		coordinates.add(new Coordinate(stage.getProject().getXMax(), substratumBottomCotation));
		coordinates.add(new Coordinate(stage.getProject().getXMin(), substratumBottomCotation));
		// Repeats the first envelope point, with the same raising, because a JTS LinearRing must
		// end on its starting coordinate.
		coordinates.add(new Coordinate(envelopePoints.getFirst().getX(), envelopePoints.getFirst().getY() + raising));
		return new Polygon(new LinearRing(new 
				CoordinateArraySequence(coordinates.toArray(new Coordinate[coordinates.size()])), 
				ProjectUtils.GEOMETRY_FACTORY), new LinearRing[0], ProjectUtils.GEOMETRY_FACTORY); 
	}

	/**
	 * Returns true if the point belongs to the polygon or lies within 0.001 of it
	 */
	public static boolean contains(Polygon soilPolygon, Vertex point) {
		com.vividsolutions.jts.geom.Point jtsPoint = new com.vividsolutions.jts.geom.Point (
				new CoordinateArraySequence(new Coordinate[] {new Coordinate(point.getX(), point.getY())}), ProjectUtils.GEOMETRY_FACTORY);
		if (soilPolygon.contains(jtsPoint)) {
			return true;
		}
		// JTS contains is false for points on the boundary, so this distance test also accepts
		// boundary points and points just outside within the project precision.
		if (soilPolygon.distance(jtsPoint) < ProjectUtils.GLOBAL_GEOMETRY_PRECISION) {
			return true;
		}
		return false;
	}
}
