package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;

import java.io.File;

/**
 * Image de fond du dessin, calée en coordonnées réelles.
 */
public interface ReadOnlyBackground extends XMLExportablePrototype {

    /**
     * Fichier image, ou null s'il n'y a pas de fond.
     */
    File getImageFile();

    boolean isVisible();

    /**
     * Abscisse réelle du coin en bas à gauche de l'image.
     */
    double getX();

    /**
     * Ordonnée réelle du coin en bas à gauche de l'image.
     */
    double getY();

    /**
     * Largeur réelle de l'image (mètres).
     */
    double getWidth();

    /**
     * Hauteur réelle de l'image (mètres).
     */
    double getHeight();
}
