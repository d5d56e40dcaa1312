package evrilio.talren.business;

/**
 * Image de fond du dessin, calée en coordonnées réelles.
 */
public interface ReadOnlyBackground {
}
