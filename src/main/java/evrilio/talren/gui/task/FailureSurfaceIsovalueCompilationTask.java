package evrilio.talren.gui.task;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.triangulate.DelaunayTriangulationBuilder;

import evrilio.common.List2;
import evrilio.common.RainbowManager;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.mesh.IsovalueTriangle;
import evrilio.common.mesh.IsovalueZone;
import evrilio.common.task.Task;
import evrilio.common.task.Whiteboard;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.Center;
import evrilio.talren.business.result.StabilityResultManager;
import evrilio.talren.gui.MainFrame;

/**
 * Compile les isovaleurs du coefficient de sécurité d'une situation : triangulation de Delaunay des
 * centres (de valeur leur F minimal), puis zones entre Fmin et Fmax des isovaleurs, colorées par
 * l'échelle par paliers des résultats.
 */
public class FailureSurfaceIsovalueCompilationTask extends Task {

    /** Opacité des zones d'isovaleurs. */
    private static final int ZONE_ALPHA = 170;

    /** Nombre de compilations créées et pas encore terminées. */
    private static int pendingCompilationCount;

    private final Situation situation;

    /**
     * @param situation
     *            situation dont les isovaleurs sont compilées
     */
    public FailureSurfaceIsovalueCompilationTask(final Situation situation) {
        super(Resource.getLabel("compilation_isovaleurs"));
        this.situation = situation;
        synchronized(FailureSurfaceIsovalueCompilationTask.class) {
            pendingCompilationCount++;
        }
    }

    /**
     * @return vrai si une compilation est en attente ou en cours
     */
    public static synchronized boolean isAlreadyCompiling() {
        return pendingCompilationCount > 0;
    }

    /** {@inheritDoc} */
    @Override
    public void execute(final Whiteboard whiteboard) throws Exception {
        try {
            StabilityResultManager stabilityResultManager = situation.getStabilityResultManager();
            double fMin = stabilityResultManager.getIsovalueFMin();
            double fMax = stabilityResultManager.getIsovalueFMax();
            stabilityResultManager.getGradientManager().setRange(fMin, fMax);
            RainbowManager rainbowManager = stabilityResultManager.getRainbowManager();
            rainbowManager.setRange(fMin, fMax);

            List2<IsovalueTriangle> triangles = new SmartList<>();
            if(stabilityResultManager.areResultsLoaded()) {
                triangles = triangulate(stabilityResultManager);
            }
            List2<IsovalueZone> zones = fMax > fMin ? IsovalueZone.createIsovalueZones(triangles, rainbowManager.getClassBounds(), rainbowManager.getClassColors(ZONE_ALPHA)) : new SmartList<>();

            synchronized(stabilityResultManager.getIsovalueTrianglesAsOriginalList()) {
                stabilityResultManager.getIsovalueTrianglesAsOriginalList().clear();
                stabilityResultManager.getIsovalueTrianglesAsOriginalList().addAll(triangles);
                stabilityResultManager.getIsovalueZoneMap().setIsovalueZones(zones);
            }
        } finally {
            synchronized(FailureSurfaceIsovalueCompilationTask.class) {
                pendingCompilationCount--;
            }
            repaint();
        }
    }

    /**
     * Triangles de Delaunay des centres de F fini.
     */
    private static List2<IsovalueTriangle> triangulate(final StabilityResultManager stabilityResultManager) {
        Map<Coordinate, Double> values = new HashMap<>();
        for(Center center : stabilityResultManager.getFMinForCenters().getCenters()) {
            double f = center.getFMin();
            if(!Double.isNaN(f) && !Double.isInfinite(f)) {
                Coordinate coordinate = new Coordinate(center.getX(), center.getY());
                Double previous = values.get(coordinate);
                values.put(coordinate, previous == null ? f : Math.min(previous, f));
            }
        }
        List2<IsovalueTriangle> triangles = new SmartList<>();
        if(values.size() < 3) {
            return triangles;
        }
        DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
        builder.setSites(values.keySet());
        Geometry geometry = builder.getTriangles(new GeometryFactory());
        for(int i = 0; i < geometry.getNumGeometries(); i++) {
            Coordinate[] coordinates = geometry.getGeometryN(i).getCoordinates();
            if(coordinates.length < 3) {
                continue;
            }
            Double f1 = values.get(new Coordinate(coordinates[0].x, coordinates[0].y));
            Double f2 = values.get(new Coordinate(coordinates[1].x, coordinates[1].y));
            Double f3 = values.get(new Coordinate(coordinates[2].x, coordinates[2].y));
            if(f1 != null && f2 != null && f3 != null) {
                triangles.add(new IsovalueTriangle(coordinates[0].x, coordinates[0].y, f1, coordinates[1].x, coordinates[1].y, f2, coordinates[2].x, coordinates[2].y, f3));
            }
        }
        return triangles;
    }

    /**
     * Met à jour la fenêtre une fois la compilation finie : dessin et panneau de propriétés, dont
     * les bornes Fmin et Fmax que les boutons viennent de fixer (sans écran, rien à redessiner).
     */
    static void repaint() {
        if(!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(() -> MainFrame.getMainFrame().updateAll());
        }
    }
}
