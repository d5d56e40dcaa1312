package evrilio.talren.gui.print.page;

import evrilio.talren.gui.print.block.Block;

/**
 * Page faite de blocs que l'on peut ajouter, retirer et retrouver par leur position.
 */
public interface ModifiablePage extends Page {

	/**
	 * @param x abscisse en pixels de page.
	 * @param y ordonnée en pixels de page.
	 * @return le bloc dessiné au-dessus des autres à cet endroit, ou null s'il n'y en a pas.
	 */
	Block getBlockAt(int x, int y);

	/**
	 * Ajoute un bloc à la page, à la position qu'il a déjà.
	 * 
	 * @param bloc le bloc à ajouter.
	 */
	void addBlock(Block bloc);

	/**
	 * Retire un bloc de la page.
	 * 
	 * @param bloc le bloc à retirer.
	 */
	void removeBlock(Block bloc);
}
