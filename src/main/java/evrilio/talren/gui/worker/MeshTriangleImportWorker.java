package evrilio.talren.gui.worker;

import java.util.ArrayList;
import java.util.List;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.talren.business.ReadOnlyMeshNode;
import evrilio.talren.business.ReadOnlyMeshTriangle;
import evrilio.talren.business.Stage;
import evrilio.talren.business.StandardMeshNode;
import evrilio.talren.business.StandardMeshTriangle;
import evrilio.talren.gui.wizard.ImportWorker;

/**
 * Import des triangles du maillage de pressions interstitielles d'une phase : chaque ligne donne
 * les trois sommets d'un triangle (x, y, pression interstitielle). Un sommet déjà présent aux mêmes
 * coordonnées est réutilisé ; les autres deviennent de nouveaux noeuds.
 */
public class MeshTriangleImportWorker implements ImportWorker<ReadOnlyMeshTriangle> {

	private static final String[] COLUMN_NAMES = { "x1", "y1", "u1", "x2", "y2", "u2", "x3", "y3", "u3" };

	private final Stage stage;

	public MeshTriangleImportWorker(Stage stage) {
		this.stage = stage;
	}

	@Override
	public String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	@Override
	public List<ReadOnlyMeshTriangle> doImport(List<double[]> rows) throws Exception {
		List<ReadOnlyMeshTriangle> triangles = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			double[] row = rows.get(i);
			// un triangle plat (aire nulle) est refusé, et l'import avec lui
			double area = (row[3] - row[0]) * (row[7] - row[1]) - (row[6] - row[0]) * (row[4] - row[1]);
			if (area == 0.) {
				throw new Exception(Resource.getLabel("import_triangle_plat", "%l", String.valueOf(i + 1)));
			}
		}
		List2<ReadOnlyMeshNode> nodes = new SmartList<>();
		for (double[] row : rows) {
			ReadOnlyMeshNode node1 = getNode(nodes, row[0], row[1], row[2]);
			ReadOnlyMeshNode node2 = getNode(nodes, row[3], row[4], row[5]);
			ReadOnlyMeshNode node3 = getNode(nodes, row[6], row[7], row[8]);
			triangles.add(new StandardMeshTriangle(stage, node1, node2, node3));
		}
		stage.addMesh(nodes, new SmartList<>(triangles));
		// le maillage a changé : isovalues et conditions aux limites sont à recalculer
		stage.setLimitConditions(null);
		stage.clearCalculatedInterstitialPressureMesh();
		stage.getProject().setAsModified(null, null);
		return triangles;
	}

	/**
	 * @return le noeud de la phase ou des nouveaux noeuds à ces coordonnées, créé s'il n'existe pas
	 */
	private ReadOnlyMeshNode getNode(List2<ReadOnlyMeshNode> newNodes, double x, double y, double pressure) {
		for (ReadOnlyMeshNode node : stage.getMeshNodes()) {
			if (node.getX() == x && node.getY() == y) {
				return node;
			}
		}
		for (ReadOnlyMeshNode node : newNodes) {
			if (node.getX() == x && node.getY() == y) {
				return node;
			}
		}
		ReadOnlyMeshNode node = new StandardMeshNode(x, y, pressure);
		newNodes.add(node);
		return node;
	}
}
