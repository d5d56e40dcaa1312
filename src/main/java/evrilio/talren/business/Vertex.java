package evrilio.talren.business;

import java.util.Comparator;

/**
 * Sommet défini par ses coordonnées réelles (mètres, y vers le haut).
 */
public interface Vertex {

    /**
     * Range les sommets par ordonnée croissante.
     */
    Comparator<Vertex> VERTEX_ORDINATE_COMPARATOR = Comparator.comparingDouble(Vertex::getY);

    double getX();

    double getY();
}
