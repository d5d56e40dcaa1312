package evrilio.talren.gui.painter.result;

import java.awt.geom.Point2D;

import evrilio.talren.business.CompiledDistributedLoad;
import evrilio.talren.business.DistributedLoadUtils;
import evrilio.talren.business.LoadSignature;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlyLoadGroup;
import evrilio.talren.business.ReadOnlyWallEarthPressureDiagram;
import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Un tronçon d'un diagramme de pression des terres sur un mur vu comme une charge répartie : du
 * point haut au point bas, de valeurs q haute et basse ; la pression est horizontale, inclinée vers
 * le bas de l'inclinaison du tronçon (en degrés).
 */
public class WallEarthPressureDistributedLoad implements CompiledDistributedLoad {

    private final ReadOnlyWallEarthPressureDiagram diagram;
    private final int legIndex;

    /**
     * @param diagram
     *            diagramme
     * @param legIndex
     *            indice du tronçon
     */
    public WallEarthPressureDistributedLoad(final ReadOnlyWallEarthPressureDiagram diagram, final int legIndex) {
        this.diagram = diagram;
        this.legIndex = legIndex;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public ReadOnlyLoadGroup getGroup() {
        return null;
    }

    @Override
    public LoadSignature getSignature() {
        return null;
    }

    @Override
    public double getPoint1X() {
        return diagram.getTopPoint(legIndex).getX();
    }

    @Override
    public double getPoint1Y() {
        return diagram.getTopPoint(legIndex).getY();
    }

    @Override
    public double getPoint2X() {
        return diagram.getBottomPoint(legIndex).getX();
    }

    @Override
    public double getPoint2Y() {
        return diagram.getBottomPoint(legIndex).getY();
    }

    @Override
    public Point2D getPoint1() {
        return diagram.getTopPoint(legIndex);
    }

    @Override
    public Point2D getPoint2() {
        return diagram.getBottomPoint(legIndex);
    }

    @Override
    public double getQ1() {
        return diagram.getTopQ(legIndex);
    }

    @Override
    public double getQ2() {
        return diagram.getBottomQ(legIndex);
    }

    @Override
    public double getAbsoluteQ() {
        return Math.max(Math.abs(getQ1()), Math.abs(getQ2()));
    }

    /**
     * Direction des queues de flèches (opposée à la pression), en degrés.
     */
    @Override
    public double getAngle() {
        return 180.0 - diagram.getInclination(legIndex);
    }

    @Override
    public Point2D getLeftTailPoint(final PaintInfo paintInfo) {
        return getTailPoint(getPoint1X(), getPoint1Y(), getQ1(), paintInfo);
    }

    @Override
    public Point2D getRightTailPoint(final PaintInfo paintInfo) {
        return getTailPoint(getPoint2X(), getPoint2Y(), getQ2(), paintInfo);
    }

    private Point2D getTailPoint(final double x, final double y, final double q, final PaintInfo paintInfo) {
        double length = ProjectUtils.getProject().getDistributedLoadPixelLength() / paintInfo.getZoomFactor() * q / DistributedLoadUtils.getMaximumAbsoluteDistributedQ();
        double angle = Math.toRadians(getAngle());
        return new Point2D.Double(x + length * Math.cos(angle), y + length * Math.sin(angle));
    }
}
