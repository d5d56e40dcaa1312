/*
 * Lists the parametric analyses a situation can run; each constant overrides toString to return a
 * display label looked up by key through Resource.getLabel, so what is shown comes from the
 * resources rather than from the constant name.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Analyse paramétrique faite par une situation.
 */
public enum ParametricalAnalysis implements XMLExportableEnum<ParametricalAnalysis> {
    NONE {
        @Override
        public String toString() {
            // The label is looked up again on every toString call and is never cached in the
            // constant.
            return Resource.getLabel("analyse_aucune");
        }
    },
    XQ {
        @Override
        public String toString() {
            return Resource.getLabel("analyse_xq");
        }
    },
    NAIL_HEAD_STRESS {
        @Override
        public String toString() {
            return Resource.getLabel("analyse_effort_tete_clous");
        }
    },
    EARTH_PRESSURE {
        @Override
        public String toString() {
            return Resource.getLabel("analyse_poussee_butee");
        }
    },
    VARIABILITY {
        @Override
        public String toString() {
            return Resource.getLabel("analyse_variabilite");
        }
    };
}
