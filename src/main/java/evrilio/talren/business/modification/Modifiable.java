package evrilio.talren.business.modification;

/**
 * Objet modifiable du modèle : chacune de ses modifications marque le projet comme modifié, en se
 * désignant comme source de la modification.
 */
public interface Modifiable extends ModificationSource {
}
