/*
 * Draws a gray, antialiased horizontal brace under a centered text label: the bottom border
 * reserves the brace's strip, and paintComponent paints the text first, then strokes a path of
 * quadratic curves and lines across the full width.
 */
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
 * Titre centré au-dessus d'une accolade horizontale qui couvre toute la largeur du libellé.
 */
public class HorizontalBraceLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	/** Hauteur réservée à l'accolade, en pixels. */
	private static final int BRACE_HEIGHT = 10;

	public HorizontalBraceLabel(String text) {
		super(text, SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.TOP);
		// The empty bottom border keeps the top-aligned text out of the BRACE_HEIGHT strip where
		// the brace is drawn.
		setBorder(BorderFactory.createEmptyBorder(0, 0, BRACE_HEIGHT, 0));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.GRAY);
		g2.setStroke(new BasicStroke(1f));
		double left = 2, right = getWidth() - 3, middle = getWidth() / 2.;
		// With a 30-pixel-high label, top is 22, bottom 28 and half 25, so the brace stays 2
		// pixels inside the strip at both edges.
		double top = getHeight() - BRACE_HEIGHT + 2, bottom = getHeight() - 2, half = (top + bottom) / 2.;
		Path2D path = new Path2D.Double();
		// l'accolade s'ouvre vers le bas : pointe au milieu, en haut
		path.moveTo(left, bottom);
		path.quadTo(left, half, left + 5, half);
		path.lineTo(middle - 5, half);
		path.quadTo(middle, half, middle, top);
		path.quadTo(middle, half, middle + 5, half);
		path.lineTo(right - 5, half);
		path.quadTo(right, half, right, bottom);
		g2.draw(path);
		g2.dispose();
	}
}
