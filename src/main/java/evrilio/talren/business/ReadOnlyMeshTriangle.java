package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.talren.business.mesh.Triangle;

/**
 * Triangle du maillage de pressions interstitielles d'une phase.
 */
public interface ReadOnlyMeshTriangle extends Triangle, XMLExportablePrototype {

    @Override
    ReadOnlyMeshNode getNode1();

    @Override
    ReadOnlyMeshNode getNode2();

    @Override
    ReadOnlyMeshNode getNode3();

    double getGravityCenterX();

    double getGravityCenterY();

    /**
     * Composante horizontale de la vitesse d'écoulement au centre de gravité (maillage calculé).
     */
    double getGravityCenterFlowX();

    /**
     * Composante verticale de la vitesse d'écoulement au centre de gravité (maillage calculé).
     */
    double getGravityCenterFlowY();
}
