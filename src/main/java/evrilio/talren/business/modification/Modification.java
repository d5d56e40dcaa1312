package evrilio.talren.business.modification;

/**
 * Description d'une modification du modèle, transmise aux sources de modification pour décider
 * de ce qui doit être effacé (null lorsqu'elle n'est pas précisée).
 */
public interface Modification {
}
