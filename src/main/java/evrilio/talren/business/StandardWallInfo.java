/*
 * Holds the wall settings specific to one situation: how the base is determined, plus the
 * ordinates of two base points, each with a flag telling whether it was entered. The constructor
 * sets automatic base determination, both ordinates to 0 and both flags to false; outside code can
 * only read the values. In XML the wall is stored as its index in the project's wall list. The
 * importer resolves that index back to a wall through the situation's project, logging a warning
 * and leaving the wall null when the index is -1.
 */
package evrilio.talren.business;

import evrilio.common.Common;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Réglages d'un mur propres à une situation : détermination de la base et ordonnées des deux
 * points de base.
 */
public class StandardWallInfo implements ReadOnlyWallInfo, XMLExportable<StandardWallInfo, StandardWallInfo.StandardWallInfoImporter> {

    /**
     * Used here only at export, to reach the project's wall list.
     */
    private final Situation situation;
    private final ReadOnlyWall wall;
    private WallBaseDeterminationType baseDeterminationType;
    private double basePoint1Y;
    /**
     * Kept apart from the ordinate, so an ordinate of 0 does not by itself show whether it was
     * entered.
     */
    private boolean basePoint1YEntered;
    private double basePoint2Y;
    private boolean basePoint2YEntered;

    public StandardWallInfo(final Situation situation, final ReadOnlyWall wall) {
        this.situation = situation;
        this.wall = wall;
        this.baseDeterminationType = WallBaseDeterminationType.AUTOMATIC_BASE;
        this.basePoint1Y = 0.0;
        this.basePoint1YEntered = false;
        this.basePoint2Y = 0.0;
        this.basePoint2YEntered = false;
    }

    @Override
    public ReadOnlyWall getWall() {
        return wall;
    }

    @Override
    public WallBaseDeterminationType getBaseDeterminationType() {
        return baseDeterminationType;
    }

    @Override
    public double getBasePoint1Y() {
        return basePoint1Y;
    }

    @Override
    public boolean isBasePoint1YEntered() {
        return basePoint1YEntered;
    }

    @Override
    public double getBasePoint2Y() {
        return basePoint2Y;
    }

    @Override
    public boolean isBasePoint2YEntered() {
        return basePoint2YEntered;
    }

    @Override
    public SmartElement exportToXML(final String elementName) {
        SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", this.getClass().getSimpleName());
        // The wall is written as its position in the project's wall list, so reading it back
        // depends on that list keeping the same order; -1 is the value the importer treats as no
        // wall.
        element.setAttribute2("wall", Integer.valueOf(situation.getProject().getWalls().indexOf2(wall)));
        element.setAttribute2("baseDeterminationType", baseDeterminationType.name());
        element.setAttribute2("basePoint1Y", Double.valueOf(basePoint1Y));
        element.setAttribute2("basePoint1YEntered", Boolean.valueOf(basePoint1YEntered));
        element.setAttribute2("basePoint2Y", Double.valueOf(basePoint2Y));
        element.setAttribute2("basePoint2YEntered", Boolean.valueOf(basePoint2YEntered));
        return element;
    }

    public static class StandardWallInfoImporter implements XMLImporter<StandardWallInfo> {

        @Override
        public StandardWallInfo importFromXML(final SmartElement element, final ReferenceContainer referenceContainer)
                throws ReferenceNotFoundException, Exception {
            var situation = (Situation) referenceContainer.getReference("situation");
            // This is the position written by exportToXML, not a wall identifier.
            int index = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "wall");
            ReadOnlyWall wall = null;
            // Only -1 is caught here; any other index goes straight to getWall.
            if (index == -1) {
                Common.getLogger().warn("Wrong wall index found in wall info");
            } else {
                wall = situation.getProject().getWall(index);
            }
            var wallInfo = new StandardWallInfo(situation, wall);
            // All the fields after the wall are assigned directly on the new instance, replacing
            // the constructor defaults.
            wallInfo.baseDeterminationType = element.getEnumAttributeValue2(WallBaseDeterminationType.class, "baseDeterminationType");
            wallInfo.basePoint1Y = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "basePoint1Y");
            wallInfo.basePoint1YEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "basePoint1YEntered");
            wallInfo.basePoint2Y = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "basePoint2Y");
            wallInfo.basePoint2YEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "basePoint2YEntered");
            return wallInfo;
        }
    }
}
