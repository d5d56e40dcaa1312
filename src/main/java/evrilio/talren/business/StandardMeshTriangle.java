/*
 * Holds one triangle of a stage's pore-pressure mesh: three node references plus a flow velocity
 * stored for its centre of gravity, and writes itself to and reads itself from XML. The centre of
 * gravity is recomputed on each call from the current node positions. The flow components, by
 * contrast, are plain fields set by setGravityCenterFlow or by the importer. Nodes are written as
 * their indices in the stage. Reading therefore needs a "stage" reference whose mesh nodes are
 * already loaded in the same order.
 */
package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Triangle du maillage de pressions interstitielles d'une phase, avec la vitesse d'écoulement
 * calculée en son centre de gravité.
 */
public class StandardMeshTriangle implements ReadOnlyMeshTriangle, XMLExportable<StandardMeshTriangle, StandardMeshTriangle.StandardMeshTriangleImporter> {

    /**
     * Kept only to turn the node references into indices during export.
     */
    private final ReadOnlyStage stage;
    private final ReadOnlyMeshNode node1;
    private final ReadOnlyMeshNode node2;
    private final ReadOnlyMeshNode node3;
    /**
     * Both flow components stay at 0 until setGravityCenterFlow or the importer assigns them.
     */
    private double gravityCenterFlowX;
    private double gravityCenterFlowY;

    /**
     * @param stage phase dont les nœuds forment le maillage
     */
    public StandardMeshTriangle(final ReadOnlyStage stage, final ReadOnlyMeshNode node1, final ReadOnlyMeshNode node2, final ReadOnlyMeshNode node3) {
        this.stage = stage;
        this.node1 = node1;
        this.node2 = node2;
        this.node3 = node3;
    }

    @Override
    public ReadOnlyMeshNode getNode1() {
        return node1;
    }

    @Override
    public ReadOnlyMeshNode getNode2() {
        return node2;
    }

    @Override
    public ReadOnlyMeshNode getNode3() {
        return node3;
    }

    @Override
    public double getGravityCenterX() {
        // Arithmetic mean of the three x coordinates, computed on each call and not cached; for
        // example, nodes at x = 0, 3 and 6 give 3.
        return (node1.getX() + node2.getX() + node3.getX()) / 3;
    }

    @Override
    public double getGravityCenterY() {
        return (node1.getY() + node2.getY() + node3.getY()) / 3;
    }

    @Override
    public double getGravityCenterFlowX() {
        return gravityCenterFlowX;
    }

    @Override
    public double getGravityCenterFlowY() {
        return gravityCenterFlowY;
    }

    /**
     * Fixe la vitesse d'écoulement calculée au centre de gravité.
     */
    public void setGravityCenterFlow(final double flowX, final double flowY) {
        this.gravityCenterFlowX = flowX;
        this.gravityCenterFlowY = flowY;
    }

    /**
     * Les nœuds sont enregistrés par leur indice dans les nœuds de la phase.
     */
    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        // Each node is written as its position in the stage, which is the same index that
        // getMeshNode resolves on import.
        element.setAttribute2("node1", Integer.valueOf(stage.indexOf(node1)));
        element.setAttribute2("node2", Integer.valueOf(stage.indexOf(node2)));
        element.setAttribute2("node3", Integer.valueOf(stage.indexOf(node3)));
        element.setAttribute2("gravityCenterFlowX", Double.valueOf(gravityCenterFlowX));
        element.setAttribute2("gravityCenterFlowY", Double.valueOf(gravityCenterFlowY));
        return element;
    }

    public static class StandardMeshTriangleImporter implements XMLImporter<StandardMeshTriangle> {

        @Override
        public StandardMeshTriangle importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // The stage must be registered under "stage" before this runs, with its mesh nodes
            // loaded, because the three node indices are looked up in it.
            final ReadOnlyStage stage = (ReadOnlyStage) referenceContainer.getReference("stage");
            final StandardMeshTriangle triangle = new StandardMeshTriangle(stage,
                    stage.getMeshNode(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "node1")),
                    stage.getMeshNode(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "node2")),
                    stage.getMeshNode(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "node3")));
            // Being nested, the importer assigns the private flow fields directly instead of going
            // through setGravityCenterFlow.
            triangle.gravityCenterFlowX = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gravityCenterFlowX");
            triangle.gravityCenterFlowY = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gravityCenterFlowY");
            return triangle;
        }
    }
}
