package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Point de la nappe extérieure saisie manuellement dans une phase.
 */
public interface ReadOnlyExternalGroundwaterPoint extends Vertex, XMLExportablePrototype {
}
