package evrilio.talren.business.mesh;

/**
 * Triangle d'un maillage, défini par trois nœuds.
 */
public interface Triangle {

    Node getNode1();

    Node getNode2();

    Node getNode3();
}
