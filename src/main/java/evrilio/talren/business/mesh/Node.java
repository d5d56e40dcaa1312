package evrilio.talren.business.mesh;

/**
 * Nœud d'un maillage triangulaire.
 */
public interface Node {

    double getX();

    double getY();
}
