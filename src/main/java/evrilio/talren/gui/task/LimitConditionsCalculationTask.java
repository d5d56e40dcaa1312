package evrilio.talren.gui.task;

import java.util.HashMap;
import java.util.Map;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.task.Task;
import evrilio.common.task.Whiteboard;
import evrilio.talren.business.ReadOnlyGroundwaterPoint;
import evrilio.talren.business.ReadOnlyMeshNode;
import evrilio.talren.business.ReadOnlyMeshTriangle;
import evrilio.talren.business.Stage;
import evrilio.talren.business.StandardMeshTriangle;
import evrilio.talren.business.flow.HydraulicPotentialType;
import evrilio.talren.business.flow.StandardLimitConditions;

/**
 * Détermine les conditions aux limites de l'écoulement sur le maillage d'une phase : les arêtes du
 * bord supérieur du maillage sont à écoulement libre ; les nœuds des bords verticaux Xmin et Xmax
 * reçoivent la charge hydraulique de la nappe à cette abscisse (à défaut de nappe, celle du nœud :
 * u / γw + y).
 */
public class LimitConditionsCalculationTask extends Task {

    /** Tolérance sur les abscisses des bords Xmin et Xmax, en mètres. */
    private static final double SIDE_TOLERANCE = 1E-6;

    /** Nombre de calculs créés et pas encore terminés. */
    private static int pendingCalculationCount;

    private final Stage stage;

    /**
     * @param stage
     *            phase dont le maillage reçoit les conditions aux limites
     */
    public LimitConditionsCalculationTask(final Stage stage) {
        super(Resource.getLabel("calcul_conditions_limites"));
        this.stage = stage;
        synchronized(LimitConditionsCalculationTask.class) {
            pendingCalculationCount++;
        }
    }

    /**
     * @return vrai si un calcul est en attente ou en cours
     */
    public static synchronized boolean isAlreadyCompiling() {
        return pendingCalculationCount > 0;
    }

    /** {@inheritDoc} */
    @Override
    public void execute(final Whiteboard whiteboard) throws Exception {
        try {
            Sequence<? extends ReadOnlyMeshTriangle> triangles = stage.getMeshTrianglesAsOriginalList();
            if(triangles.isEmpty()) {
                return;
            }
            double xMin = Double.POSITIVE_INFINITY;
            double xMax = Double.NEGATIVE_INFINITY;
            // nombre de triangles par arête (clé indépendante du sens)
            Map<String, Integer> edgeCounts = new HashMap<>();
            for(ReadOnlyMeshTriangle triangle : triangles) {
                ReadOnlyMeshNode[] nodes = getNodes(triangle);
                if(nodes == null) {
                    continue;
                }
                for(int i = 0; i < 3; i++) {
                    xMin = Math.min(xMin, nodes[i].getX());
                    xMax = Math.max(xMax, nodes[i].getX());
                    edgeCounts.merge(getEdgeKey(nodes[i], nodes[(i + 1) % 3]), 1, Integer::sum);
                }
            }

            StandardLimitConditions limitConditions = new StandardLimitConditions(stage);
            double waterVolumicWeight = stage.getProject().getWaterVolumicWeight();
            for(ReadOnlyMeshTriangle triangle : triangles) {
                ReadOnlyMeshNode[] nodes = getNodes(triangle);
                if(nodes == null) {
                    continue;
                }
                for(int i = 0; i < 3; i++) {
                    ReadOnlyMeshNode start = nodes[i];
                    ReadOnlyMeshNode end = nodes[(i + 1) % 3];
                    ReadOnlyMeshNode opposite = nodes[(i + 2) % 3];
                    if(edgeCounts.get(getEdgeKey(start, end)) != 1) {
                        continue;
                    }
                    boolean onXMinSide = Math.abs(start.getX() - xMin) < SIDE_TOLERANCE && Math.abs(end.getX() - xMin) < SIDE_TOLERANCE;
                    boolean onXMaxSide = Math.abs(start.getX() - xMax) < SIDE_TOLERANCE && Math.abs(end.getX() - xMax) < SIDE_TOLERANCE;
                    if(onXMinSide || onXMaxSide) {
                        HydraulicPotentialType type = onXMinSide ? HydraulicPotentialType.X_MIN_POTENTIAL : HydraulicPotentialType.X_MAX_POTENTIAL;
                        limitConditions.setHydraulicPotential(start, type, getHydraulicPotential(start, waterVolumicWeight));
                        limitConditions.setHydraulicPotential(end, type, getHydraulicPotential(end, waterVolumicWeight));
                    } else if(isUpperEdge(start, end, opposite)) {
                        // codes 1, 2, 3 : nœud 1-nœud 2, nœud 2-nœud 3, nœud 3-nœud 1
                        limitConditions.addFreeFlowEdge(triangle, i + 1);
                    }
                }
            }
            // vitesse d'écoulement au centre de gravité de chaque triangle, tirée du maillage
            for(ReadOnlyMeshTriangle triangle : triangles) {
                ReadOnlyMeshNode[] nodes = getNodes(triangle);
                if(nodes != null && triangle instanceof StandardMeshTriangle) {
                    setGravityCenterFlow((StandardMeshTriangle) triangle, nodes, waterVolumicWeight);
                }
            }
            stage.setLimitConditions(limitConditions);
        } finally {
            synchronized(LimitConditionsCalculationTask.class) {
                pendingCalculationCount--;
            }
            FailureSurfaceIsovalueCompilationTask.repaint();
        }
    }

    /**
     * Nœuds du triangle, ou null s'il en manque un.
     */
    private static ReadOnlyMeshNode[] getNodes(final ReadOnlyMeshTriangle triangle) {
        if(triangle.getNode1() == null || triangle.getNode2() == null || triangle.getNode3() == null) {
            return null;
        }
        return new ReadOnlyMeshNode[]{triangle.getNode1(), triangle.getNode2(), triangle.getNode3()};
    }

    private static String getEdgeKey(final ReadOnlyMeshNode node1, final ReadOnlyMeshNode node2) {
        int hash1 = System.identityHashCode(node1);
        int hash2 = System.identityHashCode(node2);
        return Math.min(hash1, hash2) + "_" + Math.max(hash1, hash2);
    }

    /**
     * Vrai si l'arête de bord a l'extérieur du maillage au-dessus d'elle (le troisième nœud du
     * triangle est en dessous de la droite de l'arête).
     */
    private static boolean isUpperEdge(final ReadOnlyMeshNode start, final ReadOnlyMeshNode end, final ReadOnlyMeshNode opposite) {
        double dx = end.getX() - start.getX();
        double dy = end.getY() - start.getY();
        // normale (-dy, dx) orientée à l'opposé du troisième nœud
        double normalX = -dy;
        double normalY = dx;
        if(normalX * (opposite.getX() - start.getX()) + normalY * (opposite.getY() - start.getY()) > 0) {
            normalY = -normalY;
        }
        return normalY > 0;
    }

    /**
     * Vitesse d'écoulement au centre de gravité du triangle : -grad(H), la charge H = u / γw + y
     * variant linéairement sur le triangle (perméabilité unité).
     */
    private static void setGravityCenterFlow(final StandardMeshTriangle triangle, final ReadOnlyMeshNode[] nodes, final double waterVolumicWeight) {
        double[] h = new double[3];
        for(int i = 0; i < 3; i++) {
            h[i] = nodes[i].getInterstitialPressure() / waterVolumicWeight + nodes[i].getY();
        }
        double x21 = nodes[1].getX() - nodes[0].getX();
        double y21 = nodes[1].getY() - nodes[0].getY();
        double x31 = nodes[2].getX() - nodes[0].getX();
        double y31 = nodes[2].getY() - nodes[0].getY();
        double determinant = x21 * y31 - x31 * y21;
        double gradientX = ((h[1] - h[0]) * y31 - (h[2] - h[0]) * y21) / determinant;
        double gradientY = (x21 * (h[2] - h[0]) - x31 * (h[1] - h[0])) / determinant;
        triangle.setGravityCenterFlow(-gradientX, -gradientY);
    }

    /**
     * Charge hydraulique imposée au nœud : niveau de la nappe à son abscisse, à défaut u / γw + y.
     */
    private double getHydraulicPotential(final ReadOnlyMeshNode node, final double waterVolumicWeight) {
        Sequence<? extends ReadOnlyGroundwaterPoint> points = stage.getGroundwaterPointsAsOriginalList();
        for(int i = 1; i < points.size(); i++) {
            ReadOnlyGroundwaterPoint point1 = points.get(i - 1);
            ReadOnlyGroundwaterPoint point2 = points.get(i);
            double left = Math.min(point1.getX(), point2.getX());
            double right = Math.max(point1.getX(), point2.getX());
            if(node.getX() >= left - SIDE_TOLERANCE && node.getX() <= right + SIDE_TOLERANCE) {
                if(right - left < SIDE_TOLERANCE) {
                    return Math.max(point1.getY(), point2.getY());
                }
                double ratio = (node.getX() - point1.getX()) / (point2.getX() - point1.getX());
                return point1.getY() + ratio * (point2.getY() - point1.getY());
            }
        }
        return node.getInterstitialPressure() / waterVolumicWeight + node.getY();
    }
}
