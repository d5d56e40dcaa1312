package evrilio.talren.gui.tablemodel;

/**
 * Entier affiché avec une icône (par exemple le numéro d'une combinaison et son état).
 */
public class IconedInteger {

	private final int value;
	private final String imageName;

	/**
	 * @param value la valeur
	 * @param imageName le nom de l'icône (null : pas d'icône)
	 */
	public IconedInteger(int value, String imageName) {
		this.value = value;
		this.imageName = imageName;
	}

	public String getImageName() {
		return imageName;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
