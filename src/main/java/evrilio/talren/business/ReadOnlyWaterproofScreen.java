package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Écran étanche d'une phase (segment imperméable pour le calcul de l'écoulement).
 */
public interface ReadOnlyWaterproofScreen extends XMLExportablePrototype {
}
