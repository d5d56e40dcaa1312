package evrilio.talren.business;

/**
 * Ce qu'une situation sait d'un mur : comment sa base est déterminée et, pour une base manuelle,
 * les ordonnées saisies de ses deux points.
 */
public interface ReadOnlyWallInfo {

    ReadOnlyWall getWall();

    WallBaseDeterminationType getBaseDeterminationType();

    double getBasePoint1Y();

    double getBasePoint2Y();

    boolean isBasePoint1YEntered();

    boolean isBasePoint2YEntered();
}
