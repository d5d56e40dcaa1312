package evrilio.talren.business;

/**
 * Une charge linéique compilée : une force q appliquée en un point, inclinée de l'angle donné
 * (en degrés), diffusée dans le sol selon un angle et une largeur de base.
 */
public interface CompiledLinearLoad extends CompiledLoad {

    double getPointX();

    double getPointY();

    double getQ();

    double getAngle();

    double getSpreadAngle();

    double getSpreadBaseWidth();
}
