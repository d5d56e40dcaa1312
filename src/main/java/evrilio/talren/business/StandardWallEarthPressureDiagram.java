/*
 * Keeps, for one situation, an ordered list of legs of an earth pressure diagram. Each leg has a
 * top and a bottom point, a q value at each end and an inclination, and it can also carry the
 * failure spirals from a calculation with the index of the critical one. addLeg appends a leg
 * silently, while each setManual call changes one value and then reports the change to the
 * situation through setAsModified, passing this diagram as the source.
 * shouldResultFilesBeRemovedFor answers true only for the owning situation. exportToXML writes
 * only the geometric and q values, so a diagram rebuilt by the importer has no spirals and a
 * critical index of -1 on every leg.
 */
package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.talren.business.modification.Modification;
import evrilio.talren.business.modification.ModificationSource;
import evrilio.talren.business.result.FailureSpiral;

/**
 * Un diagramme de pression des terres d'une situation. Une saisie manuelle d'un tronçon retire
 * les résultats de la situation. Les spirales de rupture, issues du calcul, ne sont pas
 * sauvegardées.
 */
public class StandardWallEarthPressureDiagram implements WallEarthPressureDiagram, ModificationSource,
        XMLExportable<StandardWallEarthPressureDiagram, StandardWallEarthPressureDiagram.StandardWallEarthPressureDiagramImporter> {

    /**
     * Un tronçon du diagramme.
     */
    private static class DiagramLeg {

        double topX;

        double topY;

        double bottomX;

        double bottomY;

        /**
         * The q value at the top end, stored separately from the bottom one, so q can vary along
         * the leg.
         */
        double topQ;

        double bottomQ;

        double inclination;

        /**
         * Stays null until setFailureSpirals is called for this leg; it is not written to XML.
         */
        Sequence<FailureSpiral> failureSpirals;

        /**
         * -1 means no critical spiral has been set.
         */
        int criticalFailureSpiralIndex = -1;
    }

    private final Situation situation;

    /**
     * Legs are indexed by insertion order; every legIndex argument must lie between 0 and
     * getLegCount() - 1.
     */
    private final List2<DiagramLeg> legs = new SmartList<>();

    /**
     * Initialise un diagramme vide.
     *
     * @param situation
     *            la situation
     */
    public StandardWallEarthPressureDiagram(Situation situation) {
        this.situation = situation;
    }

    @Override
    public int getLegCount() {
        return legs.size();
    }

    @Override
    public Point2D getTopPoint(int legIndex) {
        // Returns a new point on each call, so a caller who changes it does not change the leg.
        return new Point2D.Double(legs.get(legIndex).topX, legs.get(legIndex).topY);
    }

    @Override
    public Point2D getBottomPoint(int legIndex) {
        return new Point2D.Double(legs.get(legIndex).bottomX, legs.get(legIndex).bottomY);
    }

    @Override
    public double getTopQ(int legIndex) {
        return legs.get(legIndex).topQ;
    }

    @Override
    public double getBottomQ(int legIndex) {
        return legs.get(legIndex).bottomQ;
    }

    @Override
    public double getInclination(int legIndex) {
        return legs.get(legIndex).inclination;
    }

    @Override
    public void addLeg(Point2D topPoint, Point2D bottomPoint, double topQ, double bottomQ, double inclination) {
        // Only the coordinates are copied; the diagram keeps no reference to the caller's Point2D
        // objects.
        final DiagramLeg leg = new DiagramLeg();
        leg.topX = topPoint.getX();
        leg.topY = topPoint.getY();
        leg.bottomX = bottomPoint.getX();
        leg.bottomY = bottomPoint.getY();
        leg.topQ = topQ;
        leg.bottomQ = bottomQ;
        leg.inclination = inclination;
        // Unlike the manual setters, this does not call setAsModified, so the importer can rebuild
        // legs without flagging the situation.
        legs.add(leg);
    }

    @Override
    public void setManualTopX(int legIndex, double x) {
        legs.get(legIndex).topX = x;
        // A null modification is passed; shouldResultFilesBeRemovedFor answers only from the
        // situation, so this diagram asks for the situation's results to be removed.
        situation.setAsModified(this, null);
    }

    @Override
    public void setManualTopY(int legIndex, double y) {
        legs.get(legIndex).topY = y;
        situation.setAsModified(this, null);
    }

    @Override
    public void setManualBottomX(int legIndex, double x) {
        legs.get(legIndex).bottomX = x;
        situation.setAsModified(this, null);
    }

    @Override
    public void setManualBottomY(int legIndex, double y) {
        legs.get(legIndex).bottomY = y;
        situation.setAsModified(this, null);
    }

    @Override
    public void setManualTopQ(int legIndex, double q) {
        legs.get(legIndex).topQ = q;
        situation.setAsModified(this, null);
    }

    @Override
    public void setManualBottomQ(int legIndex, double q) {
        legs.get(legIndex).bottomQ = q;
        situation.setAsModified(this, null);
    }

    @Override
    public void setManualInclination(int legIndex, double inclination) {
        legs.get(legIndex).inclination = inclination;
        situation.setAsModified(this, null);
    }

    @Override
    public Sequence<FailureSpiral> getFailureSpirals(int legIndex) {
        return legs.get(legIndex).failureSpirals;
    }

    @Override
    public int getCriticalFailureSpiralIndex(int legIndex) {
        return legs.get(legIndex).criticalFailureSpiralIndex;
    }

    @Override
    public void setFailureSpirals(int legIndex, Sequence<FailureSpiral> failureSpirals, int criticalFailureSpiralIndex) {
        // Stores the given sequence reference and index as they are, with no check that the index
        // is in range, and does not mark the situation as modified.
        legs.get(legIndex).failureSpirals = failureSpirals;
        legs.get(legIndex).criticalFailureSpiralIndex = criticalFailureSpiralIndex;
    }

    @Override
    public boolean shouldResultFilesBeRemovedFor(Situation situation, Modification modification) {
        // This is an identity comparison, so only the exact situation that owns this diagram
        // matches.
        return situation == this.situation;
    }

    @Override
    public SmartElement exportToXML(String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", this.getClass().getSimpleName());
        // Legs are written in list order, which the importer keeps through addLeg; the spirals are
        // not written.
        for (DiagramLeg leg : legs) {
            final SmartElement legElement = new DefaultSmartElement("leg");
            legElement.setAttribute2("topX", Double.valueOf(leg.topX));
            legElement.setAttribute2("topY", Double.valueOf(leg.topY));
            legElement.setAttribute2("bottomX", Double.valueOf(leg.bottomX));
            legElement.setAttribute2("bottomY", Double.valueOf(leg.bottomY));
            legElement.setAttribute2("topQ", Double.valueOf(leg.topQ));
            legElement.setAttribute2("bottomQ", Double.valueOf(leg.bottomQ));
            legElement.setAttribute2("inclination", Double.valueOf(leg.inclination));
            element.addContent2(legElement);
        }
        return element;
    }

    /**
     * Relit un {@link StandardWallEarthPressureDiagram} ; la référence "situation" doit être la
     * situation lue.
     */
    public static class StandardWallEarthPressureDiagramImporter implements XMLImporter<StandardWallEarthPressureDiagram> {

        @Override
        public StandardWallEarthPressureDiagram importFromXML(SmartElement element, ReferenceContainer referenceContainer)
                throws ReferenceNotFoundException, Exception {
            // The container must hold the situation being read under the key "situation"; the cast
            // fails on any other type.
            final StandardWallEarthPressureDiagram diagram =
                    new StandardWallEarthPressureDiagram((Situation) referenceContainer.getReference("situation"));
            for (SmartElement legElement : element.getChildren2("leg")) {
                diagram.addLeg(
                        new Point2D.Double(legElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "topX"),
                                legElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "topY")),
                        new Point2D.Double(legElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "bottomX"),
                                legElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "bottomY")),
                        legElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "topQ"),
                        legElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "bottomQ"),
                        legElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "inclination"));
            }
            return diagram;
        }
    }
}
