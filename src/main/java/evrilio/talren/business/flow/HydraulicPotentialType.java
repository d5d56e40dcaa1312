package evrilio.talren.business.flow;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Bord du modèle auquel est rattaché un potentiel hydraulique imposé.
 */
public enum HydraulicPotentialType implements XMLExportableEnum<HydraulicPotentialType> {
    X_MIN_POTENTIAL,
    X_MAX_POTENTIAL
}
