/*
 * Soil data found beside a wall, with a state saying whether the search succeeded.
 */
package evrilio.talren.business;

import java.awt.geom.Point2D;

public interface WallSoilInfo
{
	double getSoilFrictionAngle();
	Point2D getSoilTopLevelPoint();
	double getSoilTopAngle(); // en degres, 90 = vertical
	boolean isHomogeneousSoil();
	WallSoilInfoState getState();
}
