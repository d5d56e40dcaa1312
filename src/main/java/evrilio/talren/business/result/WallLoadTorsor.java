/*
 * Read-only view of one action's Vk, Hk and Mk values and their application point.
 */
package evrilio.talren.business.result;

import evrilio.common.ImmutablePoint;
import evrilio.talren.business.WallAction;

public interface WallLoadTorsor {
	WallAction getAction();

	double getVk();

	double getHk();

	double getMk();

	ImmutablePoint getApplicationPoint();

}
