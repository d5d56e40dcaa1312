/*
 * Holds a named variable parameter with its mean and coefficient of variation, and writes them to
 * or reads them from XML attributes. exportToXML stores the class simple name as type, along with
 * name, initialMean and variationCoefficient. The nested importer rebuilds an instance from the
 * name and the two doubles, so both sides must use the same attribute names.
 */
package evrilio.talren.business.variability;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Paramètre variable d'une situation, décrit par son nom, sa moyenne et son coefficient de
 * variation.
 */
public class StandardVariableParameter implements VariableParameter, XMLExportable<StandardVariableParameter, StandardVariableParameter.StandardVariableParameterImporter> {

    /**
     * The fields are final and set only by the constructor, so an instance never changes after
     * creation.
     */
    private final String name;
    private final double initialMean;
    private final double variationCoefficient;

    public StandardVariableParameter(final String name, final double initialMean, final double variationCoefficient) {
        this.name = name;
        this.initialMean = initialMean;
        this.variationCoefficient = variationCoefficient;
    }

    @Override
    public double getInitialMean() {
        return initialMean;
    }

    @Override
    public double getVariationCoefficient() {
        return variationCoefficient;
    }

    /**
     * The name is returned as the text form of the parameter.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        SmartElement element = new DefaultSmartElement(elementName);
        // The type attribute records the concrete class name; the importer shown here does not
        // read it.
        element.setAttribute2("type", this.getClass().getSimpleName());
        element.setAttribute2("name", name);
        element.setAttribute2("initialMean", Double.valueOf(initialMean));
        element.setAttribute2("variationCoefficient", Double.valueOf(variationCoefficient));
        return element;
    }

    public static class StandardVariableParameterImporter implements XMLImporter<StandardVariableParameter> {

        @Override
        public StandardVariableParameter importFromXML(final SmartElement element, final ReferenceContainer referenceContainer)
                throws ReferenceNotFoundException, Exception {
            // Reads back the name and the two doubles under the names exportToXML used, in the
            // constructor's argument order.
            return new StandardVariableParameter(element.getAttributeValue2("name"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "initialMean"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "variationCoefficient"));
        }
    }
}
