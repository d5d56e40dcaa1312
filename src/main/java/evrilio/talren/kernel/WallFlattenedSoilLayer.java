package evrilio.talren.kernel;

import java.awt.Color;

import evrilio.talren.business.IntrinsicCurveType;
import evrilio.talren.business.ReadOnlySoilLayer;
import evrilio.talren.business.ReadOnlyWall;

/**
 * Internal calculation class. Couche de sol fictive qui remplit les polygones d'un mur dans un
 * projet aplati : son poids volumique est le poids propre du mur. Le mur n'est pas un sol ; il
 * n'a ni cohésion, ni frottement, ni pression limite, et le noyau n'admet aucune ligne de rupture
 * qui le traverse.
 */
public class WallFlattenedSoilLayer implements ReadOnlySoilLayer {

  private final ReadOnlyWall wall;

  public WallFlattenedSoilLayer(ReadOnlyWall wall) {
    this.wall = wall;
  }

  @Override
  public String getName() {
    return wall.getName();
  }

  @Override
  public Color getColor() {
    return Color.LIGHT_GRAY;
  }

  @Override
  public double getVolumicWeight() {
    return wall.getProperWeight();
  }

  @Override
  public double getCohesion() {
    return 0.0;
  }

  @Override
  public double getFrictionAngle() {
    return 0.0;
  }

  @Override
  public double getLimitPressure() {
    return 0.0;
  }

  @Override
  public IntrinsicCurveType getIntrinsicCurveType() {
    return IntrinsicCurveType.LINEAR;
  }
}
