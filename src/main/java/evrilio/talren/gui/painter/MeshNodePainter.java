package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import evrilio.common.Tools;
import evrilio.talren.business.ReadOnlyMeshNode;
import evrilio.talren.business.paintinfo.PaintInfo;

/**
 * Peintre d'un nœud du maillage de pressions interstitielles : un disque bleu de 4 pixels, pâle
 * quand les isovaleurs le recouvrent.
 */
public class MeshNodePainter extends AbstractPainter<ReadOnlyMeshNode> {

    /** Vrai pour un dessin pâle. */
    private final boolean faint;

    /**
     * Constructeur.
     * 
     * @param meshNode
     *            nœud
     * @param faint
     *            vrai pour un dessin pâle (isovaleurs affichées)
     */
    public MeshNodePainter(final ReadOnlyMeshNode meshNode, final boolean faint) {
        super(meshNode);
        this.faint = faint;
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        double half = 2.0 / paintInfo.getZoomFactor();
        g2d.setColor(Tools.getAlphaizedColor(Color.BLUE, faint ? 20 : 150));
        g2d.fill(new Ellipse2D.Double(paintable.getX() - half, -paintable.getY() - half, 2 * half, 2 * half));
    }
}
