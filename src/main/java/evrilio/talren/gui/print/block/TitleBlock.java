/*
 * Prints a bold Arial title at a chosen point size, optionally underlined, on a white background
 * when opaque and green when selected. drawBlock measures the title once and caches its width,
 * which getWidth then returns; the caller's font is restored at the end of each draw.
 */
package evrilio.talren.gui.print.block;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import evrilio.talren.gui.paint.NewAdaptiveFontShape;
import evrilio.talren.gui.paint.NewAnchorLocation;

/**
 * Bloc titre
 */
public class TitleBlock extends AbstractBlock
    {
    /**
     * Title width in pixels, -1 until the first drawBlock; getWidth returns this value.
     */
    private int _nbPixelsNom = -1;

    private boolean _underlined;

    private int _size;
    
    private final boolean opaque;

    public TitleBlock(final String nom, final boolean underlined, final int size) {
    	this(nom, underlined, size, false);
    }
    
    public TitleBlock(final String nom, final boolean underlined,
            final int size, final boolean opaque)
        {
        super(nom);
        this.opaque = opaque;
        this._underlined = underlined;
        this._size = size;
        }

    /**
     * @see evrilio.talren.gui.print.block.AbstractBlock#drawBlock(java.awt.Graphics2D)
     */
    @Override
    public synchronized void drawBlock(final Graphics2D g2d)
        {
        Font font = g2d.getFont();
        g2d.setFont(new Font("Arial", Font.BOLD, _size));
    	// Anchored at _y + getHeight(), so a size of 14 places the text 16 pixels below _y.
    	NewAdaptiveFontShape shape = new NewAdaptiveFontShape(_nom, _x, _y + getHeight(), NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
    	if (_nbPixelsNom == -1) {
    		_nbPixelsNom = (int) Math.ceil(shape.getBounds(g2d).getWidth()/1.43);
    	}
    	
        if (opaque) {
        	g2d.setColor(Color.WHITE);
        	g2d.fillRect(_x, _y, getWidth(), getHeight()+2);
        	g2d.setColor(Color.BLACK);
        }
        
        if (_selected) {
            g2d.setColor(Color.GREEN.darker());
        	g2d.fillRect(_x, _y, getWidth(), getHeight()+2);        	
            g2d.setColor(Color.BLACK);
        }

    	shape.prepareGraphics2D(g2d, 1.43);    // Pour mettre le texte 1.43 fois
    	shape.fill(g2d);
    	shape.restoreGraphics2D(g2d);
        if (_underlined)
            {
            // The underline sits 2 pixels below the block and spans only the measured title width.
            g2d.drawLine(_x, _y + getHeight()+2, _x + _nbPixelsNom,
                    _y + getHeight()+2);
            }
        // Puts back the font saved on entry so later drawing keeps the caller's font.
        g2d.setFont(font);
        }

    @Override
    public int getHeight()
        {
        return _size+2;
        }

    @Override
    public int getWidth()
        {
        return _nbPixelsNom;
        }

    }
