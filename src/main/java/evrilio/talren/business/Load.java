package evrilio.talren.business;

import evrilio.common.Sequence;
import evrilio.common.xml.XMLExportablePrototype;

/**
 * Une charge modifiable du projet.
 */
public interface Load extends ReadOnlyLoad, XMLExportablePrototype {

    /**
     * Retourne le projet de la charge.
     *
     * @return le projet
     */
    @Override
    Project getProject();

    /**
     * Retourne les groupes dans lesquels sont placées les charges compilées de cette charge.
     *
     * @return la séquence des groupes, sans doublon
     */
    Sequence<LoadGroup> getGroups();

    /**
     * Place une charge compilée de cette charge dans un groupe, ou la sort de son groupe.
     *
     * @param compiledLoad
     *            la charge compilée, qui doit appartenir à cette charge
     * @param group
     *            le groupe, ou null pour sortir la charge de son groupe
     */
    void setGroup(CompiledLoad compiledLoad, LoadGroup group);
}
