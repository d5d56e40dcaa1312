package evrilio.talren.gui.task;

import evrilio.common.List2;
import evrilio.common.RainbowManager;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.mesh.IsovalueTriangle;
import evrilio.common.mesh.IsovalueZone;
import evrilio.common.task.Task;
import evrilio.common.task.Whiteboard;
import evrilio.talren.business.InterstitialPressureMeshIsovalueType;
import evrilio.talren.business.ReadOnlyMeshNode;
import evrilio.talren.business.ReadOnlyMeshTriangle;
import evrilio.talren.business.Stage;

/**
 * Compile les isovaleurs du maillage de pressions interstitielles d'une phase : un triangle
 * d'isovaleurs par triangle du maillage, de valeur la pression interstitielle ou la charge
 * hydraulique (u / γw + y) aux nœuds, puis les zones entre les bornes de la phase (à défaut, les
 * valeurs extrêmes).
 */
public class InterstitialPressureMeshIsovalueCompilationTask extends Task {

    /** Opacité des zones d'isovaleurs. */
    private static final int ZONE_ALPHA = 150;

    /** Nombre de compilations créées et pas encore terminées. */
    private static int pendingCompilationCount;

    private final Stage stage;

    /**
     * @param stage
     *            phase dont le maillage est compilé
     */
    public InterstitialPressureMeshIsovalueCompilationTask(final Stage stage) {
        super(Resource.getLabel("compilation_isovaleurs"));
        this.stage = stage;
        synchronized(InterstitialPressureMeshIsovalueCompilationTask.class) {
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
            boolean potential = stage.getInterstitialPressureMeshIsovalueType() == InterstitialPressureMeshIsovalueType.HYDRAULIC_POTENTIAL;
            double waterVolumicWeight = stage.getProject().getWaterVolumicWeight();
            List2<IsovalueTriangle> triangles = new SmartList<>();
            for(ReadOnlyMeshTriangle meshTriangle : stage.getMeshTrianglesAsOriginalList()) {
                ReadOnlyMeshNode node1 = meshTriangle.getNode1();
                ReadOnlyMeshNode node2 = meshTriangle.getNode2();
                ReadOnlyMeshNode node3 = meshTriangle.getNode3();
                if(node1 != null && node2 != null && node3 != null) {
                    triangles.add(new IsovalueTriangle(node1.getX(), node1.getY(), getValue(node1, potential, waterVolumicWeight),
                            node2.getX(), node2.getY(), getValue(node2, potential, waterVolumicWeight),
                            node3.getX(), node3.getY(), getValue(node3, potential, waterVolumicWeight)));
                }
            }

            double[] range = IsovalueTriangle.getValueRange(triangles);
            double min = Double.isNaN(stage.getIsovalueMin()) ? range[0] : stage.getIsovalueMin();
            double max = Double.isNaN(stage.getIsovalueMax()) ? range[1] : stage.getIsovalueMax();
            List2<IsovalueZone> zones = new SmartList<>();
            if(!Double.isNaN(min) && !Double.isNaN(max)) {
                RainbowManager rainbowManager = new RainbowManager();
                // un champ constant donne une seule zone
                rainbowManager.setRange(min, max > min ? max : min + 1.0);
                zones = IsovalueZone.createIsovalueZones(triangles, rainbowManager.getClassBounds(), rainbowManager.getClassColors(ZONE_ALPHA));
            }

            synchronized(stage.getIsovalueTrianglesAsOriginalList()) {
                stage.getIsovalueTrianglesAsOriginalList().clear();
                stage.getIsovalueTrianglesAsOriginalList().addAll(triangles);
                stage.getIsovalueZoneMap().setIsovalueZones(zones);
            }
        } finally {
            synchronized(InterstitialPressureMeshIsovalueCompilationTask.class) {
                pendingCompilationCount--;
            }
            FailureSurfaceIsovalueCompilationTask.repaint();
        }
    }

    /**
     * Pression interstitielle au nœud, ou charge hydraulique u / γw + y.
     */
    private static double getValue(final ReadOnlyMeshNode node, final boolean potential, final double waterVolumicWeight) {
        return potential ? node.getInterstitialPressure() / waterVolumicWeight + node.getY() : node.getInterstitialPressure();
    }
}
