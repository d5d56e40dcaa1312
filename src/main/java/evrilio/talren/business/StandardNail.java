/*
 * Models a nail as a bar with a head point, a length and an inclination in degrees, and serves as
 * its own compiled reinforcement and its own signature. The project therefore meets the same
 * object in all three roles. The tail point is derived from head, length and inclination on each
 * call, and it also bounds the selection segment. No method here changes the head, length or
 * inclination; the importer assigns them directly. As a modification source, it asks for a
 * situation's result files to be dropped when its stage has the nail enabled. It also asks for the
 * shear values of profiles resolving to this nail to be cleared.
 */
package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.modification.Modification;
import evrilio.talren.business.modification.ModificationSource;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.selectionbounds.SegmentSelectionBounds;
import evrilio.talren.business.selectionbounds.SelectionBounds;

/**
 * Un clou : une barre de longueur donnée depuis sa tête, inclinée de l'angle donné sous
 * l'horizontale (en degrés, la barre partant vers les x décroissants quand l'angle dépasse 90).
 * Il est son propre renforcement compilé et sa propre signature.
 */
public class StandardNail implements ReadOnlyReinforcement, CompiledNail, ReinforcementSignature, ModificationSource,
        XMLExportable<StandardNail, StandardNail.StandardNailImporter> {

    private final Project project;

    private String name;

    private double pointX;

    private double pointY;

    /**
     * Record whether each head coordinate has been entered. They stay false for a nail built with
     * the constructor, which leaves the head at (0, 0).
     */
    private boolean pointXEntered;

    private boolean pointYEntered;

    /** La longueur du clou, en mètres. */
    private double length = 1.;

    /** L'inclinaison du clou sous l'horizontale, en degrés. */
    private double inclination;

    /**
     * Defaults for a new nail; the importer overwrites both from their enum names.
     */
    private NailCalculationRule calculationRule = NailCalculationRule.TENSILE_ONLY;

    private CalculationMode tensileCalculationMode = CalculationMode.EXTERNAL;

    /** Les commentaires attachés au clou. */
    private final List2<ReadOnlyComment> comments = new SmartList<>();

    /**
     * Initialise un clou dont la tête n'est pas encore saisie.
     *
     * @param project
     *            le projet
     * @param name
     *            le nom du clou
     */
    public StandardNail(Project project, String name) {
        this.project = project;
        this.name = name;
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getClassName() {
        return Resource.getLabel("clou");
    }

    @Override
    public ReinforcementSignature getSignature() {
        // The nail is its own signature, so a shear profile matching by signature ends up with
        // this very object.
        return this;
    }

    @Override
    public Sequence<? extends CompiledReinforcement> getCompiledReinforcements() {
        // A new one-element list holding this nail is built on each call.
        return new SmartList<CompiledReinforcement>(1).add2(this);
    }

    @Override
    public String getActivableName() {
        return name;
    }

    @Override
    public String getPaintName() {
        return name;
    }

    @Override
    public Point2D getPoint() {
        return new Point2D.Double(pointX, pointY);
    }

    @Override
    public double getPointX() {
        return pointX;
    }

    @Override
    public double getPointY() {
        return pointY;
    }

    @Override
    public boolean isPointXEntered() {
        return pointXEntered;
    }

    @Override
    public boolean isPointYEntered() {
        return pointYEntered;
    }

    @Override
    public Point2D getTailPoint() {
        // Degrees are converted to radians. x adds length·cos, and y subtracts length·sin, so a
        // positive angle lowers y and an angle above 90 sends the tail towards decreasing x. For
        // example, head (0, 0), length 2 and inclination 30 give a tail of (1.732, -1.0).
        return new Point2D.Double(pointX + length * Math.cos(inclination * Math.PI / 180.),
                pointY - length * Math.sin(inclination * Math.PI / 180.));
    }

    @Override
    public NailCalculationRule getCalculationRule() {
        return calculationRule;
    }

    @Override
    public CalculationMode getTensileCalculationMode() {
        return tensileCalculationMode;
    }

    @Override
    public GraphicalBounds getGraphicalBounds(PaintInfo paintInfo) {
        return ReinforcementUtils.getGraphicalBounds(this, paintInfo);
    }

    @Override
    public SelectionBounds getSelectionBounds(PaintInfo paintInfo) {
        // The selection is the head-to-tail segment with a tolerance equal to the project's snap
        // step divided by the zoom factor; for example, a step of 10 at zoom 2 gives 5.
        return new SegmentSelectionBounds(getPoint(), getTailPoint(),
                project.getSnapToGeometryStep() / paintInfo.getZoomFactor());
    }

    @Override
    public ControlSet getControls(ControlSet controlSet) {
        // The nail checks are made by the stage and situation controls.
        return controlSet;
    }

    @Override
    public ReadOnlyComment getComment(int index) {
        return comments.get(index);
    }

    @Override
    public Sequence<? extends ReadOnlyComment> getComments() {
        // Both this and getCommentsAsOriginalList return the field itself, so callers see the same
        // list object.
        return comments;
    }

    @Override
    public Sequence<? extends ReadOnlyComment> getCommentsAsOriginalList() {
        return comments;
    }

    @Override
    public int getCommentCount() {
        return comments.size();
    }

    @Override
    public Point2D getAnchorForComments() {
        return getPoint();
    }

    @Override
    public boolean shouldResultFilesBeRemovedFor(Situation situation, Modification modification) {
        // Result files are dropped only when the situation's stage has this nail enabled; the
        // modification argument is not consulted.
        return situation.getStage().isReinforcementEnabled(this);
    }

    @Override
    public boolean shouldShearValuesBeClearedIn(NailShearProfile nailShearProfile, Modification modification) {
        // Identity check: only profiles whose resolved nail is this exact object have their values
        // cleared.
        return nailShearProfile.getNail() == this;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public SmartElement exportToXML(String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", this.getClass().getSimpleName());
        element.setAttribute2("name", name);
        element.setAttribute2("pointX", Double.valueOf(pointX));
        element.setAttribute2("pointY", Double.valueOf(pointY));
        element.setAttribute2("pointXEntered", Boolean.valueOf(pointXEntered));
        element.setAttribute2("pointYEntered", Boolean.valueOf(pointYEntered));
        element.setAttribute2("length", Double.valueOf(length));
        element.setAttribute2("inclination", Double.valueOf(inclination));
        // Enums are written by name() and read back with getEnumAttributeValue2, so renaming a
        // constant stops files holding the old name from being read.
        element.setAttribute2("calculationRule", calculationRule.name());
        element.setAttribute2("tensileCalculationMode", tensileCalculationMode.name());
        return element;
    }

    /**
     * Relit un {@link StandardNail} ; la référence "project" doit être le projet lu.
     */
    public static class StandardNailImporter implements XMLImporter<StandardNail> {

        @Override
        public StandardNail importFromXML(SmartElement element, ReferenceContainer referenceContainer)
                throws ReferenceNotFoundException, Exception {
            // The project comes from the "project" reference, which must be registered before
            // import; the name is read as a plain string attribute.
            final StandardNail nail = new StandardNail((Project) referenceContainer.getReference("project"),
                    element.getAttributeValue2("name"));
            nail.pointX = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pointX");
            nail.pointY = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pointY");
            nail.pointXEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "pointXEntered");
            nail.pointYEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "pointYEntered");
            // Length and inclination replace the constructor defaults of 1 m and 0 degrees.
            nail.length = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "length");
            nail.inclination = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "inclination");
            nail.calculationRule = element.getEnumAttributeValue2(NailCalculationRule.class, "calculationRule");
            nail.tensileCalculationMode = element.getEnumAttributeValue2(CalculationMode.class, "tensileCalculationMode");
            return nail;
        }
    }
}
