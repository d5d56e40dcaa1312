package evrilio.talren.business.generic;

/**
 * Point générique, détaché du modèle.
 */
public interface GenericPoint {

    double getX();

    double getY();
}
