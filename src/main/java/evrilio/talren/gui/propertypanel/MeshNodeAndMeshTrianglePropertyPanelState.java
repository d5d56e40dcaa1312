package evrilio.talren.gui.propertypanel;

/**
 * Etat d'un onglet de liste (noeuds ou triangles du maillage de pressions interstitielles).
 */
public enum MeshNodeAndMeshTrianglePropertyPanelState {
	/** La liste est vide. */
	LIST_EMPTY,
	/** La liste a des éléments, aucun n'est sélectionné. */
	LIST_NOT_SELECTED,
	/** Un élément de la liste est sélectionné. */
	LIST_SELECTED
}
