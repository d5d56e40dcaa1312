/*
 * Stores one point (x, y) of a situation's earth pressure search range, names it from its position
 * in that situation, and writes it to and reads it from XML. The point keeps a link to its
 * situation, which it uses for its name, its project and its control. Only the coordinates are
 * written, and the importer takes the situation from the reference container.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.EarthPressureRangePointAboveEnvelopeError;

/**
 * Point de la recherche de poussée et butée d'une situation.
 */
public class StandardEarthPressureRangePoint implements ReadOnlyEarthPressureRangePoint, XMLExportable<StandardEarthPressureRangePoint, StandardEarthPressureRangePoint.StandardEarthPressureRangePointImporter> {

    private final ReadOnlySituation situation;
    private final double x;
    private final double y;

    public StandardEarthPressureRangePoint(final ReadOnlySituation situation, final double x, final double y) {
        this.situation = situation;
        this.x = x;
        this.y = y;
    }

    @Override
    public ReadOnlySituation getSituation() {
        return situation;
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
    public ControlSet getControls(final ControlSet controlSet) {
        // The only check this point adds is EarthPressureRangePointAboveEnvelopeError, and the
        // control set passed in is returned with that control added.
        controlSet.addControl(new EarthPressureRangePointAboveEnvelopeError(this));
        return controlSet;
    }

    @Override
    public ReadOnlyProject getProject() {
        return situation.getProject();
    }

    /**
     * The name is worked out again on each call from the point's place in its situation, so it
     * changes when points before it are added or removed.
     */
    @Override
    public String getName() {
        // Les points sont numérotés à partir de 1 dans leur situation.
        return String.valueOf(situation.indexOf(this) + 1);
    }

    @Override
    public String getClassName() {
        return Resource.getLabel("point_intervalle_recherche");
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("x", Double.valueOf(x));
        element.setAttribute2("y", Double.valueOf(y));
        return element;
    }

    public static class StandardEarthPressureRangePointImporter implements XMLImporter<StandardEarthPressureRangePoint> {

        @Override
        public StandardEarthPressureRangePoint importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            // The situation is not in the element, so the reader must have stored it under the
            // reference "situation" before this importer runs, and the cast expects a
            // ReadOnlySituation.
            return new StandardEarthPressureRangePoint((ReadOnlySituation) referenceContainer.getReference("situation"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"), element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"));
        }
    }
}
