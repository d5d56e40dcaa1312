package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Paramètres d'interaction sol/clou d'une couche dans une phase ; la pression limite part de
 * celle de la couche.
 */
public class StandardNailSoilInteractionSoilLayerDefinition implements ReadOnlyNailSoilInteractionSoilLayerDefinition, XMLExportable<StandardNailSoilInteractionSoilLayerDefinition, StandardNailSoilInteractionSoilLayerDefinition.StandardNailSoilInteractionSoilLayerDefinitionImporter> {

  private final Stage stage;
  private final SoilLayer soilLayer;
  private double qs;
  private double limitPressure;
  private double soilReactionModulus;

  public StandardNailSoilInteractionSoilLayerDefinition(final Stage stage, final SoilLayer soilLayer) {
    this.stage = stage;
    this.soilLayer = soilLayer;
    this.qs = 0.0;
    this.limitPressure = soilLayer.getLimitPressure();
    this.soilReactionModulus = 0.0;
  }

  @Override
  public SoilLayer getSoilLayer() {
    return soilLayer;
  }

  @Override
  public double getQs() {
    return qs;
  }

  public void setQs(final double qs) {
    if (this.qs != qs) {
      stage.getProject().setAsModified(null, null);
    }
    this.qs = qs;
  }

  @Override
  public double getLimitPressure() {
    return limitPressure;
  }

  public void setLimitPressure(final double limitPressure) {
    if (this.limitPressure != limitPressure) {
      stage.getProject().setAsModified(null, null);
    }
    this.limitPressure = limitPressure;
  }

  @Override
  public double getSoilReactionModulus() {
    return soilReactionModulus;
  }

  public void setSoilReactionModulus(final double soilReactionModulus) {
    if (this.soilReactionModulus != soilReactionModulus) {
      stage.getProject().setAsModified(null, null);
    }
    this.soilReactionModulus = soilReactionModulus;
  }

  @Override
  public SmartElement exportToXML(final String elementName) {
    SmartElement element = new DefaultSmartElement(elementName);
    element.setAttribute2("type", this.getClass().getSimpleName());
    element.setAttribute2("soilLayer", Integer.valueOf(stage.getProject().getSoilLayers().indexOf2(soilLayer)));
    element.setAttribute2("qs", Double.valueOf(qs));
    element.setAttribute2("limitPressure", Double.valueOf(limitPressure));
    element.setAttribute2("soilReactionModulus", Double.valueOf(soilReactionModulus));
    return element;
  }

  public static class StandardNailSoilInteractionSoilLayerDefinitionImporter implements XMLImporter<StandardNailSoilInteractionSoilLayerDefinition> {

    @Override
    public StandardNailSoilInteractionSoilLayerDefinition importFromXML(final SmartElement element, final ReferenceContainer referenceContainer)
            throws ReferenceNotFoundException, Exception {
      var stage = (Stage) referenceContainer.getReference("stage");
      var soilLayer = stage.getProject().getSoilLayer(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "soilLayer"));
      var definition = new StandardNailSoilInteractionSoilLayerDefinition(stage, soilLayer);
      definition.qs = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "qs");
      definition.limitPressure = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "limitPressure");
      definition.soilReactionModulus = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "soilReactionModulus");
      return definition;
    }
  }
}
