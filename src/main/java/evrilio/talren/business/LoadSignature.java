package evrilio.talren.business;

/**
 * La signature d'une charge ou d'un groupe de charges : ce qui l'identifie dans une phase (charge
 * active ou non) et dans une action sur un mur. Deux signatures désignent la même charge quand
 * elles sont égales.
 */
public interface LoadSignature {

    /**
     * Retourne la référence d'une signature dans un projet, pour la sauvegarde : "L" suivi de
     * l'indice de la charge compilée dans {@link ReadOnlyProject#getCompiledLoads()}, ou "G" suivi
     * de l'indice du groupe dans {@link StandardLoadGroup#getLoadGroups(ReadOnlyProject)} ; chaîne
     * vide pour une signature inconnue ou nulle.
     *
     * @param signature
     *            la signature
     * @param project
     *            le projet
     * @return la référence de la signature
     */
    static String toReference(LoadSignature signature, ReadOnlyProject project) {
        if (signature == null)
            return "";
        int index = 0;
        for (CompiledLoad compiledLoad : project.getCompiledLoads()) {
            if (compiledLoad.getSignature().equals(signature))
                return "L" + index;
            index++;
        }
        index = StandardLoadGroup.getLoadGroups(project).stream().map(ReadOnlyLoadGroup::getSignature).toList()
                .indexOf(signature);
        return index < 0 ? "" : "G" + index;
    }

    /**
     * Retrouve la signature désignée par une référence écrite par
     * {@link #toReference(LoadSignature, ReadOnlyProject)}.
     *
     * @param reference
     *            la référence
     * @param project
     *            le projet
     * @return la signature, ou null si la référence ne désigne rien
     */
    static LoadSignature fromReference(String reference, ReadOnlyProject project) {
        if (reference == null || reference.length() < 2)
            return null;
        final int index = Integer.parseInt(reference.substring(1));
        if (reference.charAt(0) == 'L')
            return index < project.getCompiledLoads().size() ? project.getCompiledLoads().get(index).getSignature() : null;
        final var groups = StandardLoadGroup.getLoadGroups(project);
        return index < groups.size() ? groups.get(index).getSignature() : null;
    }
}
