package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Point de la ligne de nappe d'une phase.
 */
public interface ReadOnlyGroundwaterPoint extends Vertex, XMLExportablePrototype {

    /**
     * Inclinaison (degrés) des équipotentielles sous ce point.
     */
    double getAngle();
}
