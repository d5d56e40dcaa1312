package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Jeu de coefficients de sécurité partiels d'un projet.
 */
public class StandardSafetyFactorSet implements ReadOnlySafetyFactorSet, XMLExportable<StandardSafetyFactorSet, StandardSafetyFactorSet.StandardSafetyFactorSetImporter> {

  private final String name;
  private final SafetyFactorSetType safetyFactorSetType;
  private final double gammaMin;
  private final double gammaVolumicWeight;
  private final double gammaCohesion;
  private final double gammaTanFrictionAngle;
  private final double gammaPermanentLoad;
  private final double gammaVariableLoad;

  public StandardSafetyFactorSet(final String name, final SafetyFactorSetType safetyFactorSetType, final double gammaMin,
                                 final double gammaVolumicWeight, final double gammaCohesion, final double gammaTanFrictionAngle,
                                 final double gammaPermanentLoad, final double gammaVariableLoad) {
    this.name = name;
    this.safetyFactorSetType = safetyFactorSetType;
    this.gammaMin = gammaMin;
    this.gammaVolumicWeight = gammaVolumicWeight;
    this.gammaCohesion = gammaCohesion;
    this.gammaTanFrictionAngle = gammaTanFrictionAngle;
    this.gammaPermanentLoad = gammaPermanentLoad;
    this.gammaVariableLoad = gammaVariableLoad;
  }

  /**
   * Jeux proposés dans un nouveau projet : le premier est le jeu par défaut.
   */
  public static StandardSafetyFactorSet[] createDefaultSafetyFactorSets() {
    return new StandardSafetyFactorSet[] {
      new StandardSafetyFactorSet("Classique", SafetyFactorSetType.CLASSICAL, 1.5, 1.0, 1.0, 1.0, 1.0, 1.0),
      new StandardSafetyFactorSet("Eurocode 7 - approche 3", SafetyFactorSetType.EUROCODE, 1.0, 1.0, 1.25, 1.25, 1.0, 1.3),
      new StandardSafetyFactorSet("NF P 94-281 durable", SafetyFactorSetType.NFP94281_PERSISTENT, 1.0, 1.0, 1.25, 1.25, 1.0, 1.3),
      new StandardSafetyFactorSet("NF P 94-281 accidentel", SafetyFactorSetType.NFP94281_ACCIDENTAL, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0)
    };
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public SafetyFactorSetType getSafetyFactorSetType() {
    return safetyFactorSetType;
  }

  @Override
  public double getGammaMin() {
    return gammaMin;
  }

  @Override
  public double getGammaVolumicWeight() {
    return gammaVolumicWeight;
  }

  @Override
  public double getGammaCohesion() {
    return gammaCohesion;
  }

  @Override
  public double getGammaTanFrictionAngle() {
    return gammaTanFrictionAngle;
  }

  @Override
  public double getGammaPermanentLoad() {
    return gammaPermanentLoad;
  }

  @Override
  public double getGammaVariableLoad() {
    return gammaVariableLoad;
  }

  @Override
  public String toString() {
    return name;
  }

  @Override
  public SmartElement exportToXML(final String elementName) {
    SmartElement element = new DefaultSmartElement(elementName);
    element.setAttribute2("type", this.getClass().getSimpleName());
    element.setAttribute2("name", name);
    element.setAttribute2("safetyFactorSetType", safetyFactorSetType.name());
    element.setAttribute2("gammaMin", Double.valueOf(gammaMin));
    element.setAttribute2("gammaVolumicWeight", Double.valueOf(gammaVolumicWeight));
    element.setAttribute2("gammaCohesion", Double.valueOf(gammaCohesion));
    element.setAttribute2("gammaTanFrictionAngle", Double.valueOf(gammaTanFrictionAngle));
    element.setAttribute2("gammaPermanentLoad", Double.valueOf(gammaPermanentLoad));
    element.setAttribute2("gammaVariableLoad", Double.valueOf(gammaVariableLoad));
    return element;
  }

  public static class StandardSafetyFactorSetImporter implements XMLImporter<StandardSafetyFactorSet> {

    @Override
    public StandardSafetyFactorSet importFromXML(final SmartElement element, final ReferenceContainer referenceContainer)
            throws ReferenceNotFoundException, Exception {
      return new StandardSafetyFactorSet(element.getAttributeValue2("name"),
          element.getEnumAttributeValue2(SafetyFactorSetType.class, "safetyFactorSetType"),
          element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaMin"),
          element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaVolumicWeight"),
          element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaCohesion"),
          element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaTanFrictionAngle"),
          element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaPermanentLoad"),
          element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaVariableLoad"));
    }
  }
}
