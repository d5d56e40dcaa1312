package evrilio.talren.business;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Commentaire placé sur le dessin (position en coordonnées réelles).
 */
public interface ReadOnlyComment extends XMLExportablePrototype {

    String getText();

    double getX();

    double getY();
}
