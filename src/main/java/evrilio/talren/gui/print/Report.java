package evrilio.talren.gui.print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.talren.gui.print.page.Page;

/**
 * Suite ordonnée de pages à prévisualiser puis à imprimer, remise telle quelle au
 * {@link java.awt.print.PrinterJob}.
 */
public class Report implements Pageable {

	/** Largeur d'une feuille A4 en 1/72 de pouce. */
	private static final double A4_WIDTH = PrintConstants.fromCm72Dpi(21.0);

	/** Hauteur d'une feuille A4 en 1/72 de pouce. */
	private static final double A4_HEIGHT = PrintConstants.fromCm72Dpi(29.7);

	private final List2<Page> pages;

	/**
	 * Vrai quand l'imprimante est un créateur de PDF, dont la page est corrigée (décalage et
	 * réduction) par {@link Page#print(java.awt.Graphics, PageFormat, int)}.
	 */
	private boolean pdfCreatorMode;

	/**
	 * Constructeur : les pages sont rattachées à ce rapport.
	 * 
	 * @param pages les pages, dans l'ordre d'impression.
	 */
	public Report(Sequence<? extends Page> pages) {
		this.pages = new SmartList<>(pages);
		for (Page page : this.pages) {
			page.setReport(this);
		}
	}

	/**
	 * @return la page d'indice donné.
	 */
	public Page getPage(int pageIndex) {
		return pages.get(pageIndex);
	}

	@Override
	public int getNumberOfPages() {
		return pages.size();
	}

	/**
	 * Format A4 sans marge. Une page paysage se tourne elle-même vers une feuille portrait, une page
	 * portrait vers une feuille paysage : le format suit donc l'orientation inverse de la page.
	 */
	@Override
	public PageFormat getPageFormat(int pageIndex) {
		Paper paper = new Paper();
		paper.setSize(A4_WIDTH, A4_HEIGHT);
		paper.setImageableArea(0, 0, A4_WIDTH, A4_HEIGHT);
		PageFormat pageFormat = new PageFormat();
		pageFormat.setPaper(paper);
		pageFormat.setOrientation(pages.get(pageIndex).getOrientation() == 0 ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
		return pageFormat;
	}

	@Override
	public java.awt.print.Printable getPrintable(int pageIndex) {
		return pages.get(pageIndex);
	}

	/**
	 * @return true si l'impression se fait vers un créateur de PDF.
	 */
	public boolean isPdfCreatorMode() {
		return pdfCreatorMode;
	}

	/**
	 * @param pdfCreatorMode true si l'impression se fait vers un créateur de PDF.
	 */
	public void setPdfCreatorMode(boolean pdfCreatorMode) {
		this.pdfCreatorMode = pdfCreatorMode;
	}
}
