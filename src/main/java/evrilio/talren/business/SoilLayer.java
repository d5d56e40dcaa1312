package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.talren.business.modification.ModificationSource;

/**
 * Couche de sol modifiable ; chaque changement marque le projet comme modifié.
 */
public interface SoilLayer extends ReadOnlySoilLayer, XMLExportablePrototype, ModificationSource {

    void setCohesion(double cohesion);
}
