package evrilio.talren.business;

import java.io.File;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Image de fond du dessin, calée en coordonnées réelles.
 */
public class StandardBackground implements ReadOnlyBackground, XMLExportable<StandardBackground, StandardBackground.StandardBackgroundImporter> {

    private final File imageFile;
    private final boolean visible;
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public StandardBackground(final File imageFile, final boolean visible, final double x, final double y, final double width, final double height) {
        this.imageFile = imageFile;
        this.visible = visible;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public File getImageFile() {
        return imageFile;
    }

    @Override
    public boolean isVisible() {
        return visible;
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
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("imageFile", (imageFile == null) ? null : imageFile.getPath());
        element.setAttribute2("visible", Boolean.valueOf(visible));
        element.setAttribute2("x", Double.valueOf(x));
        element.setAttribute2("y", Double.valueOf(y));
        element.setAttribute2("width", Double.valueOf(width));
        element.setAttribute2("height", Double.valueOf(height));
        return element;
    }

    public static class StandardBackgroundImporter implements XMLImporter<StandardBackground> {

        @Override
        public StandardBackground importFromXML(final SmartElement element, final ReferenceContainer referenceContainer) throws Exception {
            return new StandardBackground(element.attributeExists2("imageFile") ? new File(element.getAttributeValue2("imageFile")) : null,
                    element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "visible"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "width"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "height"));
        }
    }
}
