package evrilio.talren.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Étiquette dont le texte se lit de bas en haut.
 */
public class VerticalLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	public VerticalLabel(String text)
	{
		super(text);
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		return new Dimension(size.height, size.width);
	}

	@Override
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g.create();
		if(isOpaque()) {
			g2d.setColor(getBackground());
			g2d.fillRect(0, 0, getWidth(), getHeight());
		}
		Insets insets = getInsets();
		g2d.setFont(getFont());
		g2d.setColor(isEnabled() ? getForeground() : getBackground().darker());
		int textWidth = g2d.getFontMetrics().stringWidth(getText());
		// Rotation d'un quart de tour dans le sens trigonométrique, texte centré en hauteur
		g2d.translate(insets.left + g2d.getFontMetrics().getAscent(), (getHeight() + textWidth) / 2);
		g2d.rotate(-Math.PI / 2);
		g2d.drawString(getText(), 0, 0);
		g2d.dispose();
	}
}
