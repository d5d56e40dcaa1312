/*
 * Prints a labelled value as a bold name followed by one or more plain value lines, each 12 pixels
 * tall, on a white background when opaque and green when selected. The constructor splits the
 * value into lines once. On its first call, drawBlock measures the name and the widest line and
 * caches both widths. getWidth reports the cached total, so the width is only known after a first
 * draw.
 */
package evrilio.talren.gui.print.block;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.StringTokenizer;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.talren.gui.paint.NewAdaptiveFontShape;
import evrilio.talren.gui.paint.NewAnchorLocation;
import evrilio.talren.gui.print.PrintConstants;

public class TextBlock extends AbstractBlock {

    /**
     * Lines of the value to print; holds the single line "N/A" when the value is null, blank or
     * only line separators.
     */
    private List2<String> _valeur;

    /**
     * Width in pixels given to the name column, -1 until the first drawBlock measures it; the
     * value lines start this far right of _x.
     */
    private int _nbPixelsNom = -1;

    /**
     * Name column plus widest value line, -1 until drawBlock measures it.
     */
    private int _tailleTotale = -1;

    
    private final boolean opaque;
    
    public TextBlock(String nom, String valeur) {
        this(nom, valeur, false);
    }
    
    public TextBlock(String nom, String valeur, boolean opaque) {
    	super(nom);
    	this.opaque = opaque;
    	this._valeur = new SmartList<>();
    	if (valeur == null || valeur.trim().isEmpty()) {
    		this._valeur.add("N/A");
    	} else {
    		valeur = Tools.convertToPretty(valeur);
    		// Each "§" separates two lines, and StringTokenizer skips empty tokens, so "a§§b"
    		// gives the two lines "a" and "b".
    		if (valeur.contains("§")) {
    			StringTokenizer stringTokenizer = new StringTokenizer(valeur, "§");
    			while (stringTokenizer.hasMoreTokens()) {
    				this._valeur.add(stringTokenizer.nextToken());
    			}
    			// A value made only of "§" gives no token.
    			if (this._valeur.isEmpty()) {
    				this._valeur.add("N/A");
    			}
    		} else {
    			this._valeur.add(valeur);
    		}
    	}
    }

    /**
     * @see evrilio.talren.gui.print.block.AbstractBlock#drawBlock(Graphics2D)
     */
    @Override
    public synchronized void drawBlock(Graphics2D g2d) {
    	String nomPourLargeur = _nom + " : ";
    	g2d.setFont(PrintConstants.ARIAL_BOLD_10);
    	NewAdaptiveFontShape adapterNom = new NewAdaptiveFontShape(nomPourLargeur, _x, _y+12, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
    	if (_nbPixelsNom == -1) {
    		// The bounds are divided by the same 1.43 factor later passed to prepareGraphics2D,
    		// then rounded up.
    		_nbPixelsNom = (int) Math.ceil(adapterNom.getBounds(g2d).getWidth()/1.43)+4;  // Largeur + 4 pixels de marge
    	}
    	g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
    	NewAdaptiveFontShape[] adaptersValeurs = new NewAdaptiveFontShape[_valeur.size()]; 
    	for (int i = 0; i < adaptersValeurs.length; i++) {
    		// Line i has its baseline at _y + 12 + 12*i, so the third line of a block at _y = 100
    		// sits at 136, which matches getHeight.
    		adaptersValeurs[i] = new NewAdaptiveFontShape(_valeur.get(i), _x + _nbPixelsNom, _y + 12 + i *12, NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
    	}
    	if (_tailleTotale == -1) {
    		// The total is the name column plus the widest value line: with a 40 pixel name column
    		// and lines measuring 60 and 80 after scaling, _tailleTotale is 120.
    		int tailleMax = _nbPixelsNom + (int) Math.ceil(adaptersValeurs[0].getBounds(g2d).getWidth()/1.43);
            for (int i = 1; i < _valeur.size(); i++) {
                if (_tailleTotale == -1) {
                    int taille = _nbPixelsNom
                            + (int) Math.ceil(adaptersValeurs[i].getBounds(g2d).getWidth()/1.43);
                    if (taille > tailleMax) {
                        tailleMax = taille;
                    }
                }
            }
            _tailleTotale = tailleMax;
    	}
        

        // The width is measured above, before these fills run, because getWidth would otherwise
        // still return -1 on the first call.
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

    	adapterNom.prepareGraphics2D(g2d, 1.43);    // Pour mettre le texte 1.43 fois (10/7 = 1,428...)
    	adapterNom.fill(g2d);
    	adapterNom.restoreGraphics2D(g2d);

        for (int i = 0; i < adaptersValeurs.length; i++) {
        	adaptersValeurs[i].prepareGraphics2D(g2d, 1.43);    // Pour mettre le texte 1.43 fois (10/7 = 1,428...)
        	adaptersValeurs[i].fill(g2d);
        	adaptersValeurs[i].restoreGraphics2D(g2d);
        }
    }

    @Override
    public int getHeight() {
        // One 12 pixel row per value line, so the value "a§b§c" gives 36.
        return 12 * _valeur.size();
    }

    @Override
    public int getWidth() {
        // Stays -1 until drawBlock has run once.
        return _tailleTotale;
    }
}
