package evrilio.talren.business;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

import evrilio.common.GraphicalBounds;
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
import evrilio.talren.business.control.DistributedLoadEmptyPoint2XError;
import evrilio.talren.business.control.DistributedLoadEmptyPoint2YError;
import evrilio.talren.business.control.RealDistributedLoadNegativeAngleError;
import evrilio.talren.business.control.RealDistributedLoadPoint1XOutsideXMaxError;
import evrilio.talren.business.control.RealDistributedLoadPoint1XOutsideXMinError;
import evrilio.talren.business.modification.Modification;
import evrilio.talren.business.modification.ModificationSource;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.selectionbounds.SelectionBounds;

/**
 * Une charge répartie saisie : un segment du point 1 au point 2, de valeur q1 au point 1 et q2 au
 * point 2, inclinée de l'angle donné (en degrés). Elle est sa propre charge compilée et sa propre
 * signature ; une modification retire les résultats des situations où elle est active.
 */
public class StandardDistributedLoad implements DistributedLoad, LoadSignature, ModificationSource,
        XMLExportable<StandardDistributedLoad, StandardDistributedLoad.StandardDistributedLoadImporter> {

    /** Le nom de la référence qui regroupe, à la lecture, les groupes de charges déjà lus. */
    private static final String LOAD_GROUPS_REFERENCE = "loadGroups";

    private final Project project;

    private String name;

    private double point1X;

    private double point1Y;

    private double point2X;

    private double point2Y;

    private boolean point2XEntered;

    private boolean point2YEntered;

    private double q1;

    private double q2;

    /** L'angle de la charge en degrés : 90 pour une charge verticale. */
    private double angle = 90.;

    /** Le groupe de la charge, ou null. */
    private LoadGroup group;

    /**
     * Initialise une charge répartie dont les points ne sont pas encore saisis.
     *
     * @param project
     *            le projet
     * @param name
     *            le nom de la charge
     */
    public StandardDistributedLoad(Project project, String name) {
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
        return Resource.getLabel("surcharge_repartie");
    }

    @Override
    public Sequence<? extends CompiledLoad> getCompiledLoads() {
        return new SmartList<CompiledLoad>(1).add2(this);
    }

    @Override
    public Sequence<LoadGroup> getGroups() {
        return group == null ? new SmartList<>(0) : new SmartList<LoadGroup>(1).add2(group);
    }

    @Override
    public void setGroup(CompiledLoad compiledLoad, LoadGroup group) {
        if (compiledLoad == this) {
            // The old group's situations lose their results as well as the new group's.
            project.setAsModified(this, null);
            this.group = group;
            project.setAsModified(this, null);
        }
    }

    @Override
    public ReadOnlyLoadGroup getGroup() {
        return group;
    }

    @Override
    public LoadSignature getSignature() {
        return this;
    }

    @Override
    public double getPoint1X() {
        return point1X;
    }

    @Override
    public double getPoint1Y() {
        return point1Y;
    }

    @Override
    public double getPoint2X() {
        return point2X;
    }

    @Override
    public double getPoint2Y() {
        return point2Y;
    }

    @Override
    public Point2D getPoint1() {
        return new Point2D.Double(point1X, point1Y);
    }

    @Override
    public Point2D getPoint2() {
        return new Point2D.Double(point2X, point2Y);
    }

    @Override
    public boolean isPoint2XEntered() {
        return point2XEntered;
    }

    @Override
    public boolean isPoint2YEntered() {
        return point2YEntered;
    }

    @Override
    public double getQ1() {
        return q1;
    }

    @Override
    public double getQ2() {
        return q2;
    }

    @Override
    public double getAbsoluteQ() {
        return Math.max(Math.abs(q1), Math.abs(q2));
    }

    @Override
    public double getAngle() {
        return angle;
    }

    @Override
    public Point2D getLeftTailPoint(PaintInfo paintInfo) {
        return getTailPoint(point1X, point1Y, q1, paintInfo);
    }

    @Override
    public Point2D getRightTailPoint(PaintInfo paintInfo) {
        return getTailPoint(point2X, point2Y, q2, paintInfo);
    }

    /**
     * Retourne la queue de la flèche dessinée en un point de la charge, comme
     * {@link DistributedLoadUtils#getSelectionBounds(CompiledDistributedLoad, PaintInfo, DistributedLoadSelectionType)} :
     * la plus grande charge du projet mesure DistributedLoadPixelLength pixels, dans la direction
     * de l'angle en calcul à la rupture, verticale sinon.
     */
    private Point2D getTailPoint(double x, double y, double q, PaintInfo paintInfo) {
        final ReadOnlyStage stage = project.getCurrentStage();
        final CalculationMethod method = stage != null && stage.getCurrentSituation() != null
                ? stage.getCurrentSituation().getCalculationMethod()
                : project.getDefaultCalculationMethod();
        final double realAngle = method.isYieldDesign() ? angle : 90;
        final double length = project.getDistributedLoadPixelLength() / paintInfo.getZoomFactor() * q
                / DistributedLoadUtils.getMaximumAbsoluteDistributedQ(project);
        return new Point2D.Double(x + length * Math.cos(realAngle * Math.PI / 180),
                y + length * Math.sin(realAngle * Math.PI / 180));
    }

    @Override
    public GraphicalBounds getGraphicalBounds(PaintInfo paintInfo) {
        return DistributedLoadUtils.getGraphicalBounds(this, paintInfo);
    }

    @Override
    public SelectionBounds getSelectionBounds(PaintInfo paintInfo) {
        return DistributedLoadUtils.getSelectionBounds(this, paintInfo, DistributedLoadSelectionType.ALL);
    }

    @Override
    public String getPaintName() {
        return name;
    }

    @Override
    public ControlSet getControls(ControlSet controlSet) {
        controlSet.addControl(new DistributedLoadEmptyPoint2XError(this));
        controlSet.addControl(new DistributedLoadEmptyPoint2YError(this));
        controlSet.addControl(new RealDistributedLoadNegativeAngleError(this));
        controlSet.addControl(new RealDistributedLoadPoint1XOutsideXMaxError(this));
        controlSet.addControl(new RealDistributedLoadPoint1XOutsideXMinError(this));
        return controlSet;
    }

    /**
     * Indique si la charge (ou son groupe) est active dans la phase de la situation.
     */
    private boolean isEnabledIn(Situation situation) {
        return situation.getStage().isLoadEnabled(group == null ? this : group.getSignature());
    }

    @Override
    public boolean shouldResultFilesBeRemovedFor(Situation situation, Modification modification) {
        return isEnabledIn(situation);
    }

    @Override
    public boolean shouldWallEarthPressureDiagramsBeClearedIn(Situation situation, Modification modification) {
        return isEnabledIn(situation);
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
        element.setAttribute2("point1X", Double.valueOf(point1X));
        element.setAttribute2("point1Y", Double.valueOf(point1Y));
        element.setAttribute2("point2X", Double.valueOf(point2X));
        element.setAttribute2("point2Y", Double.valueOf(point2Y));
        element.setAttribute2("point2XEntered", Boolean.valueOf(point2XEntered));
        element.setAttribute2("point2YEntered", Boolean.valueOf(point2YEntered));
        element.setAttribute2("q1", Double.valueOf(q1));
        element.setAttribute2("q2", Double.valueOf(q2));
        element.setAttribute2("angle", Double.valueOf(angle));
        // The group is saved as its index among the project's groups, with its name, so that loads
        // sharing a group share it again once read.
        if (group != null) {
            element.setAttribute2("group", Integer.valueOf(StandardLoadGroup.getLoadGroups(project).indexOf2(group)));
            element.setAttribute2("groupName", group.getName());
        }
        return element;
    }

    /**
     * Retourne le groupe lu sous l'indice {@code index}, créé à la première charge qui le nomme.
     */
    @SuppressWarnings("unchecked")
    static LoadGroup getImportedLoadGroup(ReferenceContainer referenceContainer, Project project, int index,
            String name) {
        Map<Integer, LoadGroup> groups;
        try {
            groups = (Map<Integer, LoadGroup>) referenceContainer.getReference(LOAD_GROUPS_REFERENCE);
        } catch (ReferenceNotFoundException e) {
            groups = new HashMap<>();
            referenceContainer.addReference(LOAD_GROUPS_REFERENCE, groups);
        }
        return groups.computeIfAbsent(index, i -> new StandardLoadGroup(project, name));
    }

    /**
     * Relit une {@link StandardDistributedLoad} ; la référence "project" doit être le projet lu.
     */
    public static class StandardDistributedLoadImporter implements XMLImporter<StandardDistributedLoad> {

        @Override
        public StandardDistributedLoad importFromXML(SmartElement element, ReferenceContainer referenceContainer)
                throws ReferenceNotFoundException, Exception {
            final Project project = (Project) referenceContainer.getReference("project");
            final StandardDistributedLoad load = new StandardDistributedLoad(project, element.getAttributeValue2("name"));
            load.point1X = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "point1X");
            load.point1Y = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "point1Y");
            load.point2X = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "point2X");
            load.point2Y = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "point2Y");
            load.point2XEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "point2XEntered");
            load.point2YEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "point2YEntered");
            load.q1 = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "q1");
            load.q2 = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "q2");
            load.angle = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "angle");
            if (element.attributeExists2("group")) {
                load.group = getImportedLoadGroup(referenceContainer, project,
                        element.getAttributeValue2(XMLExportablePrototype.INTEGER, "group"),
                        element.getAttributeValue2("groupName"));
            }
            return load;
        }
    }
}
