/*
 * Error-level control that a range point of an earth-pressure parametric analysis lies within the
 * soil of its situation's stage. The test uses the slightly raised polygon from ControlUtils, so
 * points on the ground line count as inside.
 */
package evrilio.talren.business.control;

import com.vividsolutions.jts.geom.Polygon;

import evrilio.common.Resource;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ReadOnlyEarthPressureRangePoint;

public class EarthPressureRangePointAboveEnvelopeError extends  AbstractCachedControl<ReadOnlyEarthPressureRangePoint> {

	public EarthPressureRangePointAboveEnvelopeError(ReadOnlyEarthPressureRangePoint earthPressureRangePoint) {
		super(earthPressureRangePoint);
	}

	@Override
	protected boolean isPassedImpl() {
		// Situations with any other analysis type pass without building the polygon.
		if (controllable.getSituation().getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE) {
			return true;
		}
		Polygon soilPolygon = ControlUtils.getSlightlyRaisedJTSSoilPolygon(controllable.getSituation().getStage());
		// A stage without a slope envelope yields no polygon, and the point then passes.
		if (soilPolygon == null) {
			return true;
		}
		return ControlUtils.contains(soilPolygon, controllable);
	}

	@Override
	public ControlGravity getGravity() {
		return ControlGravity.ERROR;
	}

	@Override
	public String getMessage() {
		// The %i in the label becomes the point's 1-based position in its situation; for example,
		// index 2 is shown as 3.
		return Resource.getLabel2("intervalle_recherche_hors_sol").withString("%i").replacedBy(
				(controllable.getSituation().indexOf(controllable) + 1) + "").compiled();
	}
}
