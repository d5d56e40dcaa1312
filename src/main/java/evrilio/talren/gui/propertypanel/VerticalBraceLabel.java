package evrilio.talren.gui.propertypanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Libellé suivi, à sa droite, d'une accolade verticale qui couvre toute sa hauteur (les lignes
 * qu'il regroupe).
 */
public class VerticalBraceLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	/** Largeur réservée à l'accolade, en pixels. */
	private static final int BRACE_WIDTH = 10;

	public VerticalBraceLabel(String text) {
		super(text, SwingConstants.LEFT);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, BRACE_WIDTH + 4));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.GRAY);
		g2.setStroke(new BasicStroke(1f));
		double top = 2, bottom = getHeight() - 3, middle = getHeight() / 2.;
		double right = getWidth() - 4, left = right - BRACE_WIDTH + 2, half = (left + right) / 2.;
		Path2D path = new Path2D.Double();
		// l'accolade s'ouvre vers la droite : pointe au milieu, à gauche
		path.moveTo(right, top);
		path.quadTo(half, top, half, top + 5);
		path.lineTo(half, middle - 5);
		path.quadTo(half, middle, left, middle);
		path.quadTo(half, middle, half, middle + 5);
		path.lineTo(half, bottom - 5);
		path.quadTo(half, bottom, right, bottom);
		g2.draw(path);
		g2.dispose();
	}
}
