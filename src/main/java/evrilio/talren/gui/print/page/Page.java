package evrilio.talren.gui.print.page;

import java.awt.Graphics2D;

import evrilio.talren.gui.print.PrintConstants;
import evrilio.talren.gui.print.Printable;
import evrilio.talren.gui.print.Report;

/**
 * Page imprimable au format A4. Ses coordonnées sont en pixels de page (voir
 * {@link PrintConstants#fromCmToDpi(double)}) ; l'orientation 0 est le paysage, 1 le portrait.
 */
public interface Page extends java.awt.print.Printable {

	/** Largeur d'une feuille A4 en paysage, en pixels de page. */
	int TOTAL_WIDTH_LANDSCAPE = (int) PrintConstants.fromCmToDpi(29.7);

	/** Hauteur d'une feuille A4 en paysage, en pixels de page. */
	int TOTAL_HEIGHT_LANDSCAPE = (int) PrintConstants.fromCmToDpi(21.0);

	/** Largeur d'une feuille A4 en portrait, en pixels de page. */
	int TOTAL_WIDTH_PORTRAIT = TOTAL_HEIGHT_LANDSCAPE;

	/** Hauteur d'une feuille A4 en portrait, en pixels de page. */
	int TOTAL_HEIGHT_PORTRAIT = TOTAL_WIDTH_LANDSCAPE;

	/**
	 * @return le printable auquel appartient la page.
	 */
	Printable<?> getPrintable();

	/**
	 * Dessine la page entière : fond, cadre, cartouche, contenu ({@link #draw(Graphics2D)}) et
	 * filigrane éventuel.
	 * 
	 * @param g2d le graphique où dessiner.
	 * @param pageIndex l'indice de la page (0 pour la première).
	 * @param pageCount le nombre total de pages.
	 * @param preview true pour l'aperçu à l'écran, false pour l'impression (rotation du portrait
	 *            et mise à l'échelle).
	 */
	void drawContent(Graphics2D g2d, int pageIndex, int pageCount, boolean preview);

	/**
	 * Dessine le contenu propre à la page, dans le cadre.
	 * 
	 * @param g2d le graphique où dessiner.
	 */
	void draw(Graphics2D g2d);

	/**
	 * Rattache la page au rapport qui l'imprime (nombre de pages, mode PDF).
	 * 
	 * @param report le rapport.
	 */
	void setReport(Report report);

	/**
	 * @return l'orientation de la page : 0 pour paysage, 1 pour portrait.
	 */
	int getOrientation();
}
