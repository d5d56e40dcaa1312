package evrilio.talren.gui.painter;

import java.awt.Graphics2D;

import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Peintre : dessine, dans un Graphics2D dont l'unité est le mètre (ordonnées inversées), ce dont il
 * a la charge.
 */
public interface ExcentricPainter {

    /**
     * Dessine.
     * 
     * @param g2d
     *            contexte graphique
     * @param paintInfo
     *            informations de dessin
     */
    void paint(Graphics2D g2d, PaintInfo paintInfo);
}
