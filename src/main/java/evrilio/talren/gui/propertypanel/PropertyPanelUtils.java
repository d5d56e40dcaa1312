package evrilio.talren.gui.propertypanel;

import java.awt.Color;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import evrilio.common.Formatter;
import evrilio.talren.business.ReadOnlyProject;
import evrilio.talren.business.Situation;
import evrilio.talren.business.UnitSystem;
import evrilio.talren.business.control.Control;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.gui.undo.component.UndoableEnumComponent;

/**
 * Outils communs des panneaux de propriétés.
 */
public final class PropertyPanelUtils
{
	private static final Formatter KN_FORMATTER = new Formatter("0.00");
	private static final Formatter T_FORMATTER = new Formatter("0.000");

	private PropertyPanelUtils()
	{
	}

	/**
	 * Coefficient de sécurité mis en forme ; "-" s'il est indéfini, "∞" s'il est infini.
	 */
	public static String formatSafetyCoefficient(double coefficient)
	{
		if(Double.isNaN(coefficient))
			return "-";
		if(Double.isInfinite(coefficient))
			return coefficient > 0 ? "\u221e" : "-\u221e";
		return PropertyPanel.SAFETY_COEFFICIENT_FORMATTER.format(coefficient);
	}

	/**
	 * Format des forces et pressions selon le système d'unités du projet : une décimale de plus en
	 * tonnes qu'en kilonewtons.
	 */
	public static Formatter getSystemUnitDependantFormatter(ReadOnlyProject project)
	{
		return (project != null && project.getUnitSystem() == UnitSystem.T_M) ? T_FORMATTER : KN_FORMATTER;
	}

	/**
	 * Encadre le panneau en rouge si un contrôle de la classe donnée échoue, sinon de la couleur du
	 * fond.
	 */
	@SuppressWarnings("rawtypes")
	public static void updateBorder(JPanel panel, Color background, ControlSet controlSet, Class<? extends Control> controlClass)
	{
		boolean failed = controlSet.getFailedControl(controlClass) != null;
		panel.setBorder(BorderFactory.createLineBorder(failed ? Color.RED : background));
	}

	/**
	 * Met en bulle d'aide le message du contrôle de la classe donnée s'il échoue, sinon l'efface.
	 */
	@SuppressWarnings("rawtypes")
	public static void updateTooltip(JComponent component, ControlSet controlSet, Class<? extends Control> controlClass)
	{
		Control<?> control = controlSet.getFailedControl(controlClass);
		component.setToolTipText(control == null ? null : control.getMessage());
	}

	/**
	 * Source d'une valeur de la situation fournie : null sans situation, et rien n'est écrit sans
	 * situation.
	 */
	public static <E> UndoableEnumComponent.EnumSource<E> createSituationEnumSource(Supplier<Situation> situationProvider,
			Function<Situation, E> getter, BiConsumer<Situation, E> setter)
	{
		return new UndoableEnumComponent.EnumSource<E>()
		{
			@Override
			public E getValue()
			{
				Situation situation = situationProvider.get();
				return (situation == null) ? null : getter.apply(situation);
			}

			@Override
			public void setValue(E value)
			{
				Situation situation = situationProvider.get();
				if(situation != null)
					setter.accept(situation, value);
			}
		};
	}
}
