/*
 * Supplies earth-pressure parameters for one soil layer by reading the situation's wall settings,
 * not any per-layer data. The nextToWall flag picks the soil-wall or soil-soil interface
 * inclination factors. The earth pressure type picks the active or passive maximal step. All three
 * inputs are fixed at construction, but each getter reads the situation again on every call, so
 * later edits to the situation show up.
 */
package evrilio.talren.kernel;

import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.ReadOnlyEarthPressureSoilLayerDefinition;
import evrilio.talren.business.ReadOnlyProject;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.ReadOnlySoilLayer;
import evrilio.talren.business.control.ControlSet;

/**
 * Internal calculation class. Takes the earth pressure factors and maximal step from the wall settings of the situation.
 */
public class WallEarthPressureSoilLayerDefinition implements ReadOnlyEarthPressureSoilLayerDefinition {

  /**
   * The source of every factor and step returned below.
   */
  private final ReadOnlySituation situation;
  private final EarthPressureType wallEarthPressureType;
  /**
   * When true, both inclination getters return the soil-wall interface factors; when false, they
   * return the soil-soil interface factors.
   */
  private final boolean nextToWall;

  public WallEarthPressureSoilLayerDefinition(ReadOnlySituation situation, EarthPressureType wallEarthPressureType, boolean nextToWall) {
    this.situation = situation;
    this.wallEarthPressureType = wallEarthPressureType;
    this.nextToWall = nextToWall;
  }

  @NotImplemented
  @Override
  public ReadOnlySituation getSituation() {
    return null;
  }

  @NotImplemented
  @Override
  public ReadOnlySoilLayer getSoilLayer() {
    return null;
  }

  @Override
  public double getActiveInclinationFactor() {
    // Only nextToWall affects this result; wallEarthPressureType is not consulted, so an instance
    // built for passive pressure still returns the active factor here.
    return nextToWall ? situation.getWallActiveEarthPressureSoilWallInterfaceInclinationFactor()
        : situation.getWallActiveEarthPressureSoilSoilInterfaceInclinationFactor();
  }

  @Override
  public double getPassiveInclinationFactor() {
    return nextToWall ? situation.getWallPassiveEarthPressureSoilWallInterfaceInclinationFactor()
        : situation.getWallPassiveEarthPressureSoilSoilInterfaceInclinationFactor();
  }

  @Override
  public double getMaximalStep() {
    // Any value other than ACTIVE_EARTH_PRESSURE, including null, falls through to the passive
    // maximal step, because == on an enum never throws.
    return wallEarthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE
        ? situation.getWallActiveEarthPressureMaximalStep() : situation.getWallPassiveEarthPressureMaximalStep();
  }

  @NotImplemented
  @Override
  public ControlSet getControls(ControlSet controlSet) {
    return null;
  }

  @NotImplemented
  @Override
  public ReadOnlyProject getProject() {
    return null;
  }

  @NotImplemented
  @Override
  public String getName() {
    return null;
  }

  @NotImplemented
  @Override
  public String getClassName() {
    return null;
  }
}
