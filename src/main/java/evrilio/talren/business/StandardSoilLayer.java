/*
 * Holds one soil layer's name, color, unit weight, cohesion, friction angle, limit pressure and
 * intrinsic curve type, and writes them to or reads them from an XML element. Changing cohesion
 * through its setter notifies the owning project only when the value differs. The four
 * invalidation queries answer true for every argument, so any change to a layer clears results,
 * shear values, combinations and earth pressure diagrams. The nested importer rebuilds a layer
 * from the attributes that exportToXML writes.
 */
package evrilio.talren.business;

import java.awt.Color;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.talren.business.modification.Modification;

/**
 * Couche de sol d'un projet. Chaque changement par un setter marque le projet comme modifié.
 */
public class StandardSoilLayer implements SoilLayer, XMLExportable<StandardSoilLayer, StandardSoilLayer.StandardSoilLayerImporter> {

  /**
   * Fixed at construction; receives the change notifications from the setter.
   */
  private final Project project;
  private String name;
  private Color color;
  private double volumicWeight;
  private double cohesion;
  private double frictionAngle;
  private double limitPressure;
  private IntrinsicCurveType intrinsicCurveType;

  /**
   * Color and curve type stay null and the numeric fields stay zero until the importer assigns
   * them.
   */
  public StandardSoilLayer(final Project project, final String name) {
    this.project = project;
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Color getColor() {
    return color;
  }

  @Override
  public double getVolumicWeight() {
    return volumicWeight;
  }

  @Override
  public double getCohesion() {
    return cohesion;
  }

  @Override
  public void setCohesion(final double cohesion) {
    // Setting 2.5 over 2.5 notifies nothing; a NaN always differs from itself, so it notifies
    // every time.
    if (this.cohesion != cohesion) {
      // The project is notified while the field still holds the old value, because the assignment
      // comes after.
      project.setAsModified(this, null);
    }
    this.cohesion = cohesion;
  }

  @Override
  public double getFrictionAngle() {
    return frictionAngle;
  }

  @Override
  public double getLimitPressure() {
    return limitPressure;
  }

  @Override
  public IntrinsicCurveType getIntrinsicCurveType() {
    return intrinsicCurveType;
  }

  /**
   * Les caractéristiques d'une couche servent à tous les calculs : tout résultat devient obsolète.
   */
  @Override
  public boolean shouldResultFilesBeRemovedFor(final Situation situation, final Modification modification) {
    return true;
  }

  @Override
  public boolean shouldShearValuesBeClearedIn(final NailShearProfile nailShearProfile, final Modification modification) {
    return true;
  }

  @Override
  public boolean shouldCombinationsBeClearedIn(final Situation situation, final Modification modification) {
    return true;
  }

  @Override
  public boolean shouldWallEarthPressureDiagramsBeClearedIn(final Situation situation, final Modification modification) {
    return true;
  }

  @Override
  public SmartElement exportToXML(final String elementName) {
    SmartElement element = new DefaultSmartElement(elementName);
    // The simple class name, here StandardSoilLayer, is written alongside the values.
    element.setAttribute2("type", this.getClass().getSimpleName());
    element.setAttribute2("name", name);
    // Color must be non-null here; it is stored as one packed ARGB integer.
    element.setAttribute2("color", Integer.valueOf(color.getRGB()));
    element.setAttribute2("volumicWeight", Double.valueOf(volumicWeight));
    element.setAttribute2("cohesion", Double.valueOf(cohesion));
    element.setAttribute2("frictionAngle", Double.valueOf(frictionAngle));
    element.setAttribute2("limitPressure", Double.valueOf(limitPressure));
    // Curve type must be non-null here; it is stored by constant name, so the name must still
    // match a constant when read back.
    element.setAttribute2("intrinsicCurveType", intrinsicCurveType.name());
    return element;
  }

  public static class StandardSoilLayerImporter implements XMLImporter<StandardSoilLayer> {

    @Override
    public StandardSoilLayer importFromXML(final SmartElement element, final ReferenceContainer referenceContainer)
            throws ReferenceNotFoundException, Exception {
      // The project must be registered under the key "project" before importing.
      var project = (Project) referenceContainer.getReference("project");
      var soilLayer = new StandardSoilLayer(project, element.getAttributeValue2("name"));
      // Passing true keeps the alpha byte, so a translucent color survives a round trip. Fields
      // are assigned directly rather than through the setter, so loading never marks the project
      // as modified.
      soilLayer.color = new Color(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "color"), true);
      soilLayer.volumicWeight = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "volumicWeight");
      soilLayer.cohesion = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "cohesion");
      soilLayer.frictionAngle = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "frictionAngle");
      soilLayer.limitPressure = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "limitPressure");
      soilLayer.intrinsicCurveType = element.getEnumAttributeValue2(IntrinsicCurveType.class, "intrinsicCurveType");
      return soilLayer;
    }
  }
}
