/*
 * Stores the qs value for one soil layer within one stage. It writes that value to XML with the
 * layer given as its index in the project's soil layers. Importing needs a "stage" reference whose
 * project already holds its soil layers in the same order. No method here changes qs after
 * construction; it starts at 0 and only the importer assigns it.
 */
package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Paramètres d'interaction sol/clou d'une couche dans une phase.
 */
public class StandardNailSoilInteractionSoilLayerDefinition implements ReadOnlyNailSoilInteractionSoilLayerDefinition, XMLExportable<StandardNailSoilInteractionSoilLayerDefinition, StandardNailSoilInteractionSoilLayerDefinition.StandardNailSoilInteractionSoilLayerDefinitionImporter> {

  private final Stage stage;
  private final SoilLayer soilLayer;
  /**
   * Stays 0 for a definition built with the constructor.
   */
  private double qs;

  public StandardNailSoilInteractionSoilLayerDefinition(final Stage stage, final SoilLayer soilLayer) {
    this.stage = stage;
    this.soilLayer = soilLayer;
  }

  public SoilLayer getSoilLayer() {
    return soilLayer;
  }

  @Override
  public double getQs() {
    return qs;
  }

  @Override
  public SmartElement exportToXML(final String elementName) {
    SmartElement element = new DefaultSmartElement(elementName);
    element.setAttribute2("type", this.getClass().getSimpleName());
    // The index comes from the project's soil layer list, which is the one getSoilLayer reads from
    // on import.
    element.setAttribute2("soilLayer", Integer.valueOf(stage.getProject().getSoilLayers().indexOf2(soilLayer)));
    element.setAttribute2("qs", Double.valueOf(qs));
    return element;
  }

  public static class StandardNailSoilInteractionSoilLayerDefinitionImporter implements XMLImporter<StandardNailSoilInteractionSoilLayerDefinition> {

    @Override
    public StandardNailSoilInteractionSoilLayerDefinition importFromXML(final SmartElement element, final ReferenceContainer referenceContainer)
            throws ReferenceNotFoundException, Exception {
      var stage = (Stage) referenceContainer.getReference("stage");
      // The stored index is resolved against the project reached through the "stage" reference.
      var soilLayer = stage.getProject().getSoilLayer(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "soilLayer"));
      var definition = new StandardNailSoilInteractionSoilLayerDefinition(stage, soilLayer);
      definition.qs = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "qs");
      return definition;
    }
  }
}
