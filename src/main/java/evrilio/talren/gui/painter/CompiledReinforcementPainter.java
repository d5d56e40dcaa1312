/*
 * Draws one compiled reinforcement in the metre-based, y-inverted Graphics2D. paint colours it red
 * or brown according to the selection, draws a nail's bar when it has a tail point, fills a round
 * head at its point, then may add its name. Widths and offsets are given in pixels and divided by
 * the zoom factor, so they keep the same size on screen at any zoom.
 */
package evrilio.talren.gui.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import evrilio.talren.business.CompiledNail;
import evrilio.talren.business.CompiledReinforcement;
import evrilio.talren.business.GeneralReinforcement;
import evrilio.talren.business.Paintable;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.gui.paint.AdaptiveFontShape;
import evrilio.talren.gui.paint.AdaptiveStroke;
import evrilio.talren.gui.paint.AnchorLocation;

/**
 * Peintre d'un renforcement compilé : une tête de 6 pixels à son point et, pour un clou, la barre
 * jusqu'à son extrémité ; rouge quand le renforcement qui le produit est sélectionné.
 */
public class CompiledReinforcementPainter extends AbstractPainter<CompiledReinforcement> {

    /** Couleur des renforcements. */
    private static final Color REINFORCEMENT_COLOR = new Color(90, 40, 0);

    /**
     * @param reinforcement
     *            renforcement compilé
     */
    public CompiledReinforcementPainter(final CompiledReinforcement reinforcement) {
        super(reinforcement);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        double zoomFactor = paintInfo.getZoomFactor();
        Paintable selectedPaintable = paintInfo.getSelectedPaintable();
        // The reinforcement counts as selected when it is the selected object itself, or when the
        // selected GeneralReinforcement lists it among its compiled reinforcements; both checks
        // compare by identity, not equals.
        boolean selected = selectedPaintable == paintable || selectedPaintable instanceof GeneralReinforcement && ((GeneralReinforcement) selectedPaintable).getCompiledReinforcements().stream().anyMatch(reinforcement -> reinforcement == paintable);
        g2d.setColor(selected ? Color.RED : REINFORCEMENT_COLOR);
        // AdaptiveStroke divides these pixel widths by the zoom, so the bar stays 2 px wide on
        // screen, or 3 px when selected.
        g2d.setStroke(new AdaptiveStroke(selected ? 3.0f : 2.0f, paintInfo));
        double x = paintable.getPointX();
        double y = paintable.getPointY();
        // Only a CompiledNail that has a tail point gets a bar; every other reinforcement shows
        // just its head.
        if(paintable instanceof CompiledNail && ((CompiledNail) paintable).getTailPoint() != null) {
            g2d.draw(new Line2D.Double(x, -y, ((CompiledNail) paintable).getTailPoint().getX(), -((CompiledNail) paintable).getTailPoint().getY()));
        }
        // Half of the 6-pixel head diameter, in metres: at zoom 50 px/m, half = 0.06 m, so the
        // circle spans 0.12 m, which is 6 px.
        double half = 3.0 / zoomFactor;
        g2d.fill(new Ellipse2D.Double(x - half, -y - half, 2 * half, 2 * half));
        // The label starts 5 px right of and 5 px above the point, since y is inverted.
        if(ProjectUtils.getProject().getShowReinforcementNames() && paintable.getPaintName() != null) {
            g2d.fill(new AdaptiveFontShape(paintable.getPaintName(), x + 5 / zoomFactor, -y - 5 / zoomFactor, 11.0, AnchorLocation.BOTTOM_LEFT_CENTERED, g2d, paintInfo));
        }
    }
}
