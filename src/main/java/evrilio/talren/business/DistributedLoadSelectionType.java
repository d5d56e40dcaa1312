package evrilio.talren.business;

/**
 * La partie d'une charge répartie que l'on cherche à sélectionner : toute la charge, ou seulement
 * l'une de ses têtes ou de ses queues.
 */
public enum DistributedLoadSelectionType {

    /** Toute la charge : ligne de queue, jambes et les quatre extrémités. */
    ALL,

    /** La tête au point 1. */
    JUST_THE_LEFT_HEAD,

    /** La tête au point 2. */
    JUST_THE_RIGHT_HEAD,

    /** La queue de la jambe du point 1. */
    JUST_THE_LEFT_TAIL,

    /** La queue de la jambe du point 2. */
    JUST_THE_RIGHT_TAIL
}
