package evrilio.talren.business;

import java.awt.geom.Point2D;

/**
 * Une charge répartie modifiable du projet.
 */
public interface DistributedLoad extends RealDistributedLoad, Load {

    @Override
    Project getProject();

    @Override
    String getName();

    void setPoint1(Point2D point);

    void setPoint2(Point2D point);

    void setPoint1X(double x);

    void setPoint1Y(double y);

    void setPoint2X(double x);

    void setPoint2Y(double y);

    void setPoint1XEntered(boolean entered);

    void setPoint1YEntered(boolean entered);

    void setPoint2XEntered(boolean entered);

    void setPoint2YEntered(boolean entered);

    void setQ1(double q1);

    void setQ2(double q2);

    void setAngle(double angle);
}
