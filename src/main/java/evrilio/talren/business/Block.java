package evrilio.talren.business;

/**
 * Un bloc modifiable d'un mur cellulaire.
 */
public interface Block extends ReadOnlyBlock {

    @Override
    Wall getWall();

    void setWidth(double width);

    void setHeight(double height);

    /**
     * Définit le décalage du bloc par rapport au bloc précédent.
     *
     * @param previousBlockOffset
     *            le décalage
     */
    void setPreviousBlockOffset(double previousBlockOffset);

    /**
     * Copie le bloc pour un autre mur.
     *
     * @param wall
     *            le mur du nouveau bloc
     * @return la copie
     */
    Block cloneBlock(Wall wall);
}
