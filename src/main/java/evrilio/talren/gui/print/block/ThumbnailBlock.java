/*
 * Prints an image scaled to fit a given box, on a filled frame with its name written under it.
 * When there is no image, it draws a crossed 300 by 300 box instead. setScale sets the shared
 * _ratio that getWidth, getHeight and drawBlock all apply, so it has to be called before the block
 * is laid out or drawn.
 */
package evrilio.talren.gui.print.block;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import evrilio.talren.gui.paint.NewAdaptiveFontShape;
import evrilio.talren.gui.paint.NewAnchorLocation;
import evrilio.talren.gui.print.PrintConstants;

public class ThumbnailBlock extends AbstractBlock {

	private final BufferedImage _image;

	/**
	 * Scale applied to the image, 1 until setScale lowers it; setScale never raises it above 1.
	 */
	private double _ratio = 1;

	public ThumbnailBlock(String nom, BufferedImage image) {
		super(nom);
		this._image = image;
	}

	@Override
	public int getWidth() {
		if (_image != null) {
			return (int) (_image.getWidth() * _ratio + 4); // 4 pixels de marge gauche et droite. 
		}
		// Fallback size used when there is no image, also the size of the crossed box drawBlock
		// draws.
		return 300;
	}

	@Override
	public int getHeight() {
		if (_image != null) {
			return (int) (_image.getHeight() * _ratio + 14); // Marge et place du titre sous l'image.
		}
		return 300;
	}

	@Override
	public void drawBlock(Graphics2D g2d) {
		if (_selected) {
			g2d.setColor(Color.GREEN.darker());
			if (_image != null) {
				g2d.fill(new Rectangle2D.Double(_x - 6*_ratio, _y - 6*_ratio, (_image.getWidth()+12)*_ratio, _image.getHeight()*_ratio + 18));
			}
			g2d.setColor(Color.BLACK);
		}
		if (_image != null) {
			// Filling a rectangle 2 scaled pixels larger on each side before drawing the image
			// leaves a frame around it.
			g2d.fill(new Rectangle2D.Double(_x - 2*_ratio, _y - 2*_ratio, (_image.getWidth()+4)*_ratio, (_image.getHeight()+4)*_ratio));
			AffineTransform affineTransform = AffineTransform.getTranslateInstance(_x, _y);
			affineTransform.concatenate(AffineTransform.getScaleInstance(_ratio, _ratio));
			g2d.drawImage(_image, affineTransform, null);
		} else {
			g2d.draw(new Rectangle2D.Double(_x, _y, getWidth(), getHeight()));
			g2d.draw(new Line2D.Double(_x, _y, _x + getWidth(), _y + getHeight()));
			g2d.draw(new Line2D.Double(_x + getWidth(), _y, _x, _y + getHeight()));
		}
    	g2d.setFont(PrintConstants.ARIAL_BOLD_10);
    	NewAdaptiveFontShape shape = new NewAdaptiveFontShape(_nom, _x, _y + getHeight(), NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
    	shape.prepareGraphics2D(g2d, 1.43);    // Pour mettre le texte 1.43 fois (10/7 = 1,428...)
    	shape.fill(g2d);
    	shape.restoreGraphics2D(g2d);
	}

	public void setScale(int maxX, int maxY) {
		if (_image != null) {
			double dx = 1;
			double dy = 1;
			if (_image.getHeight() > maxY) {
				// An axis only shrinks when the image exceeds its limit. For an 800x600 image with
				// limits of 400x400, dy is 0.667 and dx is 0.5; the smaller value, 0.5, is kept so
				// both sides fit, giving a block 404 wide and 314 high.
				dy = ((double) maxY) / (_image.getHeight());
			}
			if (_image.getWidth() > maxX) {
				dx = ((double) maxX) / (_image.getWidth());
			}
			if (dx < dy) {
				_ratio = dx;
			} else {
				_ratio = dy;
			}
		}
	}

}
