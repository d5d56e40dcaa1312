/*
 * Holds one immutable node of a pressure mesh, with its position (x, y) and its interstitial
 * pressure, and writes it to and reads it from XML. exportToXML writes the type, x, y and
 * interstitialPressure attributes, and the nested importer builds a new node from the last three.
 */
package evrilio.talren.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Nœud du maillage de pressions interstitielles d'une phase.
 */
public class StandardMeshNode implements ReadOnlyMeshNode, XMLExportable<StandardMeshNode, StandardMeshNode.StandardMeshNodeImporter> {

    private final double x;
    private final double y;
    private final double interstitialPressure;

    /**
     * The pressure is stored as given, with no check against the coordinates or any range.
     */
    public StandardMeshNode(final double x, final double y, final double interstitialPressure) {
        this.x = x;
        this.y = y;
        this.interstitialPressure = interstitialPressure;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getInterstitialPressure() {
        return interstitialPressure;
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("x", Double.valueOf(x));
        element.setAttribute2("y", Double.valueOf(y));
        // This attribute name must match the one the importer reads.
        element.setAttribute2("interstitialPressure", Double.valueOf(interstitialPressure));
        return element;
    }

    public static class StandardMeshNodeImporter implements XMLImporter<StandardMeshNode> {

        @Override
        public StandardMeshNode importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // Each node is read on its own: nothing links a node to its neighbours or its owner,
            // and the reference container is not used.
            return new StandardMeshNode(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "interstitialPressure"));
        }
    }
}
