package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.talren.file.Config;

/**
 * The Enum WallRelativeLocation.
 */
public enum WallRelativeLocation {

    /**
     * Every constant overrides toString with a label looked up through Resource. The predicates
     * below test name(), never these labels.
     */
    UPSTREAM {
        @Override
        public String toString() {
            return Resource.getLabel("en_amont");
        }
    },
    DOWNSTREAM {
        @Override
        public String toString() {
            return Resource.getLabel("en_aval");
        }
    },
    ON_WALL {
        @Override
        public String toString() {
            return Resource.getLabel("sur_le_mur");
        }
    },
    UPSTREAM_AND_DOWNSTREAM {
        @Override
        public String toString() {
            return Resource.getLabel("en_amont_et_en_aval");
        }
    },
    UPSTREAM_AND_ON_WALL {
        @Override
        public String toString() {
            return Resource.getLabel("en_amont_et_sur_le_mur");
        }
    },
    DOWNSTREAM_AND_ON_WALL {
        @Override
        public String toString() {
            return Resource.getLabel("en_aval_et_sur_le_mur");
        }
    },
    UPSTREAM_AND_DOWNSTREAM_AND_ON_WALL {
        @Override
        public String toString() {
            return Resource.getLabel("en_amont_en_aval_et_sur_le_mur");
        }
    },
    /**
     * Of the ERROR_ constants, build only ever returns ERROR_UNKNOWN_LOCATION.
     */
    ERROR_SITUATION_IS_NULL {
        @Override
        public String toString() {
            return Resource.getLabel("erreur_situation_est_nulle");
        }
    },
    ERROR_INVALID_WALL_GEOMETRY {
        @Override
        public String toString() {
            return Resource.getLabel("erreur_geometrie_mur_invalide");
        }
    },
    ERROR_SELECTED_WALL_IS_NULL {
        @Override
        public String toString() {
            return Resource.getLabel("erreur_mur_selectionne_est_nul");
        }
    },
    ERROR_WALL_NOT_FOUND_IN_POLYGONS {
        @Override
        public String toString() {
            return Resource.getLabel("erreur_mur_non_trouve_dans_polygones");
        }
    },
    ERROR_ENVELOPE_IS_INCORRECT {
        @Override
        public String toString() {
            return Resource.getLabel("erreur_enveloppe_est_incorrecte");
        }
    },
    ERROR_ENVELOPE_CAN_NOT_BE_CUT_BY_THE_WALL {
        @Override
        public String toString() {
            return Resource.getLabel("erreur_enveloppe_ne_peut_pas_etre_decoupee_par_le_mur");
        }
    },
    ERROR_WALL_ENVELOPE_CAN_NOT_BE_DETERMINED {
        @Override
        public String toString() {
            return Resource.getLabel("erreur_enveloppe_mur_ne_peut_pas_etre_determinee");
        }
    },
    ERROR_UNKNOWN_LOCATION {
        @Override
        public String toString() {
            return Resource.getLabel("erreur_localisation_introuvable");
        }
    };

    /**
     * Obtenir les lettres de la localisation en minuscule.
     *
     * @return les lettres de la localisation en minuscule
     */
    public String toLowerCaseString() {
        // The configured language's locale is used instead of the JVM default, so case mapping
        // follows that language, for example the dotted and dotless i in Turkish.
        return this.toString().toLowerCase(Config.getConfig().getLanguage().getLocale());
    }

    /**
     * Renvoie {@code true} si la localisation est en amont.
     *
     * @return si la localisation est en amont
     */
    public boolean isUpstream() {
        // This matches a substring of the constant name, so UPSTREAM_AND_DOWNSTREAM counts as both
        // upstream and downstream. Renaming a constant changes the result. Error constants are
        // excluded first, whatever their names contain.
        return this.isDetermined() && this.name().contains("UPSTREAM");
    }

    /**
     * Renvoie {@code true} si la localisation est en aval.
     *
     * @return si la localisation est en aval
     */
    public boolean isDownstream() {
        return this.isDetermined() && this.name().contains("DOWNSTREAM");
    }

    /**
     * Renvoie {@code true} si la localisation est sur le mur.
     *
     * @return si la localisation est sur le mur
     */
    public boolean isOnWall() {
        return this.isDetermined() && this.name().contains("ON_WALL");
    }

    /**
     * Renvoie {@code true} si l'action est amont, aval ou sur le mur.
     *
     * @return si l'action est déterminée
     */
    public boolean isDetermined() {
        return !this.isError();
    }

    /**
     * Renvoie {@code true} si l'action est en erreur.
     *
     * @return si l'action est en erreur
     */
    public boolean isError() {
        // Error status rests only on the "ERROR" prefix. A new error constant must keep it, and no
        // located constant may start with it.
        return this.name().startsWith("ERROR");
    }

    /**
     * Construire un {@link WallRelativeLocation} depuis ses attributs.
     *
     * @param upstream
     *            {@code true} si l'action est présente en amont
     * @param downstream
     *            {@code true} si l'action est présente en aval
     * @param onWall
     *            {@code true} si l'action est présente sur le mur
     * @return la {@link WallRelativeLocation} correspondante
     */
    public static WallRelativeLocation build(boolean upstream, boolean downstream, boolean onWall) {
        // This covers all eight combinations. For example, (true, false, true) gives
        // UPSTREAM_AND_ON_WALL, and all false gives ERROR_UNKNOWN_LOCATION.
        if (upstream) {
            if (downstream) {
                if (onWall) {
                    return UPSTREAM_AND_DOWNSTREAM_AND_ON_WALL;
                } else {
                    return UPSTREAM_AND_DOWNSTREAM;
                }
            } else {
                if (onWall) {
                    return UPSTREAM_AND_ON_WALL;
                } else {
                    return UPSTREAM;
                }
            }
        } else {
            if (downstream) {
                if (onWall) {
                    return DOWNSTREAM_AND_ON_WALL;
                } else {
                    return DOWNSTREAM;
                }
            } else {
                if (onWall) {
                    return ON_WALL;
                } else {
                    return ERROR_UNKNOWN_LOCATION;
                }
            }
        }
    }
}
