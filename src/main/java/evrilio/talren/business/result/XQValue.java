package evrilio.talren.business.result;

import evrilio.talren.business.CompiledLoad;

/**
 * Coefficient de majoration XQ d'une charge qui amène la rupture.
 */
public interface XQValue {
	/**
	 * @return la charge, ou null pour une charge sans équivalent compilé.
	 */
	CompiledLoad getLoad();

	double getXQ();
}
