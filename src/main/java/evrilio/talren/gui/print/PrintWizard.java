package evrilio.talren.gui.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.stream.Collectors;

import javax.print.PrintService;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.talren.business.Project;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.print.block.Block;
import evrilio.talren.gui.print.block.TextBlock;
import evrilio.talren.gui.print.block.ThumbnailBlock;
import evrilio.talren.gui.print.page.DataPage;
import evrilio.talren.gui.print.page.Page;

/**
 * Assistant d'impression : aperçu des pages d'un projet, page par page, puis impression sur
 * l'imprimante choisie.
 */
public class PrintWizard extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Hauteur réservée en bas d'une page portrait au cartouche et aux marges, en pixels de page. */
	private static final int CARTOUCHE_ALLOWANCE = 140;

	/** Marge gauche et droite des blocs dans une page, en pixels de page. */
	private static final int BLOCK_MARGIN_X = 40;

	/** L'assistant ouvert, ou null. */
	private static PrintWizard printWizard;

	private final Report report;
	private int pageIndex;

	private final PreviewPanel previewPanel = new PreviewPanel();
	private final JLabel pageLabel = new JLabel();
	private final JButton previousButton = new JButton(Resource.getLabel("page_precedente"));
	private final JButton nextButton = new JButton(Resource.getLabel("page_suivante"));
	private final JButton printButton = new JButton(Resource.getLabel("imprimer"));
	private final JButton closeButton = new JButton(Resource.getLabel("fermer"));

	/**
	 * Constructeur.
	 * 
	 * @param owner la fenêtre parente (peut être null).
	 * @param report les pages à prévisualiser et imprimer.
	 */
	private PrintWizard(Window owner, Report report) {
		super(owner, Resource.getLabel("assistant_impression"), ModalityType.APPLICATION_MODAL);
		this.report = report;

		previousButton.addActionListener(e -> showPage(pageIndex - 1));
		nextButton.addActionListener(e -> showPage(pageIndex + 1));
		printButton.addActionListener(e -> print());
		closeButton.addActionListener(e -> dispose());

		JPanel navigationPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		navigationPanel.add(previousButton);
		navigationPanel.add(pageLabel);
		navigationPanel.add(nextButton);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(printButton);
		buttonPanel.add(closeButton);

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(navigationPanel, BorderLayout.CENTER);
		southPanel.add(buttonPanel, BorderLayout.EAST);

		previewPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(previewPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				if (printWizard == PrintWizard.this) {
					printWizard = null;
				}
			}
		});

		showPage(0);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @return l'assistant d'impression ouvert, ou null s'il n'y en a pas.
	 */
	public static Window getPrintWizard() {
		return printWizard;
	}

	/**
	 * Ouvre l'assistant d'impression sur les pages du projet donné ; revient quand il est fermé.
	 * 
	 * @param project le projet à imprimer.
	 */
	public static void showPrintWizard(Project project) {
		Report report = new Report(createPages(project));
		printWizard = new PrintWizard(MainFrame.getMainFrame(), report);
		printWizard.setVisible(true);
	}

	/**
	 * Pages du projet : une page de données (titre, affaire, lieu, fichier, commentaires, phases,
	 * couches de sol) suivie de la vignette du dessin.
	 */
	private static List2<Page> createPages(Project project) {
		List2<Block> blocs = new SmartList<>();
		blocs.add(new TextBlock(Resource.getLabel("projet"), project.getCalculationTitle()));
		blocs.add(new TextBlock(Resource.getLabel("numero_affaire"), project.getBusinessNumber()));
		blocs.add(new TextBlock(Resource.getLabel("lieu"), project.getLocation()));
		File file = project.getFile();
		blocs.add(new TextBlock(Resource.getLabel("fichier"), file == null ? null : file.getAbsolutePath()));
		blocs.add(new TextBlock(Resource.getLabel("commentaires"), toLines(project.getUserComments())));
		blocs.add(new TextBlock(Resource.getLabel("phases"),
				project.getStages().stream().map(stage -> stage.getName()).collect(Collectors.joining("§"))));
		blocs.add(new TextBlock(Resource.getLabel("couches_de_sol"),
				project.getSoilLayers().stream().map(soilLayer -> soilLayer.getName()).collect(Collectors.joining("§"))));

		// La vignette prend la place laissée par le titre de la page et les blocs de texte
		int usedHeight = 32 + 5;
		for (Block bloc : blocs) {
			usedHeight += bloc.getHeight() + 5;
		}
		ThumbnailBlock thumbnail = new ThumbnailBlock(Resource.getLabel("dessin"), createDrawingImage());
		thumbnail.setScale(Page.TOTAL_WIDTH_PORTRAIT - 2 * BLOCK_MARGIN_X,
				Page.TOTAL_HEIGHT_PORTRAIT - CARTOUCHE_ALLOWANCE - usedHeight);
		blocs.add(thumbnail);

		return new SmartList<>(new DataPage(project, blocs));
	}

	/**
	 * @return le texte dont les retours à la ligne deviennent des "§" (séparateur de lignes des
	 *         blocs), ou null.
	 */
	private static String toLines(String text) {
		return text == null ? null : text.replace("\r", "").replace('\n', '§');
	}

	/**
	 * @return l'image de la zone de dessin de la fenêtre principale, telle qu'elle est affichée, ou
	 *         null si elle n'est pas affichée.
	 */
	private static BufferedImage createDrawingImage() {
		Component graphicalPanel = MainFrame.getMainFrame().getGraphicalPanel();
		if (graphicalPanel.getWidth() <= 0 || graphicalPanel.getHeight() <= 0) {
			return null;
		}
		BufferedImage image = new BufferedImage(graphicalPanel.getWidth(), graphicalPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		graphicalPanel.paint(g2d);
		g2d.dispose();
		return image;
	}

	/**
	 * Affiche la page d'indice donné et met à jour la navigation.
	 */
	private void showPage(int index) {
		pageIndex = Math.max(0, Math.min(index, report.getNumberOfPages() - 1));
		pageLabel.setText(Resource.getLabel("page") + " " + (pageIndex + 1) + "/" + report.getNumberOfPages());
		previousButton.setEnabled(pageIndex > 0);
		nextButton.setEnabled(pageIndex < report.getNumberOfPages() - 1);
		previewPanel.repaint();
	}

	/**
	 * Imprime toutes les pages sur l'imprimante choisie dans la boîte de dialogue d'impression ;
	 * prévient l'utilisateur quand la machine n'a pas d'imprimante.
	 */
	private void print() {
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		if (printerJob.getPrintService() == null) {
			JOptionPane.showMessageDialog(this, Resource.getLabel("aucune_imprimante"), Resource.getLabel("assistant_impression"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		printerJob.setJobName(getTitle());
		printerJob.setPageable(report);
		if (!printerJob.printDialog()) {
			return;
		}
		PrintService printService = printerJob.getPrintService();
		report.setPdfCreatorMode(printService != null && printService.getName().toLowerCase().contains("pdfcreator"));

		// L'impression se fait hors du fil de l'interface, pour que le titre suive les pages
		printButton.setEnabled(false);
		closeButton.setEnabled(false);
		Thread thread = new Thread(() -> {
			try {
				printerJob.print();
			} catch (PrinterException e) {
				Common.getLogger().error(e, this);
			} finally {
				SwingUtilities.invokeLater(() -> {
					setTitle(Resource.getLabel("assistant_impression"));
					printButton.setEnabled(true);
					closeButton.setEnabled(true);
				});
			}
		}, "Print");
		thread.start();
	}

	/**
	 * Aperçu de la page courante, réduite pour tenir dans le panneau.
	 */
	private class PreviewPanel extends JComponent {

		private static final long serialVersionUID = 1L;

		PreviewPanel() {
			setPreferredSize(new Dimension(600, 800));
		}

		@Override
		protected void paintComponent(Graphics graphics) {
			Graphics2D g2d = (Graphics2D) graphics.create();
			g2d.setColor(Color.GRAY);
			g2d.fillRect(0, 0, getWidth(), getHeight());
			Page page = report.getPage(pageIndex);
			int pageWidth = page.getOrientation() == 0 ? Page.TOTAL_WIDTH_LANDSCAPE : Page.TOTAL_WIDTH_PORTRAIT;
			int pageHeight = page.getOrientation() == 0 ? Page.TOTAL_HEIGHT_LANDSCAPE : Page.TOTAL_HEIGHT_PORTRAIT;
			int availableWidth = getWidth() - getInsets().left - getInsets().right;
			int availableHeight = getHeight() - getInsets().top - getInsets().bottom;
			double zoom = Math.min((double) availableWidth / pageWidth, (double) availableHeight / pageHeight);
			if (zoom > 0) {
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2d.translate(getInsets().left + (availableWidth - pageWidth * zoom) / 2,
						getInsets().top + (availableHeight - pageHeight * zoom) / 2);
				g2d.scale(zoom, zoom);
				g2d.clipRect(0, 0, pageWidth, pageHeight);
				page.drawContent(g2d, pageIndex, report.getNumberOfPages(), true);
			}
			g2d.dispose();
		}
	}
}
