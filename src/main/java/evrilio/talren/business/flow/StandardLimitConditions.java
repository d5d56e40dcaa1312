/*
 * Holds a stage's flow limit conditions: free-flow edge codes per mesh triangle, and an imposed
 * hydraulic potential with its side type per mesh node. Insertion-ordered maps fix the order in
 * which triangles and nodes are returned and exported. Export stores each triangle and node as its
 * index in the stage mesh. The nested importer resolves those indices against the stage found
 * under "stage" in the reference container, so that reference must be registered before import.
 */
package evrilio.talren.business.flow;

import java.util.LinkedHashMap;
import java.util.Map;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.talren.business.ReadOnlyMeshNode;
import evrilio.talren.business.ReadOnlyMeshTriangle;
import evrilio.talren.business.ReadOnlyStage;
import evrilio.talren.business.mesh.Node;
import evrilio.talren.business.mesh.Triangle;

/**
 * Conditions aux limites de l'écoulement sur le maillage d'une phase.
 */
public class StandardLimitConditions implements ReadOnlyLimitConditions, XMLExportable<StandardLimitConditions, StandardLimitConditions.StandardLimitConditionsImporter> {

    private final ReadOnlyStage stage;
    /**
     * Codes for each triangle are kept in the order they were added. add does no check, so
     * duplicate codes are stored.
     */
    private final Map<Triangle, List2<Integer>> freeFlowEdgeCodes = new LinkedHashMap<>();
    /**
     * This map and hydraulicPotentials always share the same keys, because setHydraulicPotential
     * is the only method that writes either of them.
     */
    private final Map<Node, HydraulicPotentialType> hydraulicPotentialTypes = new LinkedHashMap<>();
    private final Map<Node, Double> hydraulicPotentials = new LinkedHashMap<>();

    /**
     * @param stage phase dont le maillage porte les conditions
     */
    public StandardLimitConditions(final ReadOnlyStage stage) {
        this.stage = stage;
    }

    /**
     * Déclare l'arête de code donné (1, 2 ou 3) du triangle à écoulement libre.
     */
    public void addFreeFlowEdge(final Triangle triangle, final int edgeCode) {
        // The triangle's list is created on its first edge. Adding code 2 twice stores it twice
        // and later exports two identical elements.
        freeFlowEdgeCodes.computeIfAbsent(triangle, key -> new SmartList<>()).add(edgeCode);
    }

    /**
     * Impose un potentiel hydraulique au nœud.
     */
    public void setHydraulicPotential(final Node node, final HydraulicPotentialType type, final double potential) {
        // Setting a node again replaces its type and value. The node keeps its original position
        // in both linked maps.
        hydraulicPotentialTypes.put(node, type);
        hydraulicPotentials.put(node, potential);
    }

    @Override
    public Sequence<Triangle> getFreeFlowEdgedTriangles() {
        return new SmartList<>(freeFlowEdgeCodes.keySet());
    }

    @Override
    public Sequence<Integer> getFreeFlowEdgeCodes(final Triangle triangle) {
        final List2<Integer> codes = freeFlowEdgeCodes.get(triangle);
        // A triangle that has no free-flow edge gets an empty list instead of null. A known
        // triangle gets its stored list itself.
        return (codes == null) ? new SmartList<>() : codes;
    }

    @Override
    public Sequence<Node> getHydraulicPotentialedNodes() {
        return new SmartList<>(hydraulicPotentialTypes.keySet());
    }

    @Override
    public HydraulicPotentialType getHydraulicPotentialType(final Node node) {
        return hydraulicPotentialTypes.get(node);
    }

    @Override
    public double getHydraulicPotential(final Node node) {
        final Double potential = hydraulicPotentials.get(node);
        // A node without an imposed potential reads as NaN. This also avoids unboxing a null
        // Double.
        return (potential == null) ? Double.NaN : potential;
    }

    /**
     * Triangles et nœuds sont enregistrés par leur indice dans le maillage de la phase.
     */
    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        // One freeFlowEdge element is written per code, so a triangle with codes 1 and 3 yields
        // two elements with the same triangle index. The cast requires each stored triangle to be
        // a mesh triangle of the stage.
        for (final Map.Entry<Triangle, List2<Integer>> entry : freeFlowEdgeCodes.entrySet()) {
            for (final Integer code : entry.getValue()) {
                element.addContent2(new DefaultSmartElement("freeFlowEdge")
                        .setAttribute2("triangle", Integer.valueOf(stage.indexOf((ReadOnlyMeshTriangle) entry.getKey())))
                        .setAttribute2("code", code));
            }
        }
        // One potential element is written per node, with its value read from the second map under
        // the same key. The type is written by enum name so the importer can read it back.
        for (final Map.Entry<Node, HydraulicPotentialType> entry : hydraulicPotentialTypes.entrySet()) {
            element.addContent2(new DefaultSmartElement("potential")
                    .setAttribute2("node", Integer.valueOf(stage.indexOf((ReadOnlyMeshNode) entry.getKey())))
                    .setAttribute2("potentialType", entry.getValue().name())
                    .setAttribute2("value", hydraulicPotentials.get(entry.getKey())));
        }
        return element;
    }

    public static class StandardLimitConditionsImporter implements XMLImporter<StandardLimitConditions> {

        @Override
        public StandardLimitConditions importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // The reference must have been registered before import, because every index read
            // below is resolved against this stage's mesh.
            final ReadOnlyStage stage = (ReadOnlyStage) referenceContainer.getReference("stage");
            final StandardLimitConditions limitConditions = new StandardLimitConditions(stage);
            // Edges go back through addFreeFlowEdge in file order, so an exported and reimported
            // object keeps the same triangle and code order.
            for (final SmartElement edgeElement : element.getChildren2("freeFlowEdge")) {
                limitConditions.addFreeFlowEdge(stage.getMeshTriangle(edgeElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "triangle")),
                        edgeElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "code"));
            }
            // setHydraulicPotential restores each node's type and value together, in file order.
            for (final SmartElement potentialElement : element.getChildren2("potential")) {
                limitConditions.setHydraulicPotential(stage.getMeshNode(potentialElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "node")),
                        potentialElement.getEnumAttributeValue2(HydraulicPotentialType.class, "potentialType"),
                        potentialElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "value"));
            }
            return limitConditions;
        }
    }
}
