package evrilio.talren.gui.print.block;

import java.awt.Graphics2D;

/**
 * Bloc rectangulaire d'une page imprimable, placé en pixels de page.
 */
public interface Block {

	/**
	 * @param x l'abscisse du coin haut gauche.
	 */
	void setX(int x);

	/**
	 * @param y l'ordonnée du coin haut gauche.
	 */
	void setY(int y);

	/**
	 * @return la largeur du bloc en pixels de page.
	 */
	int getWidth();

	/**
	 * @return la hauteur du bloc en pixels de page.
	 */
	int getHeight();

	/**
	 * @return true si le point (x, y) est dans le bloc.
	 */
	boolean contains(int x, int y);

	/**
	 * Dessine le bloc à sa position.
	 * 
	 * @param g2d le graphique où dessiner.
	 */
	void drawBlock(Graphics2D g2d);
}
