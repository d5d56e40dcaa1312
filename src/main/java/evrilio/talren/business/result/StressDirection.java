package evrilio.talren.business.result;

/**
 * Direction de l'effort mobilisé dans un clou (transmise par son ordinal).
 */
public enum StressDirection {
	/** Effort dans l'axe du clou. */
	AXIAL,
	/** Effort selon la bissectrice de l'axe du clou et de la normale à la surface de rupture. */
	BISECTOR,
	/** Effort normal à la surface de rupture. */
	NORMAL_TO_FAILURE_SURFACE
}
