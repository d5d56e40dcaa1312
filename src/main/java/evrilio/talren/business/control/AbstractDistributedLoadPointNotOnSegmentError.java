/*
 * Base for error-level controls that check where a distributed load lies relative to the segments
 * of its project; subclasses supply the check and the message, and this class supplies the gravity
 * and the segment lookups.
 */
package evrilio.talren.business.control;

import java.awt.geom.Point2D;

import evrilio.talren.business.ReadOnlyDistributedLoad;
import evrilio.talren.business.Segment;

/**
 * Contrôle erreur la position d'une surcharge repartie sur un segment
 * 
 * @see RealDistributedLoad
 */
public abstract class AbstractDistributedLoadPointNotOnSegmentError<D extends ReadOnlyDistributedLoad> extends AbstractCachedControl<D> {
	
	protected AbstractDistributedLoadPointNotOnSegmentError(D distributedLoad) {
		super(distributedLoad);
	}

	@Override
	public ControlGravity getGravity() {
		return ControlGravity.ERROR;
	}

	/**
	 * Scans every segment of the controllable's project and stops at the first one containing the
	 * point; a project with no segments gives false.
	 */
	protected boolean isPointOnASegment(Point2D point) {
		for (Segment segment : controllable.getProject().getSegments()) {
			if (segment.isPointOnSegment(point)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same scan, but the tolerance is passed on to Segment.isPointOnSegment so near misses can
	 * count.
	 */
	protected boolean isPointOnASegment(Point2D point, double threshold) {
		for (Segment segment : controllable.getProject().getSegments()) {
			if (segment.isPointOnSegment(point, threshold)) {
				return true;
			}
		}
		return false;
	}
}
