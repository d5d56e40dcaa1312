/*
 * Holds one named, immutable set of partial safety factors: a display name, a SafetyFactorSetType
 * and a minimal gamma value. createDefaultSafetyFactorSets builds the sets offered in a new
 * project. exportToXML writes the three fields as attributes, and the nested importer rebuilds a
 * set from the same attribute names, so the two sides must change together.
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
 * Jeu de coefficients de sécurité partiels d'un projet.
 */
public class StandardSafetyFactorSet implements ReadOnlySafetyFactorSet, XMLExportable<StandardSafetyFactorSet, StandardSafetyFactorSet.StandardSafetyFactorSetImporter> {

  /**
   * All three fields are final and set only by the constructor, so a set never changes once built;
   * a different factor means a new instance.
   */
  private final String name;
  private final SafetyFactorSetType safetyFactorSetType;
  private final double gammaMin;

  public StandardSafetyFactorSet(final String name, final SafetyFactorSetType safetyFactorSetType, final double gammaMin) {
    this.name = name;
    this.safetyFactorSetType = safetyFactorSetType;
    this.gammaMin = gammaMin;
  }

  /**
   * Jeux proposés dans un nouveau projet : le premier est le jeu par défaut.
   */
  public static StandardSafetyFactorSet[] createDefaultSafetyFactorSets() {
    // Array order matters, since index 0 is the default set. Only the classical set uses gammaMin
    // 1.5; the other three use 1.0.
    return new StandardSafetyFactorSet[] {
      new StandardSafetyFactorSet("Classique", SafetyFactorSetType.CLASSICAL, 1.5),
      new StandardSafetyFactorSet("Eurocode 7 - approche 3", SafetyFactorSetType.EUROCODE, 1.0),
      new StandardSafetyFactorSet("NF P 94-281 durable", SafetyFactorSetType.NFP94281_PERSISTENT, 1.0),
      new StandardSafetyFactorSet("NF P 94-281 accidentel", SafetyFactorSetType.NFP94281_ACCIDENTAL, 1.0)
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
  public String toString() {
    return name;
  }

  @Override
  public SmartElement exportToXML(final String elementName) {
    SmartElement element = new DefaultSmartElement(elementName);
    // The type attribute records the simple class name; the importer below reads only name,
    // safetyFactorSetType and gammaMin.
    element.setAttribute2("type", this.getClass().getSimpleName());
    element.setAttribute2("name", name);
    // The enum is written by its constant name, so the importer's getEnumAttributeValue2 has to
    // find a SafetyFactorSetType constant with that same name.
    element.setAttribute2("safetyFactorSetType", safetyFactorSetType.name());
    element.setAttribute2("gammaMin", Double.valueOf(gammaMin));
    return element;
  }

  public static class StandardSafetyFactorSetImporter implements XMLImporter<StandardSafetyFactorSet> {

    @Override
    public StandardSafetyFactorSet importFromXML(final SmartElement element, final ReferenceContainer referenceContainer)
            throws ReferenceNotFoundException, Exception {
      // Rebuilds the set from the three attributes written by exportToXML. The reference container
      // is not consulted, because a set points to no other object.
      return new StandardSafetyFactorSet(element.getAttributeValue2("name"),
          element.getEnumAttributeValue2(SafetyFactorSetType.class, "safetyFactorSetType"),
          element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaMin"));
    }
  }
}
