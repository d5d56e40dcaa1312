package evrilio.talren.business;

/**
 * La classe Version. Elle permet de représenter une version composée d'une
 * version majeure, d'une version mineure et d'une mise à jour en deux parties.
 * 
 * Une Version est immuable.
 */
public class Version implements Comparable<Version> {

    /** The major version. */
    private final int majorVersion;

    /** The minor version. */
    private final int minorVersion;

    /** The major update. */
    private final int majorUpdate;

    /** The minor update. */
    private final int minorUpdate;

    /** The current version of the application. */
    public static final Version CURRENT_VERSION = Version.parse("6.2.5");

    /**
     * Construit une version.
     * 
     * @param majorVersion
     *            la version majeure
     * @param minorVersion
     *            la version mineure
     * @param majorUpdate
     *            la première partie de la mise à jour
     * @param minorUpdate
     *            la seconde partie de la mise à jour
     */
    public Version(int majorVersion, int minorVersion, int majorUpdate, int minorUpdate) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.majorUpdate = majorUpdate;
        this.minorUpdate = minorUpdate;
    }

    /**
     * Retourne la version majeure.
     * 
     * @return la version majeure
     */
    public int getMajorVersion() {
        return this.majorVersion;
    }

    /**
     * Retourne la version mineure.
     * 
     * @return la version mineure
     */
    public int getMinorVersion() {
        return this.minorVersion;
    }

    /**
     * Retourne la première partie de la mise à jour.
     * 
     * @return la première partie de la mise à jour
     */
    public int getMajorUpdate() {
        return this.majorUpdate;
    }

    /**
     * Retourne la seconde partie de la mise à jour.
     * 
     * @return la seconde partie de la mise à jour
     */
    public int getMinorUpdate() {
        return this.minorUpdate;
    }

    @Override
    public int compareTo(Version o) {
        int compare = Integer.compare(this.majorVersion, o.majorVersion);
        if (compare != 0) {
            return compare;
        }
        compare = Integer.compare(this.minorVersion, o.minorVersion);
        if (compare != 0) {
            return compare;
        }
        compare = Integer.compare(this.majorUpdate, o.majorUpdate);
        if (compare != 0) {
            return compare;
        }
        return Integer.compare(this.minorUpdate, o.minorUpdate);
    }

    /**
     * Compare cette {@link Version} à une autre version.
     *
     * @param version
     *            the version
     * @return true, si cette version est strictement supérieure à la version fournie
     */
    public boolean isSuperior(Version version) {
        // Strictly greater: an equal version gives false.
        return this.compareTo(version) > 0;
    }

    @Override
    public String toString() {
        return this.majorVersion + "." + this.minorVersion + "." + this.majorUpdate + "." + this.minorUpdate;
    }

    /**
     * Parses the version.
     *
     * @param version
     *            the version
     * @return la version
     * @throws NumberFormatException
     *             si l'un des éléments composant le résultat n'est pas un entier
     */
    public static Version parse(String version) throws NumberFormatException {
        // The dot is escaped because split takes a regular expression and a bare "." would match
        // every character. A null string throws NullPointerException.
        String[] split = version.split("\\.");
        if (split == null) {
            throw new NumberFormatException("Unsplittable version string");
        }
        int majorVersion = 0;
        int minorVersion = 0;
        int majorUpdate = 0;
        int minorUpdate = 0;
        // The first two parts are parsed strictly: "6.x" or "" throws NumberFormatException, since
        // "".split gives one empty part.
        if (split.length >= 1) {
            majorVersion = Integer.parseInt(split[0]);
        }
        if (split.length >= 2) {
            minorVersion = Integer.parseInt(split[1]);
        }
        if (split.length >= 3) {
            String text = split[2];
            // Characters are dropped from the end until the trimmed rest parses. "5beta" gives 5
            // and "5 " gives 5. "rc1" shrinks to empty and falls back to 0.
            while (!text.isEmpty() && !isParsableAsInteger(text.trim())) {
                text = text.substring(0, text.length() - 1);
            }
            if (isParsableAsInteger(text.trim())) {
                majorUpdate = Integer.parseInt(text.trim());
            } else {
                majorUpdate = 0;
            }
        }
        // Any part after the fourth is ignored.
        if (split.length >= 4) {
            String text = split[3];
            while (!text.isEmpty() && !isParsableAsInteger(text.trim())) {
                text = text.substring(0, text.length() - 1);
            }
            if (isParsableAsInteger(text.trim())) {
                minorUpdate = Integer.parseInt(text.trim());
            } else {
                minorUpdate = 0;
            }
        }
        return new Version(majorVersion, minorVersion, majorUpdate, minorUpdate);
    }

    /**
     * Checks if is parsable as integer.
     *
     * @param string
     *            the string
     * @return true, if is parsable as integer
     */
    private static boolean isParsableAsInteger(String string) {
        // The parse result is discarded. Only whether it throws matters.
        try {
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
