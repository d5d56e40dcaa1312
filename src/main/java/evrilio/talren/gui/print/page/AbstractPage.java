/*
 * Draws the frame and bottom title strip shared by every printed page, in landscape or portrait,
 * then runs the subclass's draw and, for evaluation or unknown version types, covers the sheet
 * with a translucent diagonal watermark. drawContent works in sheet pixels and the subclass
 * supplies getOrientation, where 0 means landscape and any other value takes the portrait branch.
 * print adapts the printer graphics before calling drawContent with preview false: first an
 * optional PDF-mode shift and shrink, then a quarter turn for landscape. It undoes both transforms
 * afterwards. setReport must be called before print for the page count and PDF mode to apply.
 */
package evrilio.talren.gui.print.page;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.VersionType;
import evrilio.talren.file.Config;
import evrilio.talren.gui.Launcher;
import evrilio.talren.gui.image.Image;
import evrilio.talren.gui.paint.NewAdaptiveFontShape;
import evrilio.talren.gui.paint.NewAnchorLocation;
import evrilio.talren.gui.print.PrintConstants;
import evrilio.talren.gui.print.PrintWizard;
import evrilio.talren.gui.print.Printable;
import evrilio.talren.gui.print.Report;

/**
 * Cette classe est simplement une implémentation partielle de l'interface
 * {@link Page} pour factoriser une partie du code.
 */
public abstract class AbstractPage implements Page {

	/**
	 * Owner of the page, returned by getPrintable and named in toString; it is not checked for
	 * null, so a null here makes toString throw NullPointerException.
	 */
	private final Printable<?> printable;
	/**
	 * Stays null until setReport; print then shows a page count of 0 and skips the PDF-mode
	 * correction.
	 */
	protected Report report;
	/**
	 * Shared origin for subclass content; DataPage places its first block 5 pixels right of it and
	 * 10 pixels below it.
	 */
	protected static final int TOP_LEFT_CORNER_X = 35;
	protected static final int TOP_LEFT_CORNER_Y = 35;
	protected static final int MID_PAGE_X_LANDSCAPE = 560;
	protected static final int MID_PAGE_X_PORTRAIT = 380;

	/**
	 * Margins are centimetres converted to sheet pixels, and the int cast truncates any fractional
	 * pixel.
	 */
	private static final int MARGIN_X_LANDSCAPE = (int) PrintConstants.fromCmToDpi(0.8);
	private static final int MARGIN_Y_LANDSCAPE = (int) PrintConstants.fromCmToDpi(0.7);
	private static final int FIRST_SEPARATOR_X_LANDSCAPE = (int) PrintConstants.fromCmToDpi(8);
	private static final int SECOND_SEPARATOR_X_LANDSCAPE = (int) PrintConstants.fromCmToDpi(18.5);
	/**
	 * Built from the inherited total sheet size, so the frame drawn by drawContent is centred with
	 * equal margins on opposite sides.
	 */
	protected static final int PRINTABLE_WIDTH_LANDSCAPE = TOTAL_WIDTH_LANDSCAPE - 2 * MARGIN_X_LANDSCAPE;
	protected static final int PRINTABLE_HEIGHT_LANDSCAPE = TOTAL_HEIGHT_LANDSCAPE - 2 * MARGIN_Y_LANDSCAPE;
	/**
	 * Height in pixels of the bottom title strip used to place its top line, in landscape.
	 */
	protected static final int CARTOUCHE_HEIGHT_LANDSCAPE = 30;

	private static final int MARGIN_X_PORTRAIT = (int) PrintConstants.fromCmToDpi(0.7);
	private static final int MARGIN_Y_PORTRAIT = (int) PrintConstants.fromCmToDpi(0.8);
	private static final int SEPARATOR_X_PORTRAIT = (int) PrintConstants.fromCmToDpi(8);
	protected static final int PRINTABLE_WIDTH_PORTRAIT = TOTAL_WIDTH_PORTRAIT - 2 * MARGIN_X_PORTRAIT;
	protected static final int PRINTABLE_HEIGHT_PORTRAIT = TOTAL_HEIGHT_PORTRAIT - 2 * MARGIN_Y_PORTRAIT;
	/**
	 * Taller than the landscape value because the portrait strip stacks the date, licence and
	 * project lines at yLigne plus 19, 33 and 47.
	 */
	protected static final int CARTOUCHE_HEIGHT_PORTRAIT = 45;

	static {
		// Runs once when the class loads and logs only the landscape metrics.
		Common.getLogger().debug("For landcape :");
		Common.getLogger().debug("- Horizontal margin is " + MARGIN_X_LANDSCAPE + " pixels");
		Common.getLogger().debug("- Vertical margin is " + MARGIN_Y_LANDSCAPE + " pixels");
		Common.getLogger().debug("- Width of a sheet is " + TOTAL_WIDTH_LANDSCAPE + " pixels");
		Common.getLogger().debug("- Height of a sheet is " + TOTAL_HEIGHT_LANDSCAPE + " pixels");
		Common.getLogger().debug("- Width of the printable part of a sheet is " + PRINTABLE_WIDTH_LANDSCAPE + " pixels");
		Common.getLogger().debug("- Height of the printable part of a sheet is " + PRINTABLE_HEIGHT_LANDSCAPE + " pixels");
	}

	/**
	 * Constructeur.
	 * 
	 * @param printable le printable que gère cette page.
	 */
	protected AbstractPage(Printable<?> printable) {
		this.printable = printable;
	}

	// La documentation en est dans l'interface
	@Override
	public Printable<?> getPrintable() {
		return printable;
	}

	@Override
	public String toString() {
		// Yields the page class, a slash, then the printable's class and name, for example
		// "DataPage / X name".
		return getClass().getSimpleName() + " / " + printable.getClass().getSimpleName() + " " + printable.getName();
	}

	// La documentation en est dans l'interface
	@Override
	public void drawContent(Graphics2D g2d, int pageIndex, int pageCount, boolean preview) {

		// Si le mode est impression,
		if (!preview) {

			// Si la page est en mode portrait, tourne de 90 degrés à droite
			if (getOrientation() == 1) {
				// Together with the translate below, this maps a page point (x, y) to (842 - y,
				// x). The page origin therefore lands at (842, 0), and the portrait sheet lies
				// along the printer's x axis.
				g2d.rotate(Math.PI / 2);
				g2d.translate(0, -842);
			}

			// Zoom
			g2d.scale(0.765, 0.765);
		}

		// Only 0 selects the landscape layout; every other orientation value draws the portrait
		// frame.
		if (getOrientation() == 0) {

			// Background
			g2d.setColor(Color.WHITE);
			// White is filled over the whole sheet first, so the black frame and strip lines are
			// drawn on an opaque background.
			g2d.fillRect(0, 0, TOTAL_WIDTH_LANDSCAPE, TOTAL_HEIGHT_LANDSCAPE);
			g2d.setColor(Color.BLACK);
			g2d.drawRect(MARGIN_X_LANDSCAPE, MARGIN_Y_LANDSCAPE, PRINTABLE_WIDTH_LANDSCAPE, PRINTABLE_HEIGHT_LANDSCAPE);

			// Measured from the sheet's top edge, not from the top margin, so the strip spans the
			// cartouche height plus one vertical margin above the bottom border line.
			int yLigne = PRINTABLE_HEIGHT_LANDSCAPE - CARTOUCHE_HEIGHT_LANDSCAPE;
			g2d.drawLine(MARGIN_X_LANDSCAPE, yLigne, TOTAL_WIDTH_LANDSCAPE - MARGIN_X_LANDSCAPE, yLigne);

			// Logo Evrilio
			g2d.drawImage(Image.getImage("evrilio_logo_2.png"), MARGIN_X_LANDSCAPE + 5, yLigne + 2, 150, 52, null);

			// Infos sur TALREN
			g2d.drawLine(FIRST_SEPARATOR_X_LANDSCAPE, yLigne, FIRST_SEPARATOR_X_LANDSCAPE, TOTAL_HEIGHT_LANDSCAPE - MARGIN_Y_LANDSCAPE);

			g2d.setFont(PrintConstants.ARIAL_BOLD_15);
			// Each text item repeats the same construct, prepareGraphics2D with factor 1.43, fill
			// and restoreGraphics2D sequence, anchored at its bottom-left point. A new label
			// should follow it unchanged to match the others.
			NewAdaptiveFontShape fontShape = new NewAdaptiveFontShape("Talren v6", MARGIN_X_LANDSCAPE + 170, yLigne + 30, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
			fontShape.prepareGraphics2D(g2d, 1.43);
			fontShape.fill(g2d);
			fontShape.restoreGraphics2D(g2d);

			g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
			fontShape = new NewAdaptiveFontShape("v6.2.5", MARGIN_X_LANDSCAPE + 170, yLigne + 40, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
			fontShape.prepareGraphics2D(g2d, 1.43);
			fontShape.fill(g2d);
			fontShape.restoreGraphics2D(g2d);

			// Date d'impression
			g2d.drawLine(SECOND_SEPARATOR_X_LANDSCAPE, yLigne, SECOND_SEPARATOR_X_LANDSCAPE, TOTAL_HEIGHT_LANDSCAPE - MARGIN_Y_LANDSCAPE);
			g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
			// The time is taken at each call and formatted in the configured language's locale
			// with medium date and time styles. Every drawn page therefore shows the moment it was
			// drawn.
			String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Config.getConfig().getLanguage().getLocale()).format(new Date());
			fontShape = new NewAdaptiveFontShape(Resource.getLabel("imprime_le") + " : " + date,
					FIRST_SEPARATOR_X_LANDSCAPE + 10, yLigne + 23, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
			fontShape.prepareGraphics2D(g2d, 1.43);
			fontShape.fill(g2d);
			fontShape.restoreGraphics2D(g2d);

			// Licence d'évaluation ou société ayant réalisé le calcul
			try {
				// Any exception thrown inside this block, whether from the launcher queries, the
				// labels or the shape, falls through to the catch, which prints the "-" company
				// line in the same slot.
				if (Launcher.getLastGoodVersionType() == VersionType.EVALUATION) {
					fontShape = new NewAdaptiveFontShape(Resource.getLabel("licence_evaluation"),
							FIRST_SEPARATOR_X_LANDSCAPE + 10, yLigne + 37, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
					fontShape.prepareGraphics2D(g2d, 1.43);
					fontShape.fill(g2d);
					fontShape.restoreGraphics2D(g2d);
				} else {
					// An empty company name prints "-". A null name would throw
					// NullPointerException here and reach the catch, giving the same "-" line.
					if (Launcher.getLastGoodCompanyName().isEmpty()) {
						fontShape = new NewAdaptiveFontShape(Resource.getLabel("calcul_realise_par") + " : -",
								FIRST_SEPARATOR_X_LANDSCAPE + 10, yLigne + 37, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
						fontShape.prepareGraphics2D(g2d, 1.43);
						fontShape.fill(g2d);
						fontShape.restoreGraphics2D(g2d);
					} else {
						fontShape = new NewAdaptiveFontShape(Resource.getLabel("calcul_realise_par") + " : " + Launcher.getLastGoodCompanyName(),
								FIRST_SEPARATOR_X_LANDSCAPE + 10, yLigne + 37, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
						fontShape.prepareGraphics2D(g2d, 1.43);
						fontShape.fill(g2d);
						fontShape.restoreGraphics2D(g2d);
					}
				}
			} catch (Exception e) {
				fontShape = new NewAdaptiveFontShape(Resource.getLabel("calcul_realise_par") + " : -",
						FIRST_SEPARATOR_X_LANDSCAPE + 10, yLigne + 37, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
				fontShape.prepareGraphics2D(g2d, 1.43);
				fontShape.fill(g2d);
				fontShape.restoreGraphics2D(g2d);
			}

			// Projet
			fontShape = new NewAdaptiveFontShape(Resource.getLabel("projet") + " : " + ProjectUtils.getProject().getCalculationTitle(),
					SECOND_SEPARATOR_X_LANDSCAPE + 10, yLigne + 23, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
			fontShape.prepareGraphics2D(g2d, 1.43);
			fontShape.fill(g2d);
			fontShape.restoreGraphics2D(g2d);

			// Nom du fichier
			g2d.setFont(PrintConstants.ARIAL_PLAIN_7);
			// When the project has no file the path line is skipped, and the strip keeps its other
			// items.
			File file = ProjectUtils.getProject().getFile();
			if (file != null) {
				// Drawn 8 pixels below the bottom border, outside the frame, in the 7-point font
				// set just above.
				fontShape = new NewAdaptiveFontShape(file.getAbsolutePath(), MARGIN_X_LANDSCAPE, TOTAL_HEIGHT_LANDSCAPE
						- MARGIN_Y_LANDSCAPE + 8, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
				fontShape.prepareGraphics2D(g2d, 1.43);
				fontShape.fill(g2d);
				fontShape.restoreGraphics2D(g2d);
			}

			// Numéro de page
			fontShape = new NewAdaptiveFontShape(Resource.getLabel("page") + " " + (pageIndex + 1) + "/" + pageCount,
					TOTAL_WIDTH_LANDSCAPE - MARGIN_X_LANDSCAPE - 40, TOTAL_HEIGHT_LANDSCAPE - MARGIN_Y_LANDSCAPE + 8,
					NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
			// The index is zero-based, so index 0 of 3 pages reads "1/3"; with no report the count
			// is 0 and the text reads "1/0".
			fontShape.prepareGraphics2D(g2d, 1.43);
			fontShape.fill(g2d);
			fontShape.restoreGraphics2D(g2d);

		} else {

			// Background
			g2d.setColor(Color.WHITE);
			// Same sequence as landscape, but with a single vertical separator, the logo 7 pixels
			// below the strip line and the three text lines stacked in one column.
			g2d.fillRect(0, 0, TOTAL_WIDTH_PORTRAIT, TOTAL_HEIGHT_PORTRAIT);
			g2d.setColor(Color.BLACK);
			g2d.drawRect(MARGIN_X_PORTRAIT, MARGIN_Y_PORTRAIT, PRINTABLE_WIDTH_PORTRAIT, PRINTABLE_HEIGHT_PORTRAIT);

			// As in landscape, the strip line sits one vertical margin plus the cartouche height
			// above the bottom border.
			int yLigne = PRINTABLE_HEIGHT_PORTRAIT - CARTOUCHE_HEIGHT_PORTRAIT;
			g2d.drawLine(MARGIN_X_PORTRAIT, yLigne, TOTAL_WIDTH_PORTRAIT - MARGIN_X_PORTRAIT, yLigne);

			// Logo Evrilio
			g2d.drawImage(Image.getImage("evrilio_logo_2.png"), MARGIN_X_PORTRAIT + 5, yLigne + 7, 150, 52, null);

			// Infos sur TALREN
			g2d.drawLine(SEPARATOR_X_PORTRAIT, yLigne, SEPARATOR_X_PORTRAIT, TOTAL_HEIGHT_PORTRAIT - MARGIN_Y_PORTRAIT);

			g2d.setFont(PrintConstants.ARIAL_BOLD_15);
			NewAdaptiveFontShape fontShape = new NewAdaptiveFontShape("Talren v6", MARGIN_X_PORTRAIT + 170, yLigne + 30, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
			fontShape.prepareGraphics2D(g2d, 1.43);
			fontShape.fill(g2d);
			fontShape.restoreGraphics2D(g2d);

			g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
			fontShape = new NewAdaptiveFontShape("v6.2.5", MARGIN_X_PORTRAIT + 170, yLigne + 40, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
			fontShape.prepareGraphics2D(g2d, 1.43);
			fontShape.fill(g2d);
			fontShape.restoreGraphics2D(g2d);

			// Date d'impression
			g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
			String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Config.getConfig().getLanguage().getLocale()).format(new Date());
			fontShape = new NewAdaptiveFontShape(Resource.getLabel("imprime_le") + " : " + date,
					SEPARATOR_X_PORTRAIT + 10, yLigne + 19, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
			fontShape.prepareGraphics2D(g2d, 1.43);
			fontShape.fill(g2d);
			fontShape.restoreGraphics2D(g2d);

			// Licence d'évaluation ou société ayant réalisé le calcul
			try {
				if (Launcher.getLastGoodVersionType() == VersionType.EVALUATION) {
					fontShape = new NewAdaptiveFontShape(Resource.getLabel("licence_evaluation"),
							SEPARATOR_X_PORTRAIT + 10, yLigne + 33, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
					fontShape.prepareGraphics2D(g2d, 1.43);
					fontShape.fill(g2d);
					fontShape.restoreGraphics2D(g2d);
				} else {
					if (Launcher.getLastGoodCompanyName().isEmpty()) {
						fontShape = new NewAdaptiveFontShape(Resource.getLabel("calcul_realise_par") + " : -",
								SEPARATOR_X_PORTRAIT + 10, yLigne + 33, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
						fontShape.prepareGraphics2D(g2d, 1.43);
						fontShape.fill(g2d);
						fontShape.restoreGraphics2D(g2d);
					} else {
						fontShape = new NewAdaptiveFontShape(Resource.getLabel("calcul_realise_par") + " : " + Launcher.getLastGoodCompanyName(),
								SEPARATOR_X_PORTRAIT + 10, yLigne + 33, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
						fontShape.prepareGraphics2D(g2d, 1.43);
						fontShape.fill(g2d);
						fontShape.restoreGraphics2D(g2d);
					}
				}
			} catch (Exception e) {
				fontShape = new NewAdaptiveFontShape(Resource.getLabel("calcul_realise_par") + " : -",
						SEPARATOR_X_PORTRAIT + 10, yLigne + 33, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
				fontShape.prepareGraphics2D(g2d, 1.43);
				fontShape.fill(g2d);
				fontShape.restoreGraphics2D(g2d);
			}

			// Projet
			fontShape = new NewAdaptiveFontShape(Resource.getLabel("projet") + " : " + ProjectUtils.getProject().getCalculationTitle(),
					SEPARATOR_X_PORTRAIT + 10, yLigne + 47, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
			fontShape.prepareGraphics2D(g2d, 1.43);
			fontShape.fill(g2d);
			fontShape.restoreGraphics2D(g2d);

			// Nom du fichier
			g2d.setFont(PrintConstants.ARIAL_PLAIN_7);
			File file = ProjectUtils.getProject().getFile();
			if (file != null) {
				fontShape = new NewAdaptiveFontShape(file.getAbsolutePath(), MARGIN_X_PORTRAIT, TOTAL_HEIGHT_PORTRAIT
						- MARGIN_Y_PORTRAIT + 8, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
				fontShape.prepareGraphics2D(g2d, 1.43);
				fontShape.fill(g2d);
				fontShape.restoreGraphics2D(g2d);
			}

			// Numéro de page
			fontShape = new NewAdaptiveFontShape(Resource.getLabel("page") + " " + (pageIndex + 1) + "/" + pageCount,
					TOTAL_WIDTH_PORTRAIT - MARGIN_X_PORTRAIT - 40, TOTAL_HEIGHT_PORTRAIT - MARGIN_Y_PORTRAIT + 8,
					NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
			fontShape.prepareGraphics2D(g2d, 1.43);
			fontShape.fill(g2d);
			fontShape.restoreGraphics2D(g2d);

		}

		// Subclass content is drawn after the frame and strip and before the watermark, so the
		// watermark overlays everything on the page.
		draw(g2d);

		// If we're in DEMO or EVALUATION mode, we should write some text over it
		if (Launcher.getLastGoodVersionType() == VersionType.EVALUATION || Launcher.getLastGoodVersionType() == null) {
			// Black with alpha 30 out of 255 keeps the watermark faint; it is drawn when the
			// version type is EVALUATION or null.
			g2d.setColor(new Color(0, 0, 0, 30));
			Font tempFont = g2d.getFont();
			// Derived from whatever font is current at this point, which draw may have changed,
			// forced to plain style and 41 points.
			g2d.setFont(tempFont.deriveFont(Font.PLAIN).deriveFont(41.0f));
			if (getOrientation() == 0) {
				// Cells are laid out every 150 pixels from (10, 30); rows continue up to 150
				// pixels below the sheet because the text rises at 45 degrees from its baseline. A
				// landscape run thus starts rows at y = 30, 180, 330 and so on.
				for (int y = 30; y < TOTAL_HEIGHT_LANDSCAPE + 150; y += 150) {
					for (int x = 10; x < TOTAL_WIDTH_LANDSCAPE; x += 150) {
						// The text is rotated about its own anchor and then rotated back by the
						// same angle, so every cell starts from an unchanged transform.
						g2d.rotate(-45 * (Math.PI / 180), x, y);
						// The EVALUATION type uses the "evaluation2" label, and the null type uses
						// "demo".
						g2d.drawString(Resource.getLabel(Launcher.getLastGoodVersionType() == VersionType.EVALUATION ? "evaluation2" : "demo"), x, y);
						g2d.rotate(45 * (Math.PI / 180), x, y);
					}
				}
			} else {
				for (int y = 30; y < TOTAL_HEIGHT_PORTRAIT + 150; y += 150) {
					for (int x = 10; x < TOTAL_WIDTH_PORTRAIT; x += 150) {
						g2d.rotate(-45 * (Math.PI / 180), x, y);
						g2d.drawString(Resource.getLabel(Launcher.getLastGoodVersionType() == VersionType.EVALUATION ? "evaluation2" : "demo"), x, y);
						g2d.rotate(45 * (Math.PI / 180), x, y);
					}
				}
			}
			// The font saved before the loop is restored, while the colour is reset to black
			// rather than to its earlier value.
			g2d.setFont(tempFont);
			g2d.setColor(Color.BLACK);
		}

	}

	// La documentation en est dans l'interface
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {

		// The index logged here is zero-based, unlike the page number printed on the sheet.
		Common.getLogger().debug(
				"Printing page " + pageIndex + "/" + (getOrientation() == 0 ? "LANDSCAPE" : "PORTRAIT")
						+ "...");

		// Update title of Wizard
		Window wizard = PrintWizard.getPrintWizard();
		// The check also fails when getPrintWizard returns null, so a missing wizard simply skips
		// the title update.
		if (wizard instanceof PrintWizard) {
			((PrintWizard) wizard).setTitle(Resource.getLabel("assistant_impression") + " - " + Resource.getLabel("impression_page") + " "
					+ (pageIndex + 1) + "...");
		}

		// Etend le graphics en Graphics2D
		Graphics2D g2d = (Graphics2D) graphics;

		// If we're in PDF creator mode, let's correct this one
		if (report != null && report.isPdfCreatorMode()) {
			// PDF mode shifts the origin 10 units up-left and shrinks to 95 percent; the block
			// after drawing applies 20/19, which is 1/0.95, and the opposite shift.
			g2d.translate(-10, -10);
			g2d.scale(0.95, 0.95);
		}

		// Fait pivoter le windows graphics d'un angle de -90°
		double d = PrintConstants.fromCm72Dpi(14.85);
		if (getOrientation() == 0) {
			g2d.rotate(-Math.PI / 2, d, d);
		}

		// The total comes from the report at print time, and it stays 0 when no report has been
		// set.
		int pageCount = 0;
		if (report != null) {
			pageCount = report.getNumberOfPages();
		}
		// preview is false, so drawContent adds the portrait rotation and the 0.765 scale that
		// brings page pixels to the 1/72 inch of the printer graphics.
		drawContent(g2d, pageIndex, pageCount, false);

		// The transforms set here are undone in reverse order: rotation first, then the PDF
		// correction.
		if (getOrientation() == 0) {
			g2d.rotate(Math.PI / 2, d, d);
		}

		// If we're in PDF creator mode, undo
		if (report != null && report.isPdfCreatorMode()) {
			g2d.scale(20.0 / 19.0, 20.0 / 19.0);
			g2d.translate(10, 10);
		}

		// PAGE_EXISTS is returned for every index and NO_SUCH_PAGE never is, so this method does
		// not limit the page range.
		return PAGE_EXISTS;

	}

	// La documentation en est dans l'interface
	@Override
	public void setReport(Report report) {
		// Replaces any earlier report; print reads it for the page count and for PDF mode.
		this.report = report;
	}

}
