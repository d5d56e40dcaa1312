package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Référentiel d'un jeu de coefficients de sécurité.
 */
public enum SafetyFactorSetType implements XMLExportableEnum<SafetyFactorSetType>
{
    CLASSICAL(null),
    EUROCODE(null),
    EUROCODE_2020(null),
    NFP94281_PERSISTENT(SituationNature.PERSISTENT),
    NFP94281_TRANSIENT(SituationNature.TRANSIENT),
    NFP94281_ACCIDENTAL(SituationNature.ACCIDENTAL),
    NFP94281_SEISMIC(SituationNature.SEISMIC);

    private final SituationNature conventionalSituationNature;

    SafetyFactorSetType(SituationNature conventionalSituationNature)
    {
        this.conventionalSituationNature = conventionalSituationNature;
    }

    /**
     * Eurocode 7 historique ; les jeux de la norme NF P 94-281 en relèvent aussi.
     */
    public boolean isEurocode()
    {
        return this == EUROCODE || isNFP94281();
    }

    public boolean isEurocode2020()
    {
        return this == EUROCODE_2020;
    }

    public boolean isNFP94281()
    {
        return conventionalSituationNature != null;
    }

    /**
     * Nature de situation à laquelle ce jeu est destiné, ou null.
     */
    public SituationNature getConventionalSituationNature()
    {
        return conventionalSituationNature;
    }
}
