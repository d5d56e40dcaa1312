package evrilio.talren.business;

import evrilio.common.xml.XMLExportableEnum;

/**
 * Nature de l'armature d'un tirant (valeurs Eurocode par défaut du projet).
 */
public enum AnchorType implements XMLExportableEnum<AnchorType>
{
    BAR,
    STRAND
}
