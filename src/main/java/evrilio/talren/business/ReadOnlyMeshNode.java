package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.talren.business.mesh.Node;

/**
 * Nœud du maillage de pressions interstitielles d'une phase.
 */
public interface ReadOnlyMeshNode extends Node, Vertex, XMLExportablePrototype {

    /**
     * Pression interstitielle au nœud.
     */
    double getInterstitialPressure();
}
