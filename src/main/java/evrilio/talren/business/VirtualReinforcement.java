package evrilio.talren.business;

import evrilio.common.GraphicalBounds;
import evrilio.talren.business.family.AbstractMember;
import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * La classe ancêtre de toutes les renforts virtuels.
 * 
 * @param <R>
 *            the type of reinforcement
 * @param <F>
 *            the type of reinforcement family
 */
public abstract class VirtualReinforcement<R extends VirtualReinforcement<R, F>, F extends ReinforcementFamily<F, R>>
        extends AbstractMember
        implements CompiledReinforcement {

    /**
     * Initialise le {@link VirtualReinforcement}
     * 
     * @param index
     *            the index
     */
    protected VirtualReinforcement(int index) {
        // The index goes to AbstractMember, and getSignature reads it back as this.index.
        super(index);
    }

    /**
     * Return the activable name.
     *
     * @return the activable name (same as {@link #getName()})
     */
    @Override
    public String getActivableName() {
        // The activable name and the paint name both return getName(), so renaming changes both.
        return this.getName();
    }

    /**
     * Return the family.
     *
     * @return the family
     */
    public abstract F getFamily();

    @Override
    public GraphicalBounds getGraphicalBounds(PaintInfo paintInfo) {
        return ReinforcementUtils.getGraphicalBounds(this, paintInfo);
    }

    @Override
    public String getPaintName() {
        return this.getName();
    }

    @Override
    public double getPointX() {
        return this.getPoint().getX();
    }

    @Override
    public double getPointY() {
        return this.getPoint().getY();
    }

    @Override
    public ReinforcementSignature getSignature() {
        // The signature is built only from the family and the index, not from the name or the
        // point.
        return new VirtualReinforcementSignature(this.getFamily(), this.index);
    }

}
