package evrilio.talren.business;

/**
 * Un moment compilé, appliqué en un point.
 */
public interface CompiledMoment extends CompiledLoad {

    double getPointX();

    double getPointY();

    /**
     * Retourne la valeur du moment.
     *
     * @return le moment
     */
    double getM();
}
