package evrilio.talren.business;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Un groupe de charges. Le groupe n'est rangé dans aucune liste du projet : il existe par les
 * charges compilées qui y sont placées. Il est sa propre signature.
 */
public class StandardLoadGroup implements LoadGroup, LoadSignature {

    /** Le projet du groupe. */
    private final Project project;

    /** Le nom du groupe. */
    private String name;

    /**
     * Initialise le groupe.
     *
     * @param project
     *            le projet
     * @param name
     *            le nom du groupe
     */
    public StandardLoadGroup(Project project, String name) {
        this.project = project;
        this.name = name;
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LoadSignature getSignature() {
        return this;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Retourne les groupes de charges d'un projet, sans doublon, dans l'ordre où les charges
     * compilées du projet les rencontrent.
     *
     * @param project
     *            le projet
     * @return les groupes
     */
    public static Sequence<ReadOnlyLoadGroup> getLoadGroups(ReadOnlyProject project) {
        final List2<ReadOnlyLoadGroup> groups = new SmartList<>();
        for (CompiledLoad compiledLoad : project.getCompiledLoads()) {
            if (compiledLoad.getGroup() != null && !groups.contains2(compiledLoad.getGroup())) {
                groups.add(compiledLoad.getGroup());
            }
        }
        return groups;
    }
}
