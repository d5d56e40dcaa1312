/*
 * Paints a situation's stability results by delegating to a StabilityResultManagerPainter. On the
 * way, it may start compiling the failure-surface isovalues. When every condition holds, the
 * compilation task is handed to the Swing event thread inside a TaskDialog instead of running
 * during paint. The current paint still draws whatever results already exist. A situation without
 * a result manager paints nothing.
 */
package evrilio.talren.gui.painter;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import evrilio.common.ThreadWithUserObjects;
import evrilio.common.task.Task;
import evrilio.talren.business.ReadOnlySituation;
import evrilio.talren.business.Situation;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.result.StabilityResultManager;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.painter.result.StabilityResultManagerPainter;
import evrilio.talren.gui.task.FailureSurfaceIsovalueCompilationTask;
import evrilio.talren.gui.task.TaskDialog;

/**
 * Peintre d'une situation : ses résultats de calcul. Comme pour le maillage d'une phase, la
 * compilation des isovaleurs de F est demandée au dessin quand elles sont affichées mais pas
 * encore calculées.
 */
public class SituationPainter extends AbstractPainter<ReadOnlySituation> {

    /**
     * Constructeur.
     * 
     * @param situation
     *            situation à dessiner
     */
    public SituationPainter(final ReadOnlySituation situation) {
        super(situation);
    }

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        StabilityResultManager stabilityResultManager = paintable.getStabilityResultManager();
        if(stabilityResultManager == null) {
            return;
        }
        // Compilation needs all of these: a mutable Situation, isovalues shown, results loaded, a
        // compatible situation, and no triangles yet. The zone map must not be
        // calculated-but-empty, so a compilation that found nothing is not restarted on every
        // repaint. No compilation may already be running, and a display must exist.
        if(paintable instanceof Situation
                && stabilityResultManager.isIsovalueVisible()
                && stabilityResultManager.areResultsLoaded()
                && ((Situation) paintable).isCompatibleWithIsovalue()
                && stabilityResultManager.getIsovalueTrianglesAsOriginalList().isEmpty()
                && !stabilityResultManager.getIsovalueZoneMap().isEmptyButCalculated()
                && !FailureSurfaceIsovalueCompilationTask.isAlreadyCompiling()
                && !GraphicsEnvironment.isHeadless()) {
            FailureSurfaceIsovalueCompilationTask task = new FailureSurfaceIsovalueCompilationTask((Situation) paintable);
            // invokeLater defers the dialog until after this paint returns; the task travels as
            // the single user object of the thread wrapper.
            SwingUtilities.invokeLater(new ThreadWithUserObjects(MainFrame.getMainFrame(), "failureSurfaceIsovalueCompilerThread", new Object[]{task}) { //NOSONAR (Using Awt Thread for that)
                @Override
                public void run2() {
                    // The task is read back from user object 0, the slot filled by the Object
                    // array above.
                    new TaskDialog(false, false, (Task) this.getUserObject(0));
                }
            });
        }
        // This runs whenever a manager exists, including when compilation has just been requested.
        new StabilityResultManagerPainter(stabilityResultManager).paint(g2d, paintInfo);
    }
}
