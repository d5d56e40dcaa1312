package evrilio.talren.business;

import evrilio.common.Resource;

/**
 * La classe VersionType. Elle permet de représenter les différents types de
 * versions.
 */
public enum VersionType {

    /** L'Enum COMPLETE. */
    COMPLETE {
        // Each toString returns a label looked up through Resource, not the constant name. Use
        // name() where the constant itself is needed.
        @Override
        public String toString() {
            return Resource.getLabel("complete");
        }
    },

    /** L'Enum LT. */
    LT {
        @Override
        public String toString() {
            return Resource.getLabel("lt");
        }
    },

    /** L'Enum COMPLETE_WITH_WALL. */
    COMPLETE_WITH_WALL {
        @Override
        public String toString() {
            return Resource.getLabel("complete_avec_mur");
        }
    },

    /** L'Enum EVALUATION. */
    EVALUATION {
        @Override
        public String toString() {
            return Resource.getLabel("evaluation");
        }
    }
}
