package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.talren.business.control.ControlSet;

/**
 * Un bloc d'un mur cellulaire : un rectangle de largeur et de hauteur données, décalé par rapport
 * au bloc précédent. Un nouveau bloc mesure 1 m sur 1 m, sans décalage. Toute modification est
 * une modification du mur.
 */
public class StandardBlock implements Block {

    private final Wall wall;

    private double width = 1.;

    private double height = 1.;

    private double previousBlockOffset;

    /**
     * Initialise un bloc du mur.
     *
     * @param wall
     *            le mur du bloc
     */
    public StandardBlock(Wall wall) {
        this.wall = wall;
    }

    @Override
    public Wall getWall() {
        return wall;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public void setWidth(double width) {
        this.width = width;
        wall.getProject().setAsModified(wall, null);
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setHeight(double height) {
        this.height = height;
        wall.getProject().setAsModified(wall, null);
    }

    @Override
    public double getPreviousBlockOffset() {
        return previousBlockOffset;
    }

    @Override
    public void setPreviousBlockOffset(double previousBlockOffset) {
        this.previousBlockOffset = previousBlockOffset;
        wall.getProject().setAsModified(wall, null);
    }

    @Override
    public Block cloneBlock(Wall wall) {
        final StandardBlock block = new StandardBlock(wall);
        block.width = width;
        block.height = height;
        block.previousBlockOffset = previousBlockOffset;
        return block;
    }

    @Override
    public ControlSet getControls(ControlSet controlSet) {
        // A block's dimensions are checked through its wall.
        return controlSet;
    }

    @Override
    public ReadOnlyProject getProject() {
        return wall.getProject();
    }

    @Override
    public String getName() {
        return Resource.getLabel("bloc") + " " + (wall.getBlocks().indexOf2(this) + 1);
    }

    @Override
    public String getClassName() {
        return Resource.getLabel("bloc");
    }

    /**
     * Relit un bloc écrit par son mur (attributs width, height et previousBlockOffset).
     *
     * @param element
     *            l'élément
     * @param wall
     *            le mur du bloc
     * @return le bloc
     */
    static StandardBlock importFromXML(SmartElement element, Wall wall) {
        final StandardBlock block = new StandardBlock(wall);
        block.width = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "width");
        block.height = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "height");
        block.previousBlockOffset = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "previousBlockOffset");
        return block;
    }
}
