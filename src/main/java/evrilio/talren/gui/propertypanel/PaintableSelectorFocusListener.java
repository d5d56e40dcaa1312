package evrilio.talren.gui.propertypanel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import evrilio.talren.business.Paintable;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.UpdateType;

/**
 * Sélectionne un objet dans le dessin quand un composant qui le décrit reçoit le focus.
 */
public class PaintableSelectorFocusListener extends FocusAdapter
{
	private final Paintable paintable;

	public PaintableSelectorFocusListener(Paintable paintable)
	{
		this.paintable = paintable;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		MainFrame mainFrame = MainFrame.getMainFrame();
		if(mainFrame.getGraphicalPanel().getSelectedPaintable() != paintable) {
			mainFrame.getGraphicalPanel().setSelectedPaintable(paintable);
			mainFrame.updateAll(UpdateType.JUST_GRAPHICS);
		}
	}
}
