package evrilio.talren.gui.image;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Images et icônes de l'interface, désignées par leur nom de fichier. Une image livrée à côté de
 * cette classe est lue ; à défaut, une petite image vierge la remplace.
 */
public final class Image
{
	private static final int BLANK_SIZE = 16;

	private static final Map<String, java.awt.Image> IMAGES = new HashMap<>();

	private Image()
	{
	}

	/**
	 * Image du nom donné (par exemple "export_excel_icon.png").
	 */
	public static synchronized java.awt.Image getImage(String name)
	{
		java.awt.Image image = IMAGES.get(name);
		if(image == null) {
			URL url = Image.class.getResource(name);
			image = (url != null) ? new ImageIcon(url).getImage()
					: new BufferedImage(BLANK_SIZE, BLANK_SIZE, BufferedImage.TYPE_INT_ARGB);
			IMAGES.put(name, image);
		}
		return image;
	}

	/**
	 * Icône du nom donné.
	 */
	public static Icon getIcon(String name)
	{
		return new ImageIcon(getImage(name));
	}
}
