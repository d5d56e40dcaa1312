package evrilio.talren.gui.print.block;

/**
 * Implémentation partielle de {@link Block} : nom, position et sélection.
 */
public abstract class AbstractBlock implements Block {

	/** Nom du bloc, affiché par les sous-classes. */
	protected final String _nom;

	/** Abscisse du coin haut gauche. */
	protected int _x;

	/** Ordonnée du coin haut gauche. */
	protected int _y;

	/** Indique si le bloc est sélectionné. */
	protected boolean _selected;

	/**
	 * Constructeur.
	 * 
	 * @param nom le nom du bloc.
	 */
	protected AbstractBlock(String nom) {
		this._nom = nom;
	}

	@Override
	public void setX(int x) {
		this._x = x;
	}

	@Override
	public void setY(int y) {
		this._y = y;
	}

	@Override
	public boolean contains(int x, int y) {
		return x >= _x && x <= _x + getWidth() && y >= _y && y <= _y + getHeight();
	}
}
