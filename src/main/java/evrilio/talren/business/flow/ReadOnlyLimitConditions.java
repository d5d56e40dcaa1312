package evrilio.talren.business.flow;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.Sequence;
import evrilio.talren.business.mesh.Node;
import evrilio.talren.business.mesh.Triangle;

/**
 * Conditions aux limites de l'écoulement sur un maillage : arêtes à écoulement libre et potentiels
 * hydrauliques imposés en Xmin et Xmax.
 */
public interface ReadOnlyLimitConditions extends XMLExportablePrototype {

    /**
     * Triangles ayant au moins une arête à écoulement libre.
     */
    Sequence<Triangle> getFreeFlowEdgedTriangles();

    /**
     * Codes des arêtes à écoulement libre du triangle : 1 (nœud 1-nœud 2), 2 (nœud 2-nœud 3), 3 (nœud 3-nœud 1).
     */
    Sequence<Integer> getFreeFlowEdgeCodes(Triangle triangle);

    /**
     * Nœuds ayant un potentiel hydraulique imposé.
     */
    Sequence<Node> getHydraulicPotentialedNodes();

    HydraulicPotentialType getHydraulicPotentialType(Node node);

    double getHydraulicPotential(Node node);
}
