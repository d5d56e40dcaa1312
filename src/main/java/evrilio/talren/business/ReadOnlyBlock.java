/*
 * Read-only accessors for a block: its owning wall, its offset from the previous block, its width
 * and its height.
 */
package evrilio.talren.business;

import evrilio.talren.business.control.Controllable;

public interface ReadOnlyBlock extends Controllable {

    ReadOnlyWall getWall();

    double getPreviousBlockOffset();

    double getWidth();

    double getHeight();
}
