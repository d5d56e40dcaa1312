/*
 * Holds the eight numeric soil parameters that one situation assigns to one soil layer beneath a
 * wall. It lets them be read, changed, copied and saved to or loaded from XML. Each setter flags
 * the owning situation as modified only when the new value differs. The invalidation queries
 * report that result files, combinations and wall earth pressure diagrams of that same situation
 * become stale, while nail shear values and interstitial pressure meshes do not. Export stores the
 * soil layer as its index in the project's soil layer list, and the nested importer resolves that
 * index back against the project reached through the situation held in the reference container.
 */
package evrilio.talren.business;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.WallBaseSoilLayerDefinitionNullEquivalentNetLimitPressureError;
import evrilio.talren.business.control.WallBaseSoilLayerDefinitionNullNetVolumicWeightError;
import evrilio.talren.business.control.WallBaseSoilLayerDefinitionNullTipResistanceError;
import evrilio.talren.business.modification.Modification;

/**
 * Its generic parameters pair it with the nested importer, which rebuilds instances from the
 * attributes that exportToXML writes.
 */
public class StandardWallBaseSoilLayerDefinition implements WallBaseSoilLayerDefinition, XMLExportable<StandardWallBaseSoilLayerDefinition, StandardWallBaseSoilLayerDefinition.StandardWallBaseSoilLayerDefinitionImporter> {

  /**
   * The owning situation never changes, so moving a definition to another situation means cloning
   * it; it is also the reference that the invalidation queries compare against.
   */
  private final Situation situation;
  /**
   * Shared with the project rather than copied, and never reassigned; it can be null when an
   * import met a soil layer index of -1.
   */
  private final SoilLayer soilLayer;
  /**
   * The eight parameters below are written only by their setters, by the clone and by the
   * importer.
   */
  private double pressiometricalModulus;
  private double equivalentNetLimitPressure;
  private double rheologicalCoefficient;
  private double tipResistance;
  private double netVolumicWeight;
  private double cohesion;
  private double frictionAngle;
  private double undrainedCohesion;

  public StandardWallBaseSoilLayerDefinition(final Situation situation, final SoilLayer soilLayer) {
    this.situation = situation;
    this.soilLayer = soilLayer;
    this.pressiometricalModulus = 0.0;
    // Only limit pressure, cohesion and friction angle start from the soil layer's values. The
    // other parameters start at 0.0 (all of them without a soil layer, which an import may leave
    // null). Clone and import overwrite all eight afterwards, so these seeds matter only for new
    // definitions.
    this.equivalentNetLimitPressure = (soilLayer == null) ? 0.0 : soilLayer.getLimitPressure();
    this.rheologicalCoefficient = 0.0;
    this.tipResistance = 0.0;
    this.netVolumicWeight = 0.0;
    this.cohesion = (soilLayer == null) ? 0.0 : soilLayer.getCohesion();
    this.frictionAngle = (soilLayer == null) ? 0.0 : soilLayer.getFrictionAngle();
    this.undrainedCohesion = 0.0;
  }

  @Override
  public Situation getSituation() {
    return situation;
  }

  @Override
  public SoilLayer getSoilLayer() {
    return soilLayer;
  }

  @Override
  public double getPressiometricalModulus() {
    return pressiometricalModulus;
  }

  @Override
  public void setPressiometricalModulus(final double pressiometricalModulus) {
    // An unchanged value raises no modification, and setAsModified runs while the field still
    // holds the old value; every setter below repeats this pattern. Because NaN never equals
    // itself in Java, setting NaN always flags a modification, even when the field already holds
    // NaN.
    if (this.pressiometricalModulus != pressiometricalModulus) {
      this.situation.setAsModified(this, null);
    }
    this.pressiometricalModulus = pressiometricalModulus;
  }

  @Override
  public double getEquivalentNetLimitPressure() {
    return equivalentNetLimitPressure;
  }

  @Override
  public void setEquivalentNetLimitPressure(final double equivalentNetLimitPressure) {
    if (this.equivalentNetLimitPressure != equivalentNetLimitPressure) {
      this.situation.setAsModified(this, null);
    }
    this.equivalentNetLimitPressure = equivalentNetLimitPressure;
  }

  @Override
  public double getRheologicalCoefficient() {
    return rheologicalCoefficient;
  }

  @Override
  public void setRheologicalCoefficient(final double rheologicalCoefficient) {
    if (this.rheologicalCoefficient != rheologicalCoefficient) {
      this.situation.setAsModified(this, null);
    }
    this.rheologicalCoefficient = rheologicalCoefficient;
  }

  @Override
  public double getTipResistance() {
    return tipResistance;
  }

  @Override
  public void setTipResistance(final double tipResistance) {
    if (this.tipResistance != tipResistance) {
      this.situation.setAsModified(this, null);
    }
    this.tipResistance = tipResistance;
  }

  @Override
  public double getNetVolumicWeight() {
    return netVolumicWeight;
  }

  @Override
  public void setNetVolumicWeight(final double netVolumicWeight) {
    if (this.netVolumicWeight != netVolumicWeight) {
      this.situation.setAsModified(this, null);
    }
    this.netVolumicWeight = netVolumicWeight;
  }

  @Override
  public double getCohesion() {
    return cohesion;
  }

  @Override
  public void setCohesion(final double cohesion) {
    if (this.cohesion != cohesion) {
      this.situation.setAsModified(this, null);
    }
    this.cohesion = cohesion;
  }

  @Override
  public double getFrictionAngle() {
    return frictionAngle;
  }

  @Override
  public void setFrictionAngle(final double frictionAngle) {
    if (this.frictionAngle != frictionAngle) {
      this.situation.setAsModified(this, null);
    }
    this.frictionAngle = frictionAngle;
  }

  @Override
  public double getUndrainedCohesion() {
    return undrainedCohesion;
  }

  @Override
  public void setUndrainedCohesion(final double undrainedCohesion) {
    if (this.undrainedCohesion != undrainedCohesion) {
      this.situation.setAsModified(this, null);
    }
    this.undrainedCohesion = undrainedCohesion;
  }

  @Override
  public WallBaseSoilLayerDefinition cloneWallBaseSoilLayerDefinition(final Situation newSituation) {
    // The copy keeps the same soil layer object but is bound to newSituation. Fields are assigned
    // directly instead of through setters, so neither situation is flagged as modified, and the
    // constructor's seeds are overwritten by this definition's current values.
    var newWallBaseSoilLayerDefinition = new StandardWallBaseSoilLayerDefinition(newSituation, this.soilLayer);
    newWallBaseSoilLayerDefinition.pressiometricalModulus = this.pressiometricalModulus;
    newWallBaseSoilLayerDefinition.equivalentNetLimitPressure = this.equivalentNetLimitPressure;
    newWallBaseSoilLayerDefinition.rheologicalCoefficient = this.rheologicalCoefficient;
    newWallBaseSoilLayerDefinition.tipResistance = this.tipResistance;
    newWallBaseSoilLayerDefinition.netVolumicWeight = this.netVolumicWeight;
    newWallBaseSoilLayerDefinition.cohesion = this.cohesion;
    newWallBaseSoilLayerDefinition.frictionAngle = this.frictionAngle;
    newWallBaseSoilLayerDefinition.undrainedCohesion = this.undrainedCohesion;
    return newWallBaseSoilLayerDefinition;
  }

  @Override
  public ControlSet getControls(ControlSet controlSet) {
    // Registers three controls, each built around this definition, into the caller's set and
    // returns that same set, so several definitions can add to one set in turn.
    controlSet.addControl(new WallBaseSoilLayerDefinitionNullEquivalentNetLimitPressureError(this));
    controlSet.addControl(new WallBaseSoilLayerDefinitionNullTipResistanceError(this));
    controlSet.addControl(new WallBaseSoilLayerDefinitionNullNetVolumicWeightError(this));
    return controlSet;
  }

  @Override
  public ReadOnlyProject getProject() {
    // Walks situation, then stage, then project; export and import reach the soil layer list by
    // the same chain.
    return situation.getStage().getProject();
  }

  @Override
  public String getName() {
    // The name is taken from the soil layer rather than stored here.
    return soilLayer.getName();
  }

  @Override
  public String getClassName() {
    // The display label comes from the resource lookup by key, so it follows whatever text that
    // key maps to.
    return Resource.getLabel("definition_couche_sol_sous_mur");
  }

  @Override
  public SmartElement exportToXML(String elementName) {
    SmartElement element = new DefaultSmartElement(elementName);
    // Records the simple class name so readers of the element can tell which definition type wrote
    // it.
    element.setAttribute2("type", this.getClass().getSimpleName());
    // The soil layer is stored as its position in the project's soil layer list, not as an object;
    // the importer turns this integer back into a layer, so reordering that list between save and
    // load would bind a different layer.
    element.setAttribute2("soilLayer", Integer.valueOf(situation.getStage().getProject().getSoilLayers().indexOf2(soilLayer)));
    // Each double is boxed for setAttribute2; these attribute names must match the ones the
    // importer reads, or the import fails to find them.
    element.setAttribute2("pressiometricalModulus", Double.valueOf(pressiometricalModulus));
    element.setAttribute2("equivalentNetLimitPressure", Double.valueOf(equivalentNetLimitPressure));
    element.setAttribute2("rheologicalCoefficient", Double.valueOf(rheologicalCoefficient));
    element.setAttribute2("tipResistance", Double.valueOf(tipResistance));
    element.setAttribute2("netVolumicWeight", Double.valueOf(netVolumicWeight));
    element.setAttribute2("cohesion", Double.valueOf(cohesion));
    element.setAttribute2("frictionAngle", Double.valueOf(frictionAngle));
    element.setAttribute2("undrainedCohesion", Double.valueOf(undrainedCohesion));
    return element;
  }

  @Override
  public boolean shouldResultFilesBeRemovedFor(Situation situation, Modification modification) {
    // Compares by reference, so only the owning situation's result files are affected; the
    // modification argument is ignored here and in the other queries.
    return situation == this.situation;
  }

  @Override
  public boolean shouldShearValuesBeClearedIn(NailShearProfile nailShearProfile, Modification modification) {
    // A change to this definition never requires clearing nail shear values.
    return false;
  }

  @Override
  public boolean shouldCalculatedInterstitialPressureMeshBeClearedIn(Stage stage, Modification modification) {
    // Nor does it ever require clearing a stage's calculated interstitial pressure mesh.
    return false;
  }

  @Override
  public boolean shouldCombinationsBeClearedIn(Situation situation, Modification modification) {
    // Combinations are invalidated for the owning situation only, matched by reference.
    return situation == this.situation;
  }

  @Override
  public boolean shouldWallEarthPressureDiagramsBeClearedIn(Situation situation, Modification modification) {
    // Wall earth pressure diagrams follow the same rule as result files and combinations.
    return situation == this.situation;
  }

  /**
   * Stateless importer that reverses exportToXML, attribute for attribute.
   */
  public static class StandardWallBaseSoilLayerDefinitionImporter implements XMLImporter<StandardWallBaseSoilLayerDefinition> {

    @Override
    public StandardWallBaseSoilLayerDefinition importFromXML(SmartElement element, ReferenceContainer referenceContainer)
            throws ReferenceNotFoundException, Exception {
      // The caller must have registered the situation under the key situation before importing;
      // the new definition is attached to it and the project is reached through it.
      var situation = (Situation) referenceContainer.getReference("situation");
      // The attribute is unboxed into an int, so it must be present.
      int index = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "soilLayer");
      SoilLayer soilLayer = null;
      // An index of -1 is logged as a warning and the definition is built with a null soil layer
      // instead of aborting the import; the constructor then seeds limit pressure, cohesion and
      // friction angle with 0.0.
      if (index == -1) {
        Common.getLogger().warn("Wrong soil layer index found in soil layer definition");
      } else {
        soilLayer = situation.getStage().getProject().getSoilLayer(index);
      }
      var wallBaseSoilLayerDefinition = new StandardWallBaseSoilLayerDefinition(situation, soilLayer);
      // All eight values come straight from the element and replace the constructor seeds. Fields
      // are set directly, bypassing the setters, so loading does not flag the situation as
      // modified.
      wallBaseSoilLayerDefinition.pressiometricalModulus = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pressiometricalModulus");
      wallBaseSoilLayerDefinition.equivalentNetLimitPressure = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "equivalentNetLimitPressure");
      wallBaseSoilLayerDefinition.rheologicalCoefficient = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "rheologicalCoefficient");
      wallBaseSoilLayerDefinition.tipResistance = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "tipResistance");
      wallBaseSoilLayerDefinition.netVolumicWeight = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "netVolumicWeight");
      wallBaseSoilLayerDefinition.cohesion = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "cohesion");
      wallBaseSoilLayerDefinition.frictionAngle = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "frictionAngle");
      wallBaseSoilLayerDefinition.undrainedCohesion = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "undrainedCohesion");
      return wallBaseSoilLayerDefinition;
    }
  }
}
