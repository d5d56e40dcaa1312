package evrilio.talren.business;

import java.awt.Color;
import java.util.Comparator;

import evrilio.talren.gui.painter.WallPainter;

/**
 * Classe utilitaire de la classe {@link WallAction}.
 * <p>
 * Cette classe est notamment utilisée pour annuler l'affichage des actions sur
 * un mur.
 */
public class WallActionUtils {

    /** {@link WallAction} de nullité du poids du mur. */
    public static final WallAction WALL_WEIGHT_ACTION = new NullWallAction();

    /** {@link WallAction} de nullité du poids du terrain amont. */
    public static final WallAction UPSTREAM_EARTH_WEIGHT_ACTION = new NullWallAction();

    /** {@link WallAction} de nullité du poids du terrain aval. */
    public static final WallAction DOWNSTREAM_EARTH_WEIGHT_ACTION = new NullWallAction();

    /** {@link WallAction} de nullité de la pression d'eau amont. */
    public static final WallAction UPSTREAM_WATER_PRESSURE_ACTION = new NullWallAction();

    /** {@link WallAction} de nullité de la pression d'eau aval. */
    public static final WallAction DOWNSTREAM_WATER_PRESSURE_ACTION = new NullWallAction();

    /** {@link WallAction} de nullité de la poussée des terres amont. */
    public static final WallAction UPSTREAM_EARTH_PRESSURE_ACTION = new NullWallAction();

    /** {@link WallAction} de nullité de la poussée des terres aval. */
    public static final WallAction DOWNSTREAM_EARTH_PRESSURE_ACTION = new NullWallAction();

    /** {@link WallAction} de nullité de la pression d'eau sous la base. */
    public static final WallAction BASE_WATER_PRESSURE_ACTION = new NullWallAction();

    /** La couleur du poids du mur. */
    public static final Color WALL_WEIGHT_ACTION_COLOR = Color.BLACK;

    /** La couleur du poids du terrain amont. */
    public static final Color UPSTREAM_EARTH_WEIGHT_ACTION_COLOR = Color.BLACK;

    /** La couleur du poids du terrain aval. */
    public static final Color DOWNSTREAM_EARTH_WEIGHT_ACTION_COLOR = Color.BLACK;

    /** La couleur de la pression d'eau amont. */
    public static final Color UPSTREAM_WATER_PRESSURE_ACTION_COLOR = Color.BLACK;

    /** La couleur de la pression d'eau aval. */
    public static final Color DOWNSTREAM_WATER_PRESSURE_ACTION_COLOR = Color.BLACK;

    /** La couleur de la pression des terres amont. */
    public static final Color UPSTREAM_EARTH_PRESSURE_ACTION_COLOR = WallPainter.ACTIVE_EARTH_PRESSURE_COLOR;

    /** La couleur de la pression des terres aval. */
    public static final Color DOWNSTREAM_EARTH_PRESSURE_ACTION_COLOR = WallPainter.PASSIVE_EARTH_PRESSURE_COLOR;

    /** La couleur de la pression d'eau sous la base du mur. */
    public static final Color BASE_WATER_PRESSURE_ACTION_COLOR = Color.BLACK;

    /**
     * Le {@link Comparator} permettant de trier une liste de {@link ReadOnlyWallAction} selon leur identifiant croissant.
     */
    public static final Comparator<? super ReadOnlyWallAction> IDENTIFIER_COMPARATOR = (action1,
            action2) -> Integer.compare(action1.getIdentifier(), action2.getIdentifier());

    /**
     * Constructeur privé de la classe utilitaire.
     */
    private WallActionUtils() {

    }
}
