package evrilio.talren.business;

import java.awt.Color;
import java.awt.Image;
import java.awt.geom.Point2D;

import evrilio.common.Sequence;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.talren.business.modification.Modifiable;

/**
 * The Interface Wall.
 */
public interface Wall extends ReadOnlyWall, XMLExportablePrototype, Modifiable {

    /**
     * Retourne le {@link Project} dans lequel est défini ce mur.
     * 
     * @return le projet
     */
    @Override
    public Project getProject();

    /**
     * Définit le nom du mur.
     *
     * @param name
     *            le nom du mur
     */
    public void setName(String name);

    /**
     * Définit le type de mur.
     *
     * @param wallType
     *            le type de mur
     */
    public void setWallType(WallType wallType);

    /**
     * Définit la couleur du mur.
     *
     * @param color
     *            la couleur du mur
     */
    public void setColor(Color color);

    /**
     * Définit le motif de remplissage du mur.
     *
     * @param pattern
     *            le motif de remplissage du mur
     */
    public void setPattern(Pattern pattern);

    /**
     * Définit le poids propre du mur.
     *
     * @param properWeight
     *            le poids propre du mur
     */
    public void setProperWeight(double properWeight);

    /**
     * Définit le point de référence du mur.
     *
     * @param point
     *            le point de référence du mur
     */
    public void setReferencePoint(Point2D point);

    /**
     * Définit le point de référence du mur.
     *
     * @param x
     *            l'abscisse du point de référence du mur
     * @param y
     *            l'ordonnée du point de référence du mur
     */
    public void setReferencePoint(double x, double y);

    /**
     * Définit l'abscisse du point de référence du mur.
     *
     * @param x
     *            l'abscisse du point de référence du mur
     */
    public void setReferencePointX(double x);

    /**
     * Définit l'ordonnée du point de référence du mur.
     *
     * @param y
     *            l'ordonnée du point de référence du mur
     */
    public void setReferencePointY(double y);

    /**
     * Définit si l'abscisse de référence a été saisi.
     *
     * @param referencePointXEntered
     *            si l'abscisse de référence a été saisi
     */
    public void setReferencePointXEntered(boolean referencePointXEntered);

    /**
     * Définit si l'ordonnée de référence a été saisi.
     *
     * @param referencePointYEntered
     *            si l'ordonnée de référence a été saisi
     */
    public void setReferencePointYEntered(boolean referencePointYEntered);

    /**
     * Définit la base totale du mur.
     *
     * @param totalBaseWidth
     *            la base totale du mur
     */
    public void setTotalBaseWidth(double totalBaseWidth);

    /**
     * Définit la base du talon du mur.
     *
     * @param heelWidth
     *            la base du talon du mur
     */
    public void setHeelWidth(double heelWidth);

    /**
     * Définit la base du patin du mur.
     *
     * @param skateWidth
     *            la base du patin du mur
     */
    public void setSkateWidth(double skateWidth);

    /**
     * Définit la base de l'empattement inférieur du mur.
     *
     * @param lowerSpadeWidth
     *            la base de l'empattement inférieur du mur
     */
    public void setLowerSpadeWidth(double lowerSpadeWidth);

    /**
     * Définit la base de l'empattement supérieur du mur.
     *
     * @param upperSpadeWidth
     *            la base de l'empattement supérieur du mur
     */
    public void setUpperSpadeWidth(double upperSpadeWidth);

    /**
     * Définit le déport horizontal de l'empattement du mur.
     *
     * @param spadeHorizontalOffset
     *            le déport horizontal de l'empattement du mur
     */
    public void setSpadeHorizontalOffset(double spadeHorizontalOffset);

    /**
     * Définit la hauteur du coursonnement du mur.
     *
     * @param coverHeight
     *            la hauteur du coursonnement du mur
     */
    public void setCoverHeight(double coverHeight);

    /**
     * Définit la hauteur du voile du mur.
     *
     * @param veilHeight
     *            la hauteur du voile du mur
     */
    public void setVeilHeight(double veilHeight);

    /**
     * Définit la hauteur du patin du mur.
     *
     * @param footerHeight
     *            la hauteur du patin du mur
     */
    public void setFooterHeight(double footerHeight);

    /**
     * Définit la hauteur de l'empattement du mur.
     *
     * @param spadeHeight
     *            la hauteur de l'empattement du mur
     */
    public void setSpadeHeight(double spadeHeight);

    /**
     * Définit l'empattement amont du voile du mur.
     *
     * @param upstreamVeilBatter
     *            l'empattement amont du voile du mur
     */
    public void setUpstreamVeilBatter(double upstreamVeilBatter);

    /**
     * Définit l'empattement aval du voile du mur.
     *
     * @param downstreamVeilBatter
     *            l'empattement aval du voile du mur
     */
    public void setDownstreamVeilBatter(double downstreamVeilBatter);

    /**
     * Définit la cohésion interface sol mur.
     *
     * @param interfaceCohesion
     *            la cohésion interface sol mur
     */
    public void setInterfaceCohesion(double interfaceCohesion);

    /**
     * Définit l'angle de frottement interface sol mur.
     *
     * @param interfaceFrictionAngle
     *            l'angle de frottement interface sol mur
     */
    public void setInterfaceFrictionAngle(double interfaceFrictionAngle);

    /**
     * Retourne le bloc situé à l'indice {@code index}.
     *
     * @param index
     *            l'indice du bloc
     * @return le bloc situé à l'indice {@code index}
     */
    @Override
    public Block getBlock(int index);

    /**
     * Retourne la séquence des blocs du mur.
     *
     * @return la séquence des blocs du mur
     */
    @Override
    public Sequence<Block> getBlocks();

    /**
     * Ajoute le bloc {@code block} à la fin de la séquence des blocs.
     *
     * @param block
     *            le bloc à ajouter
     */
    public void addBlock(Block block);

    /**
     * Ajoute le bloc {@code block} à l'indice {@code index} de la séquence des
     * blocs.
     *
     * @param block
     *            le bloc à ajouter
     * @param index
     *            l'indice d'ajout
     */
    public void addBlock(Block block, int index);

    /**
     * Supprime le bloc situé à l'indice {@code index}.
     *
     * @param index
     *            l'indice du bloc à supprimer
     */
    public void removeBlock(int index);

    /**
     * Supprime le bloc {@code block} de la séquence des blocs du mur.
     *
     * @param block
     *            le bloc à supprimer
     */
    public void removeBlock(Block block);

    /**
     * Supprime tous les blocs de la séquence des blocs du mur.
     */
    public void removeBlocks();

    /**
     * Définit l'inclinaison de la base du mur.
     *
     * @param baseSlope
     *            l'inclinaison de la base du mur
     */
    public void setBaseSlope(double baseSlope);

    /**
     * Définit si le mur possède des géométries acceptées.
     *
     * @param sensibleWall
     *            si le mur possède des géométries acceptées
     */
    public void setSensibleWall(boolean sensibleWall);

    /**
     * Clones the wall.
     *
     * @return the wall
     */
    public Wall cloneWall();

    /**
     * Obtenir la miniature du mur.
     *
     * @return l'image correspondante
     */
    public Image getThumbnailIcon();
}
