package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Point du fond de nappe d'une phase.
 */
public interface ReadOnlyGroundwaterBottomPoint extends Vertex, XMLExportablePrototype {
}
