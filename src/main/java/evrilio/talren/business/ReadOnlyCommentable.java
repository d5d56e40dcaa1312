package evrilio.talren.business;

import java.awt.geom.Point2D;

import evrilio.common.Sequence;

/**
 * Objet qui porte des commentaires.
 */
public interface ReadOnlyCommentable {

    ReadOnlyComment getComment(int index);

    Sequence<? extends ReadOnlyComment> getComments();

    Sequence<? extends ReadOnlyComment> getCommentsAsOriginalList();

    int getCommentCount();

    /**
     * Point auquel les commentaires sont rattachés sur le dessin.
     */
    Point2D getAnchorForComments();
}
