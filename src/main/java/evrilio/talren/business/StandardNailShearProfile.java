/*
 * Holds the shear values computed along one nail in one stage, identifying the nail by its
 * signature rather than by a direct reference. getNail resolves that signature anew on each call
 * against the project's compiled nails. The name and the export therefore follow whichever
 * compiled nail currently carries it. Export writes the nail as an index in all compiled
 * reinforcements, and import maps that index back to a signature. Both sides thus rely on the same
 * ordering of the project's compiled reinforcements.
 */
package evrilio.talren.business;

import java.awt.geom.Point2D;
import java.util.Objects;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.NailShearProfileNonCalculatedShearValuesError;

/**
 * Profil de cisaillement d'un clou (désigné par sa signature) dans une phase.
 */
public class StandardNailShearProfile implements NailShearProfile, XMLExportable<StandardNailShearProfile, StandardNailShearProfile.StandardNailShearProfileImporter> {

  private final Stage stage;
  private final ReinforcementSignature signature;
  /**
   * Shear values as (x, y) points in insertion order; here they are filled only by the importer
   * and emptied by clearShearValues.
   */
  private final List2<Point2D> shearValues = new SmartList<>();

  public StandardNailShearProfile(final Stage stage, final ReinforcementSignature signature) {
    this.stage = stage;
    this.signature = signature;
  }

  @Override
  public Stage getStage() {
    return stage;
  }

  /**
   * Le clou compilé du projet qui porte la signature, ou null s'il n'existe plus.
   */
  @Override
  public CompiledNail getNail() {
    // Linear search for the first compiled nail whose signature equals this one; Objects.equals
    // also copes with null signatures. Returns null when nothing matches.
    return stage.getProject().getCompiledReinforcements(CompiledNail.class).stream()
        .filter(aNail -> Objects.equals(aNail.getSignature(), signature))
        .findFirst().orElse(null);
  }

  public ReinforcementSignature getSignature() {
    return signature;
  }

  @Override
  public int getShearValueCount() {
    return shearValues.size();
  }

  @Override
  public void clearShearValues() {
    shearValues.clear();
  }

  @Override
  public ControlSet getControls(final ControlSet controlSet) {
    // The non-calculated-shear-values error control is added on every call; whether it reports
    // anything is decided by that control.
    controlSet.addControl(new NailShearProfileNonCalculatedShearValuesError(this));
    return controlSet;
  }

  @Override
  public ReadOnlyProject getProject() {
    return stage.getProject();
  }

  @Override
  public String getName() {
    CompiledNail nail = getNail();
    // An unresolved nail yields an empty name instead of failing.
    return nail == null ? "" : nail.getName();
  }

  @Override
  public String getClassName() {
    return Resource.getLabel("profil_cisaillement_clou");
  }

  @Override
  public SmartElement exportToXML(final String elementName) {
    SmartElement element = new DefaultSmartElement(elementName);
    element.setAttribute2("type", this.getClass().getSimpleName());
    // Le clou est enregistré par sa position dans les renforcements compilés du projet.
    element.setAttribute2("nail", Integer.valueOf(stage.getProject().getCompiledReinforcements().indexOf2(getNail())));
    for (Point2D shearValue : shearValues) {
      SmartElement child = new DefaultSmartElement("shearValue");
      child.setAttribute2("x", Double.valueOf(shearValue.getX()));
      child.setAttribute2("y", Double.valueOf(shearValue.getY()));
      element.addContent2(child);
    }
    return element;
  }

  public static class StandardNailShearProfileImporter implements XMLImporter<StandardNailShearProfile> {

    @Override
    public StandardNailShearProfile importFromXML(final SmartElement element, final ReferenceContainer referenceContainer)
            throws ReferenceNotFoundException, Exception {
      var stage = (Stage) referenceContainer.getReference("stage");
      // A negative index makes the importer return null instead of a profile, so callers must
      // accept a null result.
      int index = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "nail");
      if (index < 0) {
        return null;
      }
      // Only the signature of the indexed reinforcement is kept, so the profile finds its nail
      // again through getNail afterwards.
      var profile = new StandardNailShearProfile(stage, stage.getProject().getCompiledReinforcements().get(index).getSignature());
      for (SmartElement child : element.getChildren2("shearValue")) {
        profile.shearValues.add(new Point2D.Double(child.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
            child.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y")));
      }
      return profile;
    }
  }
}
