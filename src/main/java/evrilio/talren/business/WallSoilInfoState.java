/*
 * Outcome of WallSoilInfoBuilder.build: COMPLETED, or the step where it stopped.
 */
package evrilio.talren.business;

public enum WallSoilInfoState
{
	COMPLETED,
	INVALID_WALL_GEOMETRY,
	WALL_POLYGON_NOT_FOUND,
	UPSTREAM_POLYGON_NOT_FOUND,
	SOIL_LAYER_NOT_AFFECTED,
	INVALID_ENVELOPE,
	MIN_WALL_ENVELOPE_INDEX_UNDETERMINED;
}
