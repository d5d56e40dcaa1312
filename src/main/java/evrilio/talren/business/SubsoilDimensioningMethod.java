package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Méthode de dimensionnement de la fondation d'un mur : à partir d'essais in situ
 * (pressiomètre, pénétromètre) ou des caractéristiques de cisaillement du sol.
 */
public enum SubsoilDimensioningMethod implements XMLExportableEnum<SubsoilDimensioningMethod> {
    PRESSIOMETRICAL {
        @Override
        public String toString() {
            return Resource.getLabel("methode_pressiometrique");
        }
    },
    PENETROMETRICAL {
        @Override
        public String toString() {
            return Resource.getLabel("methode_penetrometrique");
        }
    },
    FROM_DRAINED_SHEAR_PROPERTIES {
        @Override
        public String toString() {
            return Resource.getLabel("methode_caracteristiques_drainees");
        }
    },
    FROM_UNDRAINED_SHEAR_PROPERTIES {
        @Override
        public String toString() {
            return Resource.getLabel("methode_caracteristiques_non_drainees");
        }
    };

    /**
     * Indique si la méthode s'appuie sur un essai in situ.
     *
     * @return vrai pour les méthodes pressiométrique et pénétrométrique
     */
    public boolean isFromInstrumentation() {
        return this == PRESSIOMETRICAL || this == PENETROMETRICAL;
    }

    /**
     * Indique si la méthode s'appuie sur les caractéristiques de cisaillement.
     *
     * @return vrai pour les méthodes drainée et non drainée
     */
    public boolean isFromShearProperties() {
        return this == FROM_DRAINED_SHEAR_PROPERTIES || this == FROM_UNDRAINED_SHEAR_PROPERTIES;
    }
}
