/*
 * Shows, in one HTML label, the hydraulic condition type of the situation's stage and, once
 * stability results are loaded, a water-pressure resultant whose components and application point
 * come from the subclass. The situation is fetched from the supplier on each update call, so the
 * panel keeps no copy of it. Subclasses only choose which resultant to read from the
 * StabilityResultManager and which label key gives its title.
 */
package evrilio.talren.gui.propertypanel;

import java.awt.BorderLayout;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.ImmutablePoint;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * Onglet d'eau du module mur : les conditions hydrauliques de la phase et, après calcul, la résultante caractéristique de la
 * pression d'eau que l'onglet montre.
 */
public abstract class AbstractWaterPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Supplier<Situation> situationProvider;

	/**
	 * Resource key for the line that titles the resultant; it is read through Resource.getLabel on
	 * each update.
	 */
	private final String resultantLabelKey;

	private final JLabel label = new JLabel();

	protected AbstractWaterPanel(Supplier<Situation> situationProvider, String resultantLabelKey) {
		super(new BorderLayout());
		this.situationProvider = situationProvider;
		this.resultantLabelKey = resultantLabelKey;
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		label.setVerticalAlignment(JLabel.TOP);
		add(label, BorderLayout.CENTER);
	}

	/** Composante verticale caractéristique de la résultante. */
	protected abstract double getVk(StabilityResultManager manager);

	/** Composante horizontale caractéristique de la résultante. */
	protected abstract double getHk(StabilityResultManager manager);

	/** Point d'application de la résultante, ou null. */
	protected abstract ImmutablePoint getApplicationPoint(StabilityResultManager manager);

	/**
	 * Rebuilds the whole label text each time; with no situation the label is emptied and nothing
	 * else is read.
	 */
	public void update() {
		Situation situation = situationProvider.get();
		if (situation == null) {
			label.setText("");
			return;
		}
		StringBuilder text = new StringBuilder("<html>");
		text.append(Resource.getLabel("conditions_hydrauliques")).append(" : ").append(situation.getStage().getHydraulicConditionType());
		StabilityResultManager manager = situation.getStabilityResultManager();
		// A NaN vertical component counts as no resultant: the force lines are skipped and only
		// the hydraulic conditions are shown.
		if (manager.areResultsLoaded() && !Double.isNaN(getVk(manager))) {
			String force = situation.getStage().getProject().getUnitSystem().getForceUnitString();
			Formatter formatter = PropertyPanelUtils.getSystemUnitDependantFormatter(situation.getStage().getProject());
			text.append("<br>").append(Resource.getLabel(resultantLabelKey)).append("<br>V_k = ").append(formatter.format(getVk(manager))).append(' ')
					.append(force).append(", H_k = ").append(formatter.format(getHk(manager))).append(' ').append(force);
			ImmutablePoint point = getApplicationPoint(manager);
			// A null point drops only the application point line; V_k and H_k stay.
			if (point != null) {
				text.append("<br>").append(Resource.getLabel("point_application")).append(" (")
						.append(GUIFactory.DECIMAL_FORMATTER_000.format(point.getX())).append(";")
						.append(GUIFactory.DECIMAL_FORMATTER_000.format(point.getY())).append(")");
			}
		}
		label.setText(text.append("</html>").toString());
	}
}
