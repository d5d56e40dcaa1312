package evrilio.talren.gui.painter.result;

import evrilio.talren.business.CompiledLinearLoad;
import evrilio.talren.business.LoadSignature;
import evrilio.talren.business.ReadOnlyLoadGroup;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * La résultante de poussée ou de butée d'une situation vue comme une charge linéaire : appliquée au
 * point de la résultante, de sa valeur et de son angle (en degrés, sens de la résultante).
 */
public class EarthPressureResultantLinearLoad implements CompiledLinearLoad {

    private final StabilityResultManager stabilityResultManager;

    /**
     * @param stabilityResultManager
     *            résultats de la situation
     */
    public EarthPressureResultantLinearLoad(final StabilityResultManager stabilityResultManager) {
        this.stabilityResultManager = stabilityResultManager;
    }

    @Override
    public String getName() {
        return "R";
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
    public double getPointX() {
        return stabilityResultManager.getResultantPoint() != null ? stabilityResultManager.getResultantPoint().getX() : Double.NaN;
    }

    @Override
    public double getPointY() {
        return stabilityResultManager.getResultantPoint() != null ? stabilityResultManager.getResultantPoint().getY() : Double.NaN;
    }

    @Override
    public double getQ() {
        return stabilityResultManager.getResultantValue();
    }

    @Override
    public double getAngle() {
        return stabilityResultManager.getResultantAngle();
    }

    @Override
    public double getSpreadAngle() {
        return 0.0;
    }

    @Override
    public double getSpreadBaseWidth() {
        return 0.0;
    }
}
