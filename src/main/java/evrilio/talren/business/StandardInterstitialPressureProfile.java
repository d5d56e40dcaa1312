/*
 * Holds a named interstitial pressure profile at abscissa x, with an enabled flag and an ordered
 * list of (y, pressure) pairs, and writes it to and reads it from XML. The name, flag and x are
 * fixed at construction, while addValue appends pairs afterwards. getValueCount, getY and
 * getPressure give indexed access to the pairs in the order they were added. exportToXML writes
 * each pair as a child "value" element, and the importer builds the profile and then adds these
 * children back one by one.
 */
package evrilio.talren.business;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Profil vertical de pressions interstitielles d'une phase.
 */
public class StandardInterstitialPressureProfile implements ReadOnlyInterstitialPressureProfile, XMLExportable<StandardInterstitialPressureProfile, StandardInterstitialPressureProfile.StandardInterstitialPressureProfileImporter> {

    private final String name;
    private final boolean enabled;
    private final double x;
    /**
     * Each entry is a two-element array: index 0 holds y and index 1 holds the pressure.
     */
    private final List2<double[]> values = new SmartList<>();

    public StandardInterstitialPressureProfile(final String name, final boolean enabled, final double x) {
        this.name = name;
        this.enabled = enabled;
        this.x = x;
    }

    /**
     * Ajoute une valeur (cote, pression) au profil.
     */
    public void addValue(final double y, final double pressure) {
        // Pairs are appended with no sorting or duplicate check. For example, after addValue(-2.0,
        // 20.0) and then addValue(-5.0, 50.0), getValueCount returns 2 and getY(1) returns -5.0.
        values.add(new double[] {y, pressure});
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public int getValueCount() {
        return values.size();
    }

    @Override
    public double getY(final int index) {
        return values.get(index)[0];
    }

    @Override
    public double getPressure(final int index) {
        return values.get(index)[1];
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("name", name);
        element.setAttribute2("enabled", Boolean.valueOf(enabled));
        element.setAttribute2("x", Double.valueOf(x));
        // Child elements are written in list order, one per pair, after the attributes.
        for (final double[] value : values) {
            element.addContent2(new DefaultSmartElement("value").setAttribute2("y", Double.valueOf(value[0])).setAttribute2("pressure", Double.valueOf(value[1])));
        }
        return element;
    }

    public static class StandardInterstitialPressureProfileImporter implements XMLImporter<StandardInterstitialPressureProfile> {

        @Override
        public StandardInterstitialPressureProfile importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            final StandardInterstitialPressureProfile profile = new StandardInterstitialPressureProfile(element.getAttributeValue2("name"),
                    element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "enabled"), element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"));
            // Values are appended in the order getChildren2 returns the "value" children, and a
            // profile with no such children is read with zero values.
            for (final SmartElement valueElement : element.getChildren2("value")) {
                profile.addValue(valueElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"), valueElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pressure"));
            }
            return profile;
        }
    }
}
