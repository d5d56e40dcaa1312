package evrilio.common.model;

/**
 * Modèle direct dont le nombre et les noms de colonnes suivent les données : la table qui l'affiche
 * recrée ses colonnes quand ils changent.
 */
public interface DynamicDirectTableModel extends DirectTableModel {
}
