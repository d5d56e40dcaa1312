/*
 * Adapts an upper/lower pair of coefficient accessors on a Situation to the
 * LocalActionCoefficientTableRow interface. The getters call the supplied functions on every read,
 * so the row always reflects the situation's current values and keeps no copy. Both setters go
 * through apply, which records an undoable DoubleEdit on the situation and then refreshes the main
 * window. The name, character and action description are fixed at construction.
 */
package evrilio.talren.gui.tablemodel;

import java.util.function.ObjDoubleConsumer;
import java.util.function.ToDoubleFunction;

import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.undo.DoubleEdit;

/**
 * Ligne de coefficient local qui lit et écrit directement dans la situation ; chaque modification
 * passe par une édition annulable.
 */
public class DefaultLocalActionCoefficientTableRow implements LocalActionCoefficientTableRow {

	private final Situation situation;
	private final String coefficientName;
	private final String character;
	/**
	 * Each getter/setter pair must address the same coefficient, since the getter is handed to
	 * DoubleEdit together with its setter.
	 */
	private final ToDoubleFunction<Situation> supGetter;
	private final ObjDoubleConsumer<Situation> supSetter;
	private final ToDoubleFunction<Situation> infGetter;
	private final ObjDoubleConsumer<Situation> infSetter;
	private final String concernedActionDescription;

	public DefaultLocalActionCoefficientTableRow(Situation situation, String coefficientName, String character, ToDoubleFunction<Situation> supGetter,
			ObjDoubleConsumer<Situation> supSetter, ToDoubleFunction<Situation> infGetter, ObjDoubleConsumer<Situation> infSetter,
			String concernedActionDescription) {
		this.situation = situation;
		this.coefficientName = coefficientName;
		this.character = character;
		this.supGetter = supGetter;
		this.supSetter = supSetter;
		this.infGetter = infGetter;
		this.infSetter = infSetter;
		this.concernedActionDescription = concernedActionDescription;
	}

	@Override
	public String getCoefficientName() {
		return coefficientName;
	}

	@Override
	public String getCharacter() {
		return character;
	}

	@Override
	public double getSupValue() {
		return supGetter.applyAsDouble(situation);
	}

	@Override
	public void setSupValue(double value) {
		apply(value, supGetter, supSetter);
	}

	@Override
	public double getInfValue() {
		return infGetter.applyAsDouble(situation);
	}

	@Override
	public void setInfValue(double value) {
		apply(value, infGetter, infSetter);
	}

	@Override
	public String getConcernedActionDescription() {
		return concernedActionDescription;
	}

	/**
	 * What the undo manager receives is the result of doo() on the new edit. The edit label is the
	 * "modification_de" text followed by the quoted coefficient name.
	 */
	private void apply(double value, ToDoubleFunction<Situation> getter, ObjDoubleConsumer<Situation> setter) {
		MainFrame.getMainFrame().getUndoManager().addEdit(
				new DoubleEdit<>(situation, value, getter, setter, Resource.getLabel("modification_de") + " \"" + coefficientName + "\"").doo());
		// The whole main window is refreshed after every single coefficient change.
		MainFrame.getMainFrame().updateAll();
	}
}
